/*
 * Tests CommonUtilsKt's IP stack helpers against the stack read from the machine running the
 * tests. It also checks each stack's Livekit number and the delayed recheck done by updateStack,
 * which it detects by counting log lines.
 */
package com.yy.mobile.http.dns

import com.yy.mobile.http.dns.CommonUtilsKt.IP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CommonUtilsKtTest {

    @Test
    fun theStackIsReadFromTheMachinesInterfaces() {
        val stack = CommonUtilsKt.ipAddressType()
        assertEquals(stack == IP.IPV4_ONLY, CommonUtilsKt.isIpv4Only(false))
        assertEquals(stack == IP.IPV6_ONLY, CommonUtilsKt.isIpv6Only(false))
        assertEquals(stack == IP.IPV6_V4, CommonUtilsKt.isDoubleStack(false))
        // currrentIPStack is expected to equal the Livekit number of the stack just read.
        assertEquals(CommonUtilsKt.stackTransformToLivekitLong(stack), CommonUtilsKt.currrentIPStack())
    }

    @Test
    fun eachStackMapsToItsLivekitValue() {
        assertEquals(1L, CommonUtilsKt.stackTransformToLivekitLong(IP.IPV4_ONLY))
        assertEquals(2L, CommonUtilsKt.stackTransformToLivekitLong(IP.IPV6_ONLY))
        assertEquals(3L, CommonUtilsKt.stackTransformToLivekitLong(IP.IPV6_V4))
    }

    @Test
    fun updateStackChecksAgainAfterItsDelay() {
        // Reading the stack first means the later log count includes only the check that
        // updateStack schedules.
        CommonUtilsKt.ipAddressType()
        ShadowLog.clear()
        CommonUtilsKt.updateStack()
        // Counts log lines under the empty tag whose message starts with the update marker.
        fun checks() = ShadowLog.getLogsForTag("").count { it.msg.startsWith("GslbDns_ update Net Stack") }
        // The check must not appear within two seconds and must appear exactly once within five
        // more. Polling against a deadline, rather than sleeping a fixed time, lets the test end
        // as soon as the check appears.
        Thread.sleep(2000)
        assertEquals(0, checks())
        val deadline = System.currentTimeMillis() + 5000
        while (checks() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
        }
        assertTrue(checks() == 1)
    }
}
