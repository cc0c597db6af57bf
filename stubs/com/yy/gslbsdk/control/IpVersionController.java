/*
 * Stand-in for the GSLB HTTP-DNS SDK's IP-version check (outside code that no registry serves).
 * It judges the stack from this machine's interfaces.
 */
package com.yy.gslbsdk.control;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IpVersionController {
    private static final IpVersionController instance = new IpVersionController();

    public volatile String currIpVerStr;

    private IpVersionController() {
        judgeIpVersion();
    }

    public static IpVersionController getInstance() {
        return instance;
    }

    public void judgeIpVersion() {
        boolean v4 = false;
        boolean v6 = false;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    v4 |= address instanceof Inet4Address;
                    v6 |= address instanceof Inet6Address;
                }
            }
        } catch (SocketException ignore) {
        }
        currIpVerStr = v4 && !v6 ? "ipv4-only" : v6 && !v4 ? "ipv6-only" : "ipv4-ipv6";
    }
}
