/*
 * A flavor with resources suffixed _tie and the default app id.
 */
package com.teldafen.mobile.spdt.annotation

class LAOTIE : SpdtFlavor {
    override val resourceSuffix: String = "_tie"
}
