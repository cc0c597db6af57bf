/*
 * Static wrappers over android.util.Log at the info and error levels. The format overload builds
 * its message with String.format before logging it.
 */
package com.yy.mobile.util.log;

import android.util.Log;

/**
 * The app's log, written to android.util.Log.
 */
public class MLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
