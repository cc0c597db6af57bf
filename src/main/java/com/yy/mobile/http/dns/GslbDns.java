/*
 * Wraps a DNS-over-HTTP service behind one lazily built shared instance that maps host names to
 * lists of IP address strings. inst() creates the object and runs initHttpDns() once, and all
 * later calls reuse the configured service. IPv6 use is decided from the device's IP stack at
 * start-up and can be changed later through setEnableIpv6 or updateIpv6ConfigAsync. The enableIpv6
 * flag mirrors the last value pushed to the service, so isEnableIpv6 reports it without querying
 * the service.
 */
package com.yy.mobile.http.dns;

import com.yy.gslbsdk.DnsResultInfo;
import com.yy.gslbsdk.GslbEvent;
import com.yy.gslbsdk.HttpDnsService;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.smartdns.GSLBDnsExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Desc: DNS域名解析的解决方案
 */
public class GslbDns {

    private final static String Tag = "GslbDns";
    private final String accountID = "YOUR_GSLB_ACCOUNT_ID";
    private HttpDnsService mHttpDnsService = null;
    /**
     * Volatile so that double-checked locking in inst() never hands another thread a half-built
     * object.
     */
    private static volatile GslbDns mInstance = null;
    private boolean enableIpv6 = false;
    public static final long E_IPSTACK_NONE = 0L;
    public static final long E_IPSTACK_IPV4 = 1L;
    public static final long E_IPSTACK_IPV6 = 2L;
    public static final long E_IPSTACK_DUAL = 3L;

    private GslbDns() {
    }

    public static GslbDns inst() {
        if (mInstance == null) {
            synchronized (GslbDns.class) {
                if (mInstance == null) {
                    // The service is configured before the instance is published, so a caller that
                    // sees a non-null mInstance also sees a ready mHttpDnsService.
                    GslbDns dns = new GslbDns();
                    dns.initHttpDns();
                    mInstance = dns;
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取解析后的IP地址
     *
     * @param hostname 待解析的域名
     * @return 解析之后的IP列表
     */
    public List<String> getIps(String hostname) {
        DnsResultInfo res = mHttpDnsService.getIpsByHost(hostname);
        if (res == null || res.mIps == null || res.mIps.length <= 0) {
            MLog.info(Tag, "getIpsByHost error.hostname:" + hostname + " mErrorCode:" + (res != null ? res.mErrorCode : null));
            return null;
        } else {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < res.mIps.length; i++) {
                list.add(res.mIps[i]);
            }
            MLog.info(Tag, "hostname:" + hostname + " mDataSource:" + res.mDataSource + " mErrorCode:" + res.mErrorCode + " res.IPList:" + Arrays.asList(res.mIps));
            return list;
        }
    }

    /**
     * The network-support flag is always updated, but the service's own IPv6 switch is only pushed
     * when turning IPv6 on. Nothing reaches the service if it has not been created yet, though the
     * local flag still changes.
     */
    public void setEnableIpv6(boolean ableIpv6) {
        enableIpv6 = ableIpv6;
        if (mHttpDnsService != null) {
            mHttpDnsService.setNetworkSupportV6(ableIpv6);
            if (ableIpv6) {
                mHttpDnsService.setEnableIpv6(ableIpv6);
            }

            MLog.info(Tag, "GslbDns_ setEnableIpv6:" + ableIpv6);
        }
    }

    public boolean isEnableIpv6() {
        return enableIpv6;
    }

    private void initHttpDns() {
        mHttpDnsService = HttpDnsService.getService(BasicConfig.getInstance().getAppContext(), accountID, new GSLBDnsExecutor(), "");
        mHttpDnsService.setLogEnabled(true);
        // Start-up passes config=false, so IPv6 is enabled here only on an IPv6-only stack and
        // stays off on a dual stack.
        enableIpv6 = canEnableGslbIpv6(false);
        mHttpDnsService.setEnableIpv6(enableIpv6);
        mHttpDnsService.setHttpsEnable(2);
        mHttpDnsService.setGslbEventMessager(new GslbEvent.GslbEventListener() {
            @Override
            public void onMessage(String message) {
                MLog.info(Tag, "HttpDnsService " + message);
            }
        });
    }

    /**
     * 根据当前网络协议栈判断是否启用IPV6
     */
    public static boolean canEnableGslbIpv6(boolean config) {

        boolean isDoubleStack = CommonUtilsKt.INSTANCE.isDoubleStack(false);
        boolean isIPv6Only = CommonUtilsKt.INSTANCE.isIpv6Only(false);
        boolean isIPv4Only = CommonUtilsKt.INSTANCE.isIpv4Only(false);

        if (isIPv4Only) {
            MLog.info(Tag, "canEnableGslbIpv6 config = " + config + "isIPv4Only is true, , isDoubleStack = " + isDoubleStack + ", isIPv6Only = " + isIPv6Only);
            return false;
        }

        MLog.info(Tag, "canEnableGslbIpv6 config = " + config + ", isDoubleStack = " + isDoubleStack + ", isIPv6Only = " + isIPv6Only);
        return (config && isDoubleStack) || isIPv6Only;
    }

    public void updateIpv6ConfigAsync(boolean config, CommonUtilsKt.IP currentNetState) {
        MLog.info(Tag, "updateIpv6ConfigAsync: current stack is %s, config = %b", currentNetState, config);
        // Applies the same rule as canEnableGslbIpv6, but to a network state passed in rather than
        // one read now. Any state other than IPV6_V4 or IPV6_ONLY turns IPv6 off.
        if ((config && currentNetState == CommonUtilsKt.IP.IPV6_V4) ||
                currentNetState == CommonUtilsKt.IP.IPV6_ONLY) {
            inst().setEnableIpv6(true);
        } else {
            inst().setEnableIpv6(false);
        }
    }

    public void setBackgroundModel(Boolean isBackground) {
        mHttpDnsService.setBackgroundModel(isBackground);
    }
}
