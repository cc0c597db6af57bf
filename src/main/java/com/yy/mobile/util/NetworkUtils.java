/*
 * Keeps a static list of listeners. It registers one connectivity receiver on the app context the
 * first time a listener is added while that context is set. On each broadcast, the receiver calls
 * every listener in turn.
 */
package com.yy.mobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yy.mobile.config.BasicConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the device's connectivity changes.
 */
public class NetworkUtils {

    public interface NetworkUpdateListener {
        void networkChange();
    }

    /**
     * Copy-on-write, so the receiver can loop over the list while listeners are being added,
     * without a lock.
     */
    private static final List<NetworkUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private static Context watchedContext;

    /**
     * Nothing here removes listeners, and a listener added twice is kept twice and called twice.
     */
    public static void addListenerList(NetworkUpdateListener listener) {
        listeners.add(listener);
        watchConnectivity(BasicConfig.getInstance().getAppContext());
    }

    /**
     * Being synchronized lets concurrent adds register only one receiver per context. A null
     * context registers nothing, and a later add tries again.
     */
    private static synchronized void watchConnectivity(Context context) {
        if (context == null || context == watchedContext) {
            return;
        }
        watchedContext = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (NetworkUpdateListener listener : listeners) {
                    listener.networkChange();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
