/*
 * Stand-in for the GSLB HTTP-DNS SDK's lookup result (outside code that no registry serves).
 */
package com.yy.gslbsdk;

public class DnsResultInfo {
    public String[] mIps;
    public int mErrorCode;
    public int mDataSource;
}
