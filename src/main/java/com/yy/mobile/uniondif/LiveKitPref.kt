/*
 * Wraps the private SharedPreferences file named by PREF_NAME in a YSharedPref and hands out one
 * shared instance, built lazily on first use from the application context in BasicConfig.
 */
package com.yy.mobile.uniondif

import android.content.Context
import android.content.SharedPreferences
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.pref2.SharedPreferencesUtils
import com.yy.mobile.util.pref.YSharedPref

class LiveKitPref private constructor(pref: SharedPreferences) : YSharedPref(pref) {

    companion object {
        private const val PREF_NAME = "LivekitPref"

        val instance by lazy {
            val ctx = BasicConfig.getInstance().appContext
            val pref = SharedPreferencesUtils.getSharedPreferences(ctx, PREF_NAME, Context.MODE_PRIVATE)
            LiveKitPref(pref)
        }
    }

}
