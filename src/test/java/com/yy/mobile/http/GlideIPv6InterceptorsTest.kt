/*
 * Tests whether GlideIPv6Interceptors rewrites an image URL to its IPv6 host. Requests go through
 * an OkHttp client whose last interceptor answers in the server's place, and the test reads back
 * the URL that reached it. Until the SDKs are marked installed, the listed host is rewritten
 * whatever the stack; after that, rewriting follows the stack given to updateParseV6Host and
 * abFlag. The @After step resets both static flags the tests set, since they would otherwise carry
 * into the next test.
 */
package com.yy.mobile.http

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.http.dns.CommonUtilsKt
import com.yy.mobile.http.dns.CommonUtilsKt.IP
import com.yy.mobile.util.SdkInitStatusRecorder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GlideIPv6InterceptorsTest {
    private val image = "https://images.sample-cdn.example/a.png"
    private val ipv6Image = "https://ipv6-images.sample-cdn.example/a.png"
    private val app = RuntimeEnvironment.getApplication()

    // The server's place: answers every request with an empty 200
    private val server = Interceptor { chain ->
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(ResponseBody.create(null, "")).build()
    }

    private fun send(interceptor: GlideIPv6Interceptors, url: String): String {
        val client = OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(server).build()
        // The response's request is the one the server interceptor received, so its URL shows any
        // rewrite done before it.
        return client.newCall(Request.Builder().url(url).build()).execute().request().url().toString()
    }

    @Before
    fun start() {
        BasicConfig.getInstance().setAppContext(app)
    }

    @After
    fun reset() {
        SdkInitStatusRecorder.isInstalled().set(false)
        GlideIPv6Interceptors.abFlag = false
    }

    @Test
    fun listedHostsGoToIpv6UntilTheSdksAreInstalled() {
        val interceptor = GlideIPv6Interceptors()
        assertEquals(ipv6Image, send(interceptor, image))
        // A host not in the list passes unchanged.
        assertEquals("https://cdn.other.example/a.png", send(interceptor, "https://cdn.other.example/a.png"))
    }

    @Test
    fun onceInstalledListedHostsGoToIpv6OnlyWhileIpv6ParsingIsOn() {
        SdkInitStatusRecorder.isInstalled().set(true)
        val interceptor = GlideIPv6Interceptors()
        // With abFlag off, a dual stack leaves the URL alone and an IPv6-only stack rewrites it.
        GlideIPv6Interceptors.updateParseV6Host(IP.IPV6_V4)
        assertEquals(image, send(interceptor, image))
        GlideIPv6Interceptors.updateParseV6Host(IP.IPV6_ONLY)
        assertEquals(ipv6Image, send(interceptor, image))

        // With abFlag on, the rule shifts: an IPv4-only stack leaves the URL alone and a dual
        // stack rewrites it.
        GlideIPv6Interceptors.abFlag = true
        GlideIPv6Interceptors.updateParseV6Host(IP.IPV4_ONLY)
        assertEquals(image, send(interceptor, image))
        GlideIPv6Interceptors.updateParseV6Host(IP.IPV6_V4)
        assertEquals(ipv6Image, send(interceptor, image))
    }

    @Test
    fun aNetworkChangeRereadsTheStack() {
        SdkInitStatusRecorder.isInstalled().set(true)
        val interceptor = GlideIPv6Interceptors()
        GlideIPv6Interceptors.updateParseV6Host(IP.IPV6_ONLY)
        assertEquals(ipv6Image, send(interceptor, image))

        // After CONNECTIVITY_ACTION the interceptor rereads the stack from this machine's
        // interfaces. The expected URL therefore depends on whether the machine is IPv6-only, not
        // on the IPV6_ONLY set above.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(if (CommonUtilsKt.isIpv6Only(false)) ipv6Image else image, send(interceptor, image))
    }
}
