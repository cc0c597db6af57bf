package com.teldafen.mobile.spdt.annotation

/**
 * A build flavor: the app id it ships under and the suffix of its resources.
 */
interface SpdtFlavor {
    /** The main app's id; flavors that ship under their own id override it. */
    val appid: String
        get() = "yymand"
    val resourceSuffix: String
}
