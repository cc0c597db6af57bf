/*
 * Binds the SpdtFlavor type to OPPO, so each call to create builds a new OPPO flavor object.
 */
package com.teldafen.mobile.spdt.annotation

import com.teldafen.mobile.spdt.SpdtExpectToActualFactory

/**
 * To: com.teldafen.mobile.spdt.annotation.SpdtFlavor
 * From: com.teldafen.mobile.spdt.annotation.OPPO
 */
@SpdtKeep
class SpdtFlavor_SpdtFactory : SpdtExpectToActualFactory<SpdtFlavor> {
    override fun create():SpdtFlavor = OPPO()
}
