/*
 * Typed get and put over a SharedPreferences. Each put saves through apply(), which writes to disk
 * asynchronously, and getString returns defValue when the stored string is null.
 */
package com.yy.mobile.util.pref

import android.content.SharedPreferences

/**
 * Typed access to a SharedPreferences; what is put is saved.
 */
open class YSharedPref(protected val pref: SharedPreferences) {

    fun getString(key: String, defValue: String): String = pref.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String) {
        pref.edit().putString(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int = pref.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        pref.edit().putInt(key, value).apply()
    }
}
