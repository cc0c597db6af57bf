/*
 * Opens a named SharedPreferences through the given context, passing the name and mode unchanged.
 */
package com.yy.mobile.pref2

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesUtils {

    @JvmStatic
    fun getSharedPreferences(context: Context, name: String, mode: Int): SharedPreferences {
        return context.getSharedPreferences(name, mode)
    }
}
