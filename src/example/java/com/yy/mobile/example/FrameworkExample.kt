/*
 * Walks through the library the way an app would, under Robolectric. It first sets the application
 * context on BasicConfig, then prints the log folders, the app ids, the LiveKit ids before and
 * after switching channel, and a DNS lookup for localhost. Next it sends an image request through
 * GlideIPv6Interceptors, with a local interceptor answering in place of a server. Last, it drives
 * an EasyClearEditText inside a real activity by typing into it and tapping its right-hand icon.
 */
package com.yy.mobile.example

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.framework.R
import com.yy.mobile.http.GlideIPv6Interceptors
import com.yy.mobile.http.dns.GslbDns
import com.yy.mobile.ui.widget.EasyClearEditText
import com.yy.mobile.uniondif.AppIdConfig
import com.yy.mobile.uniondif.LiveKitAppidManager
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * An app's use of this library, run under Robolectric (the Android host here) by `mvn -q -Pexample test`.
 * It prints what each call gives and asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class FrameworkExample {

    @Test
    fun main() {
        val config = BasicConfig.getInstance()
        // The application context is set before any of the values below are read.
        config.setAppContext(RuntimeEnvironment.getApplication())
        println("log folder: ${config.logDirPath}")
        println("sdk log folder: ${config.sdkLogDirPath}")

        val appIds = AppIdConfig.appIds
        println("app ids: sceneId=${appIds.sceneId} gslbAppId=${appIds.gslbAppId} pkPluginCenterId=${appIds.pkPluginCenterId}")

        println("LiveKit channel: ${LiveKitAppidManager.curChannel} appid=${LiveKitAppidManager.getLiveKitAppid()}")
        // The ids are printed before and after this assignment so that the switch shows in the
        // output.
        LiveKitAppidManager.curChannel = LiveKitAppidManager.CHANNEL.YY
        println("LiveKit channel after switching to YY: ${LiveKitAppidManager.curChannel} appid=${LiveKitAppidManager.getLiveKitAppid()}" +
                " sceneId=${LiveKitAppidManager.getLiveKitSceneid()} bizName=${LiveKitAppidManager.getLiveKitBizname()}")

        println("GslbDns localhost: ${GslbDns.inst().getIps("localhost")}")

        // No network here: the last interceptor answers in the image server's place
        val client = OkHttpClient.Builder()
            .addInterceptor(GlideIPv6Interceptors())
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build()
            }
            .build()
        // The stub interceptor is added after GlideIPv6Interceptors, so it is the last one in the
        // chain and the call never reaches the network.
        val sent = client.newCall(Request.Builder().url("https://images.sample-cdn.example/a.png").build()).execute()
        // sent.request() is the request the stub received, so it shows the URL as
        // GlideIPv6Interceptors left it, not the one built above.
        println("image url sent as: ${sent.request().url()}")

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.tipsIcon, "@android:drawable/ic_delete")
            .addAttribute(R.attr.tag, "1")
            .build()
        val edit = EasyClearEditText(activity, attrs)
        edit.smartIconClickListener = EasyClearEditText.getDefaultSmartIconClickListener()
        activity.setContentView(edit)
        // Runs pending main-looper work so the view is laid out before its width and height are
        // used for the tap below.
        shadowOf(Looper.getMainLooper()).idle()
        edit.setText("hello")
        // Index 2 of compoundDrawables is the right-hand drawable, since the order is left, top,
        // right, bottom.
        println("EasyClearEditText: text='${edit.text}' icon shown=${edit.compoundDrawables[2] != null}")
        // Only an ACTION_UP is sent, at x = width - 1 and half height, which is the right edge
        // where the icon sits.
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, edit.width - 1f, edit.height / 2f, 0))
        println("EasyClearEditText after tapping the icon: text='${edit.text}' icon shown=${edit.compoundDrawables[2] != null}")
    }
}
