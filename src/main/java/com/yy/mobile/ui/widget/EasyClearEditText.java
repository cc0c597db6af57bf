/*
 * An EditText that shows an optional right-side icon while it holds text and reports taps on that
 * icon to a listener. A TextWatcher, added when the view is attached and removed when it is
 * detached, calls handleSmartIconVisibility after each edit. That method adds or removes the icon
 * through setCompoundDrawablesWithIntrinsicBounds, and the overrides of that method keep
 * isSmartIconShow in step. onTouchEvent reads the same flag to decide whether an ACTION_UP landed
 * on the icon. XML attributes can set the icon, its tag and whether taps are handled.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText widget which shows a smart tip icon (a clear icon for clearing the EditText) at the right position; the user can click the tip icon to handle custom logic.
 * 一个EditText控件，可以在监测输入内容后在EditText控件右侧显示一个图标（默认为"X"，用于快速清除输入的内容），
 * 用户可以点击此图标，在回调函数中自定义处理相关的动作。
 */
public class EasyClearEditText extends EditText {
    public interface OnSmartIconClickListener {
        void onClick(int iconTag, EasyClearEditText editText);
    }

    private final static String TAG = "EasyClearEditText";

    /**
     * Guards against adding the watcher twice if onAttachedToWindow runs again without a detach in
     * between.
     */
    private boolean isAttached = false;
    private boolean allowInteractive = true;
    /**
     * Set to true only by showSmartIcon, and cleared by the drawable-setter overrides whenever the
     * right drawable is removed.
     */
    private boolean isSmartIconShow = false;

    private Drawable smartIcon = null;

    /**
     * Opaque value handed back to the listener so one listener can tell several fields apart; it
     * defaults to -1.
     */
    private int smartIconTag = -1;

    private OnSmartIconClickListener smartIconClickListener;

    private TextWatcher textWatcher;
    private boolean isSelectAll = false;

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public OnSmartIconClickListener getSmartIconClickListener() {
        return smartIconClickListener;
    }

    public void setSmartIconClickListener(OnSmartIconClickListener smartIconClickListener) {
        this.smartIconClickListener = smartIconClickListener;
    }

    public boolean isAllowInteractive() {
        return allowInteractive;
    }

    public void setAllowInteractive(boolean allowInteractive) {
        this.allowInteractive = allowInteractive;
    }

    public int getSmartIconTag() {
        return smartIconTag;
    }

    public void setSmartIconTag(int smartIconTag) {
        this.smartIconTag = smartIconTag;
    }

    public Drawable getSmartIcon() {
        return smartIcon;
    }

    /**
     * Replacing the icon does not redraw one already on screen; the new drawable appears the next
     * time the icon is shown.
     */
    public void setSmartIcon(int id) {
        this.smartIcon = getResources().getDrawable(id);
    }

    public void setSmartIcon(Drawable smartIcon) {
        this.smartIcon = smartIcon;
    }

    public EasyClearEditText(Context context) {
        super(context);
        init(null);
    }

    public EasyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EasyClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isAttached) {
            isAttached = true;
            this.addTextChangedListener(textWatcher);
            // Syncs the icon with text set before attachment, when no watcher was listening.
            handleSmartIconVisibility(getEditableText().length());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isAttached) {
            isAttached = false;
            this.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (isSmartIconShow && right == null) {
            isSmartIconShow = false;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (isSmartIconShow && right == 0) {
            isSmartIconShow = false;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (allowInteractive && isSmartIconShow) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Drawable[] dr = getCompoundDrawables();
                if (dr != null && dr.length == 4) {
                    Drawable right = dr[2];
                    int icoW = right == null ? 0 : right.getBounds().width();
                    // getRight() - getLeft() is the view width, and the hit zone starts icon width
                    // plus twice the right padding from that edge. For example, width 600, icon 48
                    // and padding 20 give a hit on x >= 512.
                    if (event.getX() >= (getRight() - getLeft() - icoW - getPaddingRight() * 2) && smartIconClickListener != null) {
                        smartIconClickListener.onClick(smartIconTag, this);
                    }
                }
            }

        } else {
            // When the icon is not active, and isSelectAll is set, any ACTION_UP anywhere in the
            // field fires the listener with the current tag.
            if (isSelectAll && smartIconClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                smartIconClickListener.onClick(smartIconTag, this);
            }
        }

        // The event always reaches EditText as well, so cursor placement and focus still happen
        // after an icon tap.
        return super.onTouchEvent(event);
    }

    private void init(AttributeSet attrs) {
        createTextWatcher();
        handleAttrs(attrs);
    }

    private void handleAttrs(AttributeSet attrs) {
        // Skipped in the layout editor, so defaults are used there.
        if (!isInEditMode()) {
            int attrsCount;
            int attr;
            int resourceId = -1;
            TypedArray typeArray = getContext().obtainStyledAttributes(attrs, com.yy.mobile.framework.R.styleable.EasyClearEditText);
            attrsCount = typeArray.getIndexCount();
            for (int i = 0; i < attrsCount; i++) {
                attr = typeArray.getIndex(i);
                if (attr == com.yy.mobile.framework.R.styleable.EasyClearEditText_allowInteractive) {
                    allowInteractive = typeArray.getBoolean(com.yy.mobile.framework.R.styleable.EasyClearEditText_allowInteractive, true);
                } else if (attr == com.yy.mobile.framework.R.styleable.EasyClearEditText_tipsIcon) {
                    resourceId = typeArray.getResourceId(com.yy.mobile.framework.R.styleable.EasyClearEditText_tipsIcon, 0);
                    smartIcon = resourceId > 0 ? typeArray.getResources().getDrawable(resourceId) : null;
                } else if (attr == com.yy.mobile.framework.R.styleable.EasyClearEditText_tag) {
                    resourceId = typeArray.getResourceId(com.yy.mobile.framework.R.styleable.EasyClearEditText_tag, 0);
                    // The tag may be given as a reference to an integer resource or as a literal
                    // int. Literal values fall back to -1 when unreadable.
                    smartIconTag = resourceId > 0 ? typeArray.getResources().getInteger(resourceId) : typeArray.getInt(com.yy.mobile.framework.R.styleable.EasyClearEditText_tag, -1);
                }
            }
            typeArray.recycle();
        }
    }

    /**
     * No watcher is created in the layout editor, so text changes there never show the icon.
     */
    private void createTextWatcher() {
        if (!isInEditMode()) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    handleSmartIconVisibility(editable.length());
                }
            };
        }
    }

    private void handleSmartIconVisibility(int textCount) {
        // Only transitions act: the icon is added when text goes from empty to non-empty and
        // removed when it becomes empty, so repeated edits do not reset the drawables.
        if (textCount > 0 && !isSmartIconShow) {
            showSmartIcon();
        } else if (textCount == 0 && isSmartIconShow) {
            hideSmartIcon();
        }
    }

    private void showSmartIcon() {
        // With no icon set, the flag stays false and nothing is drawn, so each later edit simply
        // tries again.
        if (smartIcon != null) {
            isSmartIconShow = true;
            Drawable[] dr = this.getCompoundDrawables();
            // Keeps any left, top and bottom drawables and replaces only the right one.
            if (dr != null && dr.length == 4)
                this.setCompoundDrawablesWithIntrinsicBounds(dr[0], dr[1], smartIcon, dr[3]);
            else
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, smartIcon, null);
        }
    }

    private void hideSmartIcon() {
        Drawable[] dr = this.getCompoundDrawables();
        if (dr != null && dr.length == 4)
            this.setCompoundDrawablesWithIntrinsicBounds(dr[0], dr[1], null, dr[3]);
        else
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }


    /**
     * Setting empty text fires afterTextChanged with length 0, which in turn hides the icon.
     */
    public static OnSmartIconClickListener getDefaultSmartIconClickListener() {
        return new OnSmartIconClickListener() {
            @Override
            public void onClick(int tag, EasyClearEditText editText) {
                editText.setText("");
            }
        };
    }
}
