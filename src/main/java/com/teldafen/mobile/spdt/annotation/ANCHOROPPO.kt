/*
 * Flavor that supplies its appid and the same "_op" resource suffix as OPPO.
 */
package com.teldafen.mobile.spdt.annotation

class ANCHOROPPO : SpdtFlavor {
    override val appid: String = "yym245and"
    override val resourceSuffix: String = "_op"
}
