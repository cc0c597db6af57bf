/*
 * Stand-in for the GSLB HTTP-DNS SDK's service: outside code that no registry serves, whose DNS server
 * can't be had here. It resolves names through this machine's resolver, on the executor it is given.
 */
package com.yy.gslbsdk;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class HttpDnsService {
    private static final int ERROR_NONE = 0;
    private static final int ERROR_UNRESOLVED = 1;
    private static final int SOURCE_LOCAL_DNS = 1;

    private final Executor executor;
    private volatile boolean enableIpv6 = false;
    private volatile boolean networkSupportV6 = false;
    private volatile boolean logEnabled = false;
    private volatile GslbEvent.GslbEventListener eventListener;

    private HttpDnsService(Executor executor) {
        this.executor = executor;
    }

    public static HttpDnsService getService(Context context, String accountId, Executor executor, String isp) {
        return new HttpDnsService(executor);
    }

    public DnsResultInfo getIpsByHost(final String host) {
        DnsResultInfo result = new DnsResultInfo();
        result.mDataSource = SOURCE_LOCAL_DNS;
        FutureTask<InetAddress[]> lookup = new FutureTask<>(() -> InetAddress.getAllByName(host));
        executor.execute(lookup);
        List<String> ips = new ArrayList<>();
        try {
            boolean withIpv6 = enableIpv6 && networkSupportV6;
            for (InetAddress address : lookup.get()) {
                if (address instanceof Inet4Address || withIpv6) {
                    ips.add(address.getHostAddress());
                }
            }
            result.mErrorCode = ips.isEmpty() ? ERROR_UNRESOLVED : ERROR_NONE;
            message("resolved " + host + " ipv6:" + withIpv6 + " " + ips);
        } catch (ExecutionException | InterruptedException e) {
            result.mErrorCode = ERROR_UNRESOLVED;
            message("can't resolve " + host + ": " + e.getCause());
        }
        result.mIps = ips.toArray(new String[0]);
        return result;
    }

    public void setEnableIpv6(boolean enable) {
        enableIpv6 = enable;
        message("enableIpv6:" + enable);
    }

    public void setNetworkSupportV6(boolean support) {
        networkSupportV6 = support;
        message("networkSupportV6:" + support);
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setGslbEventMessager(GslbEvent.GslbEventListener listener) {
        eventListener = listener;
    }

    // HTTPS and the background mode concern the GSLB servers, which this stand-in does not call.
    public void setHttpsEnable(int httpsLevel) {
    }

    public void setBackgroundModel(Boolean isBackground) {
    }

    private void message(String message) {
        GslbEvent.GslbEventListener listener = eventListener;
        if (logEnabled && listener != null) {
            listener.onMessage(message);
        }
    }
}
