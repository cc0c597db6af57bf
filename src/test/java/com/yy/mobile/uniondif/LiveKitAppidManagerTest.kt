/*
 * Tests LiveKitAppidManager's channel: the OPPO product channel is the default for this flavor,
 * and a switched channel's app id, scene id and business name are returned. The switch is also
 * expected to be saved to the "LivekitPref" shared preferences.
 */
package com.yy.mobile.uniondif

import android.content.Context
import com.yy.mobile.config.BasicConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveKitAppidManagerTest {

    @Test
    fun theFlavorsChannelIsTheDefaultAndASwitchIsStored() {
        val app = RuntimeEnvironment.getApplication()
        BasicConfig.getInstance().setAppContext(app)
        val oppo = LiveKitAppidManager.CHANNEL.OPPOPRODUCT
        assertEquals(oppo, LiveKitAppidManager.curChannel)
        assertEquals(oppo.appid, LiveKitAppidManager.getLiveKitAppid())

        // Each assignment to curChannel is expected to switch all three Livekit values at once.
        for (channel in listOf(LiveKitAppidManager.CHANNEL.YY, LiveKitAppidManager.CHANNEL.MPTEST)) {
            LiveKitAppidManager.curChannel = channel
            assertEquals(channel, LiveKitAppidManager.curChannel)
            assertEquals(channel.appid, LiveKitAppidManager.getLiveKitAppid())
            assertEquals(channel.sceneId, LiveKitAppidManager.getLiveKitSceneid())
            assertEquals(channel.bizName, LiveKitAppidManager.getLiveKitBizname())
        }
        // Only the last channel set is expected in storage: its enum name under the channel key
        // and the app id expected for MPTEST under LIVEKIT_APPID.
        val stored = app.getSharedPreferences("LivekitPref", Context.MODE_PRIVATE)
        assertEquals("MPTEST", stored.getString("LIVEKIT_CURRENT_CHANNEL", null))
        assertEquals(1018798601, stored.getInt("LIVEKIT_APPID", 0))
    }
}
