/*
 * Chooses which LiveKitAppidManager channel stands in for DefaultLiveKitChannel under the current
 * flavor. create reads Spdt's current flavor, tests its exact runtime class in order and returns a
 * new channel object. MEIPAI gets MPLiveKitChannel, VIVO and ANCHORVIVO get the VIVO channel, OPPO
 * and ANCHOROPPO get the OPPO channel, and every other flavor gets YYLiveKitChannel.
 */
package com.teldafen.mobile.spdt.factory

import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.SpdtExpectToActualFactory
import com.teldafen.mobile.spdt.annotation.ANCHOROPPO
import com.teldafen.mobile.spdt.annotation.ANCHORVIVO
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.teldafen.mobile.spdt.annotation.OPPO
import com.teldafen.mobile.spdt.annotation.SpdtIndex
import com.teldafen.mobile.spdt.annotation.VIVO
import com.yy.mobile.uniondif.LiveKitAppidManager

/**
 * To: com.yy.mobile.uniondif.LiveKitAppidManager.DefaultLiveKitChannel
 */
@SpdtIndex(clsName = "com.yy.mobile.uniondif.LiveKitAppidManager.DefaultLiveKitChannel")
class Framework635696768SpdtFactory : SpdtExpectToActualFactory<LiveKitAppidManager.DefaultLiveKitChannel> {

    /**
     * Each branch calls a constructor, so the nullable result is never null here.
     */
    override fun create(): LiveKitAppidManager.DefaultLiveKitChannel? {
        return Spdt.currentFlavor().run {
            val flavorClsInSpdt = this::class
            // Take XIAOMI as an example: it matches none of these branches and gets
            // YYLiveKitChannel, even though the log-path factory gives it its own MiLogPathGetter.
            when {
                flavorClsInSpdt == MEIPAI::class -> LiveKitAppidManager.MPLiveKitChannel()
                flavorClsInSpdt == VIVO::class -> LiveKitAppidManager.VIVOLiveKitChannel()
                flavorClsInSpdt == ANCHORVIVO::class -> LiveKitAppidManager.VIVOLiveKitChannel()
                flavorClsInSpdt == OPPO::class -> LiveKitAppidManager.OPPOLiveKitChannel()
                flavorClsInSpdt == ANCHOROPPO::class -> LiveKitAppidManager.OPPOLiveKitChannel()
                else -> LiveKitAppidManager.YYLiveKitChannel()
            }
        }
    }
}
