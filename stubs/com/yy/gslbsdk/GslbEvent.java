/*
 * Stand-in for the GSLB HTTP-DNS SDK's event hook (outside code that no registry serves).
 */
package com.yy.gslbsdk;

public class GslbEvent {

    public interface GslbEventListener {
        void onMessage(String message);
    }
}
