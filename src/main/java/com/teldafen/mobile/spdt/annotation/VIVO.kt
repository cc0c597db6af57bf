/*
 * A flavor that ships under its own app id, with resources suffixed _vivo.
 */
package com.teldafen.mobile.spdt.annotation

class VIVO : SpdtFlavor {
    override val appid: String = "yym193and"
    override val resourceSuffix: String = "_vivo"
}
