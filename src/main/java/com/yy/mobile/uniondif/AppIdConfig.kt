/*
 * Declares the AppIds interface of identifiers and keys, several with default getters, and exposes
 * one appIds value delegated to SpdtProxy for that interface; the @SpdtActual classes below
 * implement it.
 */
package com.yy.mobile.uniondif

import com.teldafen.mobile.spdt.SpdtProxy
import com.teldafen.mobile.spdt.annotation.SpdtExpect

object AppIdConfig {
    @SpdtExpect
    interface AppIds {
        val udbAppId: String
        val udbAppKey: String
        val crashSdkAppId: String
        val hiidoAppKey: String
        val sceneId: Int
        val pluginCenterAppid: String
        /**
         * 通常是给不同的anchor走不同的appid的，如果是统一用这个即可
         */
        val gslbAppId: String
            get() = "YOUR_GSLB_APP_ID"

        val abtestAppid: String
            get() = ""

        val pkPluginCenterId: Long
            get() = 87L

        val pkLianmaiType: Int
            get() = 0

        val yiqiboLianmaiType: Int
            get() = 0

    }
    /**
     * JvmStatic lets Java callers read appIds as a static getter on AppIdConfig.
     */
    @JvmStatic
    val appIds : AppIds by SpdtProxy(AppIds::class.java)

}
