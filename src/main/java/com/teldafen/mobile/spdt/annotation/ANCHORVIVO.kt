/*
 * A flavor that shares VIVO's _vivo suffix but keeps the default app id.
 */
package com.teldafen.mobile.spdt.annotation

class ANCHORVIVO : SpdtFlavor {
    override val resourceSuffix: String = "_vivo"
}
