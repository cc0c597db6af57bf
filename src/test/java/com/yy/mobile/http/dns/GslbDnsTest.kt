/*
 * Tests GslbDns over the GSLB service stub, which resolves through this machine's resolver. The
 * tests cover lookups and the log line left by a failed one, how the IPv6 switch follows the
 * config flag and the stack, and when GSLB IPv6 may be enabled. A last test checks that a second
 * caller of inst() only gets the instance once the first caller has finished setting it up.
 */
package com.yy.mobile.http.dns

import com.yy.mobile.config.BasicConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.OutputStream
import java.io.PrintStream
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class GslbDnsTest {

    @Test
    fun aNameResolvesToItsAddressesAndAnUnknownOneToNull() {
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication())
        val dns = GslbDns.inst()
        assertTrue(dns.getIps("localhost")!!.contains("127.0.0.1"))
        assertNull(dns.getIps("no-such-host.invalid"))
        assertTrue(ShadowLog.getLogsForTag("GslbDns").any { it.msg.startsWith("getIpsByHost error.hostname:no-such-host.invalid") })
    }

    @Test
    fun ipv6ResultsFollowTheStackAndTheConfig() {
        val dns = GslbDns.inst()
        // Flag on with a dual stack enables IPv6, so ::1 comes back in full form. Flag off with a
        // dual stack disables it, so ::1 gives null while an IPv4 literal still resolves. An
        // IPv6-only stack enables it even with the flag off, and an IPv4-only stack disables it
        // even with the flag on.
        dns.updateIpv6ConfigAsync(true, CommonUtilsKt.IP.IPV6_V4)
        assertTrue(dns.isEnableIpv6)
        assertEquals(listOf("0:0:0:0:0:0:0:1"), dns.getIps("::1"))

        dns.updateIpv6ConfigAsync(false, CommonUtilsKt.IP.IPV6_V4)
        assertFalse(dns.isEnableIpv6)
        assertNull(dns.getIps("::1"))
        assertEquals(listOf("127.0.0.1"), dns.getIps("127.0.0.1"))

        dns.updateIpv6ConfigAsync(false, CommonUtilsKt.IP.IPV6_ONLY)
        assertTrue(dns.isEnableIpv6)
        dns.updateIpv6ConfigAsync(true, CommonUtilsKt.IP.IPV4_ONLY)
        assertFalse(dns.isEnableIpv6)
    }

    @Test
    fun gslbIpv6IsAllowedOnlyOffAnIpv4OnlyStack() {
        // Expected: with the flag on, allowed unless the machine is IPv4-only; with it off,
        // allowed only on an IPv6-only machine.
        assertEquals(!CommonUtilsKt.isIpv4Only(false), GslbDns.canEnableGslbIpv6(true))
        assertEquals(CommonUtilsKt.isIpv6Only(false), GslbDns.canEnableGslbIpv6(false))
    }

    @Test
    fun aSecondCallerGetsTheInstanceOnlyOnceItIsSetUp() {
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication())
        // Clears the cached instance by reflection so that this test builds it afresh.
        GslbDns::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        val settingUp = CountDownLatch(1)
        val goOn = CountDownLatch(1)
        val first = Thread { GslbDns.inst() }
        val stream = ShadowLog.stream
        // holds the first caller inside initHttpDns, at its stack check
        ShadowLog.stream = object : PrintStream(OutputStream.nullOutputStream()) {
            override fun println(line: String?) {
                // Only the first thread's line containing canEnableGslbIpv6 blocks; other lines
                // and threads pass straight through.
                if (Thread.currentThread() == first && line!!.contains("canEnableGslbIpv6")) {
                    settingUp.countDown()
                    goOn.await()
                }
            }
        }
        first.start()
        settingUp.await()
        val second = Thread { GslbDns.inst().updateIpv6ConfigAsync(false, CommonUtilsKt.IP.IPV6_ONLY) }
        second.start()
        // Gives the second caller half a second while set-up is paused. The final assert expects
        // its IPV6_ONLY update to take effect after set-up, which only holds if inst() made it
        // wait.
        second.join(500)
        goOn.countDown()
        first.join()
        second.join()
        // Restores the log stream before the assert, so later tests log normally.
        ShadowLog.stream = stream
        assertTrue(GslbDns.inst().isEnableIpv6)
    }
}
