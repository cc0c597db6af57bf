/*
 * Supplies the AppIds values for the MEIPAI flavor. It also overrides the defaulted gslbAppId,
 * pkLianmaiType and abtestAppid, while pkPluginCenterId and yiqiboLianmaiType keep the interface
 * defaults of 87 and 0.
 */
package com.yy.mobile.uniondif.appidconfig

import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.teldafen.mobile.spdt.annotation.SpdtActual
import com.yy.mobile.uniondif.AppIdConfig

@SpdtActual(MEIPAI::class)
open class MeiPaiAppIdConfig : AppIdConfig.AppIds {
    override val udbAppId: String
        get() = "YOUR_UDB_APP_ID"
    override val crashSdkAppId: String
        get() = "YOUR_CRASH_SDK_APP_ID"
    override val udbAppKey: String
        get() = "YOUR_UDB_APP_KEY"

    override val sceneId: Int
        get() = 1017

    override val pluginCenterAppid: String
        get() = "YOUR_PLUGIN_CENTER_APP_ID"

    override val hiidoAppKey: String
        get() = "YOUR_HIIDO_APP_KEY"

    override val gslbAppId: String
        get() = "YOUR_GSLB_APP_ID"

    /**
     * Replaces the interface default of 0.
     */
    override val pkLianmaiType: Int
        get() = 2087

    override val abtestAppid: String
        get() = "YOUR_ABTEST_APP_ID"


}
