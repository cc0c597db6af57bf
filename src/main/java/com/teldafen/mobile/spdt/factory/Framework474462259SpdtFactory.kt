/*
 * Picks the LogPathGetter implementation for the running flavor. create asks Spdt for the current
 * flavor, tests its runtime class against the listed flavor classes in order, and builds a new
 * getter for the first match. OPPO and ANCHOROPPO share one getter, as do VIVO and ANCHORVIVO, and
 * every other flavor gets DefaultLogPathGetter.
 */
package com.teldafen.mobile.spdt.factory

import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.SpdtExpectToActualFactory
import com.teldafen.mobile.spdt.annotation.ANCHOROPPO
import com.teldafen.mobile.spdt.annotation.ANCHORVIVO
import com.teldafen.mobile.spdt.annotation.LAOTIE
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.teldafen.mobile.spdt.annotation.OPPO
import com.teldafen.mobile.spdt.annotation.SpdtIndex
import com.teldafen.mobile.spdt.annotation.VIVO
import com.teldafen.mobile.spdt.annotation.XIAOMI
import com.yy.mobile.config.DefaultLogPathGetter
import com.yy.mobile.config.LogPathGetter
import com.yy.mobile.config.MPLogPathGetter
import com.yy.mobile.config.MiLogPathGetter
import com.yy.mobile.config.OPPOLogPathGetter
import com.yy.mobile.config.TieLogPathGetter
import com.yy.mobile.config.VivoLogPathGetter

/**
 * To: com.yy.mobile.config.LogPathGetter
 */
@SpdtIndex(clsName = "com.yy.mobile.config.LogPathGetter")
class Framework474462259SpdtFactory : SpdtExpectToActualFactory<LogPathGetter> {

    /**
     * Every branch calls a constructor, so although the return type is nullable this never returns
     * null, and each call yields a new instance.
     */
    override fun create(): LogPathGetter? {
        return Spdt.currentFlavor().run {
            // Classes are compared for exact equality, so a subclass of a listed flavor matches no
            // branch and falls through to DefaultLogPathGetter.
            val flavorClsInSpdt = this::class
            when {
                flavorClsInSpdt == XIAOMI::class -> MiLogPathGetter()
                flavorClsInSpdt == OPPO::class -> OPPOLogPathGetter()
                flavorClsInSpdt == ANCHOROPPO::class -> OPPOLogPathGetter()
                flavorClsInSpdt == LAOTIE::class -> TieLogPathGetter()
                flavorClsInSpdt == VIVO::class -> VivoLogPathGetter()
                flavorClsInSpdt == ANCHORVIVO::class -> VivoLogPathGetter()
                flavorClsInSpdt == MEIPAI::class -> MPLogPathGetter()
                else -> DefaultLogPathGetter()
            }
        }
    }
}
