/*
 * An OkHttp interceptor that rewrites requests for a fixed set of hosts to an "ipv6-" prefixed
 * host. It does this when IPv6 parsing is on, or while the SDK has not yet been seen as ready. The
 * decision flag lives in the companion object, so it is shared by all instances. Both
 * updateParseV6Host and each instance's updateFlag overwrite it; updateFlag runs at construction
 * and on every network change.
 */
package com.yy.mobile.http

import android.util.Log

import com.yy.mobile.http.dns.CommonUtilsKt
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.SdkInitStatusRecorder
import com.yy.mobile.util.log.MLog

import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Interceptor
import okhttp3.Response

class GlideIPv6Interceptors : Interceptor {
    private val replaceList: List<String> = listOf(
        "images.sample-cdn.example",
        "photos.sample-cdn.example",
        "static.sample-cdn.example"
    )
    private var mNetDispose: Disposable? = null
    private var sdkInitStatus: AtomicBoolean
    private var mInitFinish = false

    internal fun updateFlag() {
        sdkInitStatus.set(SdkInitStatusRecorder.isInstalled().get())

        // When the SDK is not ready, the shared flag keeps whatever value it last had.
        if (!sdkInitStatus.get()) {
            Log.d(TAG, "sdk is not ready")
            return
        }
        val v4Stack = CommonUtilsKt.isIpv4Only(false)
        val v6Stack = CommonUtilsKt.isIpv6Only(false)
        // && binds before ||, so with abFlag false and an IPv6-only stack the result is still
        // true.
        mParseV6Host = abFlag && !v4Stack || v6Stack
        MLog.info(TAG, "init canParse2Ipv6:$mParseV6Host,v4Stack:$v4Stack,v6Stack:$v6Stack")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        MLog.info(TAG, "intercept url = " + request.url())
        // Hosts are left untouched only once the SDK is ready and IPv6 parsing is off
        if (sdkInitState() && !mParseV6Host) {
            return chain.proceed(request)
        }
        val host = request.url().host()
        if (replaceList.contains(host)) {
            val schema = request.url().scheme()
            var url = request.url().toString()
            url = url.replace("$schema://$host", "$schema://ipv6-$host")
            MLog.info(TAG, "after replace = $url")
            val builder = request.url().newBuilder(url)
            // A null builder means the rewritten URL did not parse, so the original request
            // proceeds unchanged.
            if (builder != null) {
                request = request.newBuilder().url(builder.build()).build()
            } else {
                MLog.error(TAG, "wht:" + url)
            }
        }
        return chain.proceed(request)
    }

    companion object {
        const val TAG = "GlideIPv6Interceptors-GslbDns_"
        var abFlag = false
        private var mParseV6Host = false

        fun updateParseV6Host(ip: CommonUtilsKt.IP) {
            mParseV6Host = abFlag && ip !== CommonUtilsKt.IP.IPV4_ONLY || ip == CommonUtilsKt.IP.IPV6_ONLY
            MLog.info(TAG, "updateParseV6Host: mParseV6Host = $mParseV6Host")
        }
    }

    init {
        NetworkUtils.addListenerList(object : NetworkUtils.NetworkUpdateListener {
            override fun networkChange() {
                MLog.info(TAG, "网络变化")
                updateFlag()
            }
        })
        // Starts true until updateFlag replaces it with the recorder's real status.
        sdkInitStatus = AtomicBoolean(true)
        updateFlag()
    }

    private fun sdkInitState(): Boolean {
        // Latches: once ready is seen, later false readings no longer matter.
        if (!mInitFinish) {
            mInitFinish = sdkInitStatus.get()
        }
        return mInitFinish
    }
}
