package com.yy.mobile.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;

/**
 * Folders in the app's cache, on external storage while it is mounted.
 */
public class DiskCache {

    /**
     * The external storage state, kept current by {@link #watchStorageState(Context)}.
     */
    public static volatile String currentStorageState = Environment.getExternalStorageState();

    /**
     * Shared by every call of watchStorageState, so a second call registers this same receiver
     * again rather than adding a new one.
     */
    private static final BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentStorageState = Environment.getExternalStorageState();
        }
    };

    public static File getCacheDir(Context context, String name) {
        return getCacheDir(context, false, name);
    }

    public static File getCacheDir(Context context, boolean internal, String name) {
        // Reads the state afresh on each call, so this works even when watchStorageState was never
        // called.
        currentStorageState = Environment.getExternalStorageState();
        // getExternalCacheDir can still give null while mounted; the internal cache is then used.
        File external = Environment.MEDIA_MOUNTED.equals(currentStorageState) ? context.getExternalCacheDir() : null;
        File cacheDir = internal || external == null ? context.getCacheDir() : external;
        return new File(cacheDir, name);
    }

    /**
     * Updates {@link #currentStorageState} on MEDIA_MOUNTED and MEDIA_REMOVED, at a higher priority than
     * the app's own receivers, so that theirs read the new state.
     */
    public static void watchStorageState(Context context) {
        currentStorageState = Environment.getExternalStorageState();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // The media broadcasts carry a file: URI, and a filter with no data scheme would not match
        // them.
        filter.addDataScheme("file");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        context.registerReceiver(storageReceiver, filter);
    }
}
