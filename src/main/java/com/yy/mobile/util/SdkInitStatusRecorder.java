package com.yy.mobile.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the app has installed its SDKs; the app sets it once they are.
 */
public class SdkInitStatusRecorder {
    private static final AtomicBoolean installed = new AtomicBoolean(false);

    public static AtomicBoolean isInstalled() {
        return installed;
    }
}
