/*
 * Checks that the test build's flavor is OPPO and that AppIdConfig resolves to the default app ids
 * for it. It also checks that Spdt gives null for a type with no generated factory.
 */
package com.yy.mobile.uniondif

import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.annotation.OPPO
import com.yy.mobile.uniondif.appidconfig.DefaultAppIdConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppIdConfigTest {

    @Test
    fun thisFlavorGetsTheDefaultAppIds() {
        assertTrue(Spdt.currentFlavor() is OPPO)
        val appIds = AppIdConfig.appIds
        assertTrue(appIds is DefaultAppIdConfig)
        assertEquals(15013, appIds.sceneId)
        assertEquals("YOUR_GSLB_APP_ID", appIds.gslbAppId)
        assertEquals(87L, appIds.pkPluginCenterId)
    }

    @Test
    fun aTypeWithoutAFactoryHasNoActual() {
        // No factory class exists under the name built from Runnable's hash, so Class.forName
        // fails and ofOrNull returns null instead of throwing.
        assertNull(Spdt.ofOrNull(Runnable::class.java))
    }
}
