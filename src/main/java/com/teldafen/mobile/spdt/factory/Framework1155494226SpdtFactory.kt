/*
 * Picks the AppIdConfig.AppIds for the build's flavor. MEIPAI and XIAOMI get their own configs,
 * and any other flavor gets the default one. Spdt finds this class by a name built from the hash
 * of the expected type's name.
 */
package com.teldafen.mobile.spdt.factory

import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.SpdtExpectToActualFactory
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.teldafen.mobile.spdt.annotation.SpdtIndex
import com.teldafen.mobile.spdt.annotation.XIAOMI
import com.yy.mobile.uniondif.AppIdConfig
import com.yy.mobile.uniondif.appidconfig.DefaultAppIdConfig
import com.yy.mobile.uniondif.appidconfig.MeiPaiAppIdConfig
import com.yy.mobile.uniondif.appidconfig.XiaomiAppIdConfig

/**
 * To: com.yy.mobile.uniondif.AppIdConfig.AppIds
 */
@SpdtIndex(clsName = "com.yy.mobile.uniondif.AppIdConfig.AppIds")
class Framework1155494226SpdtFactory : SpdtExpectToActualFactory<AppIdConfig.AppIds> {

    /**
     * The flavor's exact class is compared, so a subclass of MEIPAI or XIAOMI would fall to the
     * default. Each call builds a new config.
     */
    override fun create(): AppIdConfig.AppIds? {
        return Spdt.currentFlavor().run {
            val flavorClsInSpdt = this::class
            when {
                flavorClsInSpdt == MEIPAI::class -> MeiPaiAppIdConfig()
                flavorClsInSpdt == XIAOMI::class -> XiaomiAppIdConfig()
                else -> DefaultAppIdConfig()
            }
        }
    }
}
