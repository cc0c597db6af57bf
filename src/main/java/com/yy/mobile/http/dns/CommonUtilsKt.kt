/*
 * Works out which IP stack the device has, either by scanning local network interfaces or by
 * asking IpVersionController, and maps the answer to GslbDns stack codes. ipAddressType does the
 * scan, stores its result in mCurrentStack and returns it. The scan runs once when the object
 * loads, and again after a delay each time updateStack is called. currrentIPStack tries the
 * controller-based check and the scan-based checks in a fixed order.
 */
package com.yy.mobile.http.dns

import com.bumptech.glide.util.LogTime
import com.yy.gslbsdk.control.IpVersionController
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface

object CommonUtilsKt {


    /**
     * Last result of ipAddressType. It is null until a scan finishes and is written outside the
     * lock.
     */
    private var mCurrentStack: IP? = null

    /**
     * Held only while interfaces are enumerated, so the scheduled task and direct callers never
     * scan at the same time.
     */
    private val lock = Object()
    enum class IP {
        IPV6_ONLY, IPV4_ONLY, IPV6_V4
    }

    // Refreshes the cached stack type from the local interfaces
    private val mCheckRunnable = Runnable { ipAddressType() }

    init {
        // Runs synchronously during object initialization, so the first use of CommonUtilsKt pays
        // for one full interface scan.
        mCheckRunnable.run()
    }

    fun updateStack() {
        // Removing the task first keeps at most one delayed check pending; each call restarts the
        // 3000 ms delay.
        YYTaskExecutor.removeTask(mCheckRunnable)
        YYTaskExecutor.execute(mCheckRunnable, 3000L, 10, YYTaskExecutor.TaskType.IO)
    }

    fun ipAddressType(): IP {
        val start = LogTime.getLogTime()
        try {
            val ipv4List = mutableListOf<String>()
            val ipv6List = mutableListOf<String>()
            synchronized(lock) {
                val enumeration = NetworkInterface.getNetworkInterfaces()
                while (enumeration.hasMoreElements()) {
                    val nif = enumeration.nextElement()
                    val inetAddresses = nif.inetAddresses
                    while (inetAddresses.hasMoreElements()) {
                        val ip = inetAddresses.nextElement()
                        // Loopback addresses are skipped, so only the other interface addresses
                        // decide the stack type.
                        if (ip.isLoopbackAddress) {
                            continue
                        }
                        if (ip is Inet6Address) {
                            // Scoped (link-local) addresses are skipped
                            if (ip.isLinkLocalAddress) {
                                continue
                            }
                            ipv6List.add(ip.hostAddress)
                        } else if (ip is Inet4Address) {
                            ipv4List.add(ip.hostAddress)
                        }
                    }
                }
            }

            // For example, one IPv4 address and no global IPv6 address gives IPV4_ONLY. A device
            // with neither gives IPV6_V4, the same result as having both.
            return if (ipv4List.isEmpty()) {
                if (ipv6List.isNotEmpty()) {
                    IP.IPV6_ONLY
                } else {
                    IP.IPV6_V4
                }
            } else {
                if (ipv6List.isEmpty()) {
                    IP.IPV4_ONLY
                } else {
                    IP.IPV6_V4
                }
            }.also {
                mCurrentStack = it
            }

        } finally {
            // This runs even when enumeration throws, so the elapsed time is logged before the
            // exception propagates.
            MLog.info("", "GslbDns_ update Net Stack:${LogTime.getElapsedMillis(start)}")
        }
    }

    fun isIpv4Only(): Boolean {
        return ipAddressType() == IP.IPV4_ONLY
    }

    fun isIpv4Only(useCache: Boolean): Boolean {
        return IpVersionController.getInstance().run {
            judgeIpVersion()
            currIpVerStr == "ipv4-only"
        }
    }

    fun isIpv6Only(useCache: Boolean): Boolean {
        return IpVersionController.getInstance().run {
            currIpVerStr == "ipv6-only"
        }
    }

    fun isDoubleStack(useCache: Boolean): Boolean {
        val stack = if (useCache) {
            // With useCache true, a scan runs only when no result is stored yet. Otherwise the
            // stored value is compared, which may predate recent network changes.
            mCurrentStack ?: ipAddressType()
            mCurrentStack
        } else ipAddressType()
        return stack == IP.IPV6_V4
    }

    fun currrentIPStack() :Long {
        // The first true branch wins. A device the controller reports as ipv4-only is therefore
        // reported as IPv4 even if the scan finds both stacks.
        return when{
            isIpv4Only(false) ->{
                MLog.info("CommonUtilsKt", "currrentIPStack -> ipv4 only" )
                GslbDns.E_IPSTACK_IPV4
            }
            isDoubleStack(false) ->{
                MLog.info("CommonUtilsKt", "currrentIPStack -> double stack " )
                GslbDns.E_IPSTACK_DUAL
            }
            isIpv6Only(false) ->{
                MLog.info("CommonUtilsKt", "currrentIPStack -> ipv6 only" )
                GslbDns.E_IPSTACK_IPV6
            }
            else ->{
                MLog.info("CommonUtilsKt", "currrentIPStack -> unknown " )
                GslbDns.E_IPSTACK_NONE
            }
        }
    }

    fun stackTransformToLivekitLong(ip :IP) :Long {
        // The when covers every IP value with no else. Adding an enum constant stops this
        // compiling until the new value is mapped.
        return when(ip){
            IP.IPV4_ONLY ->{
                GslbDns.E_IPSTACK_IPV4
            }
            IP.IPV6_ONLY ->{
                GslbDns.E_IPSTACK_IPV6
            }
            IP.IPV6_V4 ->{
                GslbDns.E_IPSTACK_DUAL
            }
        }
    }
}
