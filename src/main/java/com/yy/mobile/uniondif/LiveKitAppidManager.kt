/*
 * Keeps the LiveKit appid, sceneId and bizName the app uses, stored in LiveKitPref. A
 * DefaultLiveKitChannel obtained through SpdtProxy supplies the fallback CHANNEL. Setting
 * curChannel stores the channel name and copies its three values into separate keys, which the get
 * methods read back. Until curChannel is first set, every reader falls back to the default
 * channel's values.
 */
package com.yy.mobile.uniondif

import com.teldafen.mobile.spdt.SpdtProxy
import com.teldafen.mobile.spdt.annotation.ANCHOROPPO
import com.teldafen.mobile.spdt.annotation.ANCHORVIVO
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.teldafen.mobile.spdt.annotation.OPPO
import com.teldafen.mobile.spdt.annotation.SpdtActual
import com.teldafen.mobile.spdt.annotation.SpdtExpect
import com.teldafen.mobile.spdt.annotation.VIVO
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
object LiveKitAppidManager {
    private const val LIVEKIT_APPID = "LIVEKIT_APPID"
    private const val LIVEKIT_SCENEID = "LIVEKIT_SCENEID"
    private const val LIVEKIT_BIZNAME = "LIVEKIT_BIZNAME"
    private const val LIVEKIT_CURRENT_CHANNEL = "LIVEKIT_CURRENT_CHANNEL"
    /**
     * Each constant bundles the three values that setLiveKitConfig writes; for example,
     * VIVOPRODUCT gives appid 1253056048, sceneId 1039 and bizName yym193and. Each TEST and
     * PRODUCT pair shares a bizName.
     */
    enum class CHANNEL(val appid: Int, val sceneId: Int, val bizName: String) {
        YY(15013, 15013, "yymand"),
        MPTEST(1018798601, 1032, "yym170and"),
        MPPRODUCT(1158714531, 1031, "yym170and"),
        VIVOTEST(1477751270, 1040, "yym193and"),
        VIVOPRODUCT(1253056048, 1039, "yym193and"),
        OPPOTEST(1077247693, 1050, "yym236and"),
        OPPOPRODUCT(1405942176, 1049, "yym236and"),
    }

    @SpdtExpect
    interface DefaultLiveKitChannel{
        fun get() : CHANNEL
    }

    @SpdtActual
    class YYLiveKitChannel : DefaultLiveKitChannel {
        override fun get(): CHANNEL {
            return CHANNEL.YY

        }
    }
    @SpdtActual(MEIPAI::class)
    class MPLiveKitChannel : DefaultLiveKitChannel {
        override fun get(): CHANNEL {
            return CHANNEL.MPPRODUCT
        }
    }
    @SpdtActual(VIVO::class, ANCHORVIVO::class)
    class VIVOLiveKitChannel : DefaultLiveKitChannel {
        override fun get(): CHANNEL {
            return CHANNEL.VIVOPRODUCT
        }
    }

    @SpdtActual(OPPO::class, ANCHOROPPO::class)
    class OPPOLiveKitChannel: DefaultLiveKitChannel {
        override fun get(): CHANNEL {
            return CHANNEL.OPPOPRODUCT
        }
    }

    private val defaultChannel : DefaultLiveKitChannel by SpdtProxy(DefaultLiveKitChannel::class.java)

    var curChannel: CHANNEL
        get() {
            // The stored name goes through CHANNEL.valueOf, so a value that names no constant
            // makes this getter throw IllegalArgumentException; with nothing stored, the default
            // channel's name is used.
            return CHANNEL.valueOf(LiveKitPref.instance.getString(LIVEKIT_CURRENT_CHANNEL, defaultChannel.get().name))
        }
        set(channel) {
            // The name is stored first, then the three values; the get methods read only the
            // latter keys, so both writes are needed for curChannel and the getters to agree.
            LiveKitPref.instance.putString(LIVEKIT_CURRENT_CHANNEL, channel.name)
            setLiveKitConfig(channel.appid, channel.sceneId, channel.bizName)
        }

    private fun setLiveKitConfig(appid: Int, sceneid: Int, bizname: String) {
        LiveKitPref.instance.putInt(LIVEKIT_APPID, appid)
        LiveKitPref.instance.putInt(LIVEKIT_SCENEID, sceneid)
        LiveKitPref.instance.putString(LIVEKIT_BIZNAME, bizname)
    }

    /**
     * Reads the value written by the curChannel setter, or the default channel's appid if none was
     * written; the stored channel name is not consulted.
     */
    fun getLiveKitAppid(): Int {
        return LiveKitPref.instance.getInt(LIVEKIT_APPID, defaultChannel.get().appid)
    }

    fun getLiveKitSceneid(): Int {
        return LiveKitPref.instance.getInt(LIVEKIT_SCENEID,defaultChannel.get().sceneId)
    }

    fun getLiveKitBizname(): String {
        return LiveKitPref.instance.getString(LIVEKIT_BIZNAME, defaultChannel.get().bizName)
    }

}
