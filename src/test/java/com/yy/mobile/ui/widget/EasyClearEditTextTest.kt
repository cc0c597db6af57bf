/*
 * Robolectric tests of EasyClearEditText's trailing icon. The view is built from attributes inside
 * an activity's window and shows its icon as the right compound drawable only while there is text.
 * A tap near the right edge passes the icon's tag to the click listener, whose default clears the
 * text. With allowInteractive off, a tap calls the listener only once select-all is on.
 */
package com.yy.mobile.ui.widget

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import com.yy.mobile.framework.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EasyClearEditTextTest {

    private fun inWindow(allowInteractive: Boolean): EasyClearEditText {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The tag attribute "7" is read back as the integer smartIconTag.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.allowInteractive, allowInteractive.toString())
            .addAttribute(R.attr.tipsIcon, "@android:drawable/ic_delete")
            .addAttribute(R.attr.tag, "7")
            .build()
        val edit = EasyClearEditText(activity, attrs)
        // Putting the view in a window lays it out, so its width and height are set for the tap
        // coordinates.
        activity.setContentView(edit)
        shadowOf(Looper.getMainLooper()).idle()
        return edit
    }

    private fun tapAt(edit: EasyClearEditText, x: Float) {
        // Only an ACTION_UP event is sent, at mid-height, so a tap is judged from its release
        // point.
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, edit.height / 2f, 0))
    }

    @Test
    fun typedTextShowsTheIconAndTappingItClearsTheText() {
        val edit = inWindow(allowInteractive = true)
        assertEquals(7, edit.smartIconTag)
        assertNotNull(edit.smartIcon)
        // Index 2 of compoundDrawables is the right-hand drawable; with empty text there is none.
        assertNull(edit.compoundDrawables[2])

        edit.setText("hello")
        assertSame(edit.smartIcon, edit.compoundDrawables[2])

        val tags = mutableListOf<Int>()
        val clear = EasyClearEditText.getDefaultSmartIconClickListener()
        // Wraps the default listener so that each tag is recorded and the text is still cleared.
        edit.smartIconClickListener = EasyClearEditText.OnSmartIconClickListener { tag, set ->
            tags.add(tag)
            clear.onClick(tag, set)
        }
        // A tap at the left edge misses the icon and leaves the text; a tap one pixel from the
        // right edge hits it.
        tapAt(edit, 1f)
        assertEquals("hello", edit.text.toString())
        tapAt(edit, edit.width - 1f)
        assertEquals(listOf(7), tags)
        assertEquals("", edit.text.toString())
        assertNull(edit.compoundDrawables[2])
    }

    @Test
    fun withoutInteractionASelectAllTapCallsTheListener() {
        val edit = inWindow(allowInteractive = false)
        edit.setText("hello")
        val tags = mutableListOf<Int>()
        edit.smartIconClickListener = EasyClearEditText.OnSmartIconClickListener { tag, _ -> tags.add(tag) }
        // Without interaction, a left-edge tap calls nothing until isSelectAll is set; the same
        // tap then calls the listener.
        tapAt(edit, 1f)
        assertEquals(emptyList<Int>(), tags)
        edit.isSelectAll = true
        tapAt(edit, 1f)
        assertEquals(listOf(7), tags)
    }
}
