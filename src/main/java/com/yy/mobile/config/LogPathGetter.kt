/*
 * Declares the log folder name as an expected type, with actuals marked per flavor. OPPO and
 * ANCHOROPPO share one actual, and so do VIVO and ANCHORVIVO.
 */
package com.yy.mobile.config

import com.teldafen.mobile.spdt.annotation.ANCHOROPPO
import com.teldafen.mobile.spdt.annotation.ANCHORVIVO
import com.teldafen.mobile.spdt.annotation.LAOTIE
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.teldafen.mobile.spdt.annotation.OPPO
import com.teldafen.mobile.spdt.annotation.SpdtActual
import com.teldafen.mobile.spdt.annotation.SpdtExpect
import com.teldafen.mobile.spdt.annotation.VIVO
import com.teldafen.mobile.spdt.annotation.XIAOMI

/**
 * The flavor's own folder, which holds its logs and files.
 */
@SpdtExpect
interface LogPathGetter {
    /**
     * Returns a bare folder name, not a full path. For the flavors shown, the name is "teldafen"
     * plus that flavor's resourceSuffix; for example, XIAOMI's _mi gives teldafen_mi.
     */
    fun getLogPath(): String
}

@SpdtActual
class DefaultLogPathGetter : LogPathGetter {
    override fun getLogPath(): String = "teldafen"
}

@SpdtActual(XIAOMI::class)
class MiLogPathGetter : LogPathGetter {
    override fun getLogPath(): String = "teldafen_mi"
}

@SpdtActual(OPPO::class, ANCHOROPPO::class)
class OPPOLogPathGetter : LogPathGetter {
    override fun getLogPath(): String = "teldafen_op"
}

@SpdtActual(LAOTIE::class)
class TieLogPathGetter : LogPathGetter {
    override fun getLogPath(): String = "teldafen_tie"
}

/**
 * VIVO and ANCHORVIVO both use the _vivo suffix, so they share this folder.
 */
@SpdtActual(VIVO::class, ANCHORVIVO::class)
class VivoLogPathGetter : LogPathGetter {
    override fun getLogPath(): String = "teldafen_vivo"
}

@SpdtActual(MEIPAI::class)
class MPLogPathGetter : LogPathGetter {
    override fun getLogPath(): String = "teldafen_mp"
}
