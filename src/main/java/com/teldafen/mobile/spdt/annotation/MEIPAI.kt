/*
 * A flavor that ships under its own app id, with resources suffixed _mp.
 */
package com.teldafen.mobile.spdt.annotation

class MEIPAI : SpdtFlavor {
    override val appid: String = "yym170and"
    override val resourceSuffix: String = "_mp"
}
