/*
 * Supplies the AppIds values for the XIAOMI flavor by overriding only the six members without
 * defaults, so gslbAppId, abtestAppid, pkPluginCenterId, pkLianmaiType and yiqiboLianmaiType come
 * from the interface getters; for example, pkPluginCenterId is 87.
 */
package com.yy.mobile.uniondif.appidconfig

import com.teldafen.mobile.spdt.annotation.SpdtActual
import com.teldafen.mobile.spdt.annotation.XIAOMI
import com.yy.mobile.uniondif.AppIdConfig

@SpdtActual(XIAOMI::class)
class XiaomiAppIdConfig : AppIdConfig.AppIds{
    override val udbAppId: String
        get() = "YOUR_UDB_APP_ID"

    override val udbAppKey: String
        get() = "YOUR_UDB_APP_KEY"

    override val sceneId: Int
        get() = 1017

    override val pluginCenterAppid: String
        get() = "YOUR_PLUGIN_CENTER_APP_ID"

    override val hiidoAppKey: String
        get() = "YOUR_HIIDO_APP_KEY"

    override val crashSdkAppId: String
        get() = "YOUR_CRASH_SDK_APP_ID"

}
