/*
 * Flavor that supplies its appid and an "_op" resource suffix, shared with ANCHOROPPO.
 */
package com.teldafen.mobile.spdt.annotation

class OPPO : SpdtFlavor {
    override val appid: String = "yym236and"
    override val resourceSuffix: String = "_op"
}
