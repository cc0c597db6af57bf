/*
 * A flavor that keeps the default app id, with resources suffixed _mi.
 */
package com.teldafen.mobile.spdt.annotation

class XIAOMI : SpdtFlavor {
    override val resourceSuffix: String = "_mi"
}
