/*
 * Robolectric tests of BasicConfig: setAppContext reading the debuggable flag, where the log, SDK
 * log and resource folders land and that they exist, and how external storage state follows media
 * broadcasts. Each test sets the shadow storage state before calling the setters, because the
 * expected folders depend on the state at the time of the call. The storage helper sends a media
 * broadcast and runs the main looper so that registered receivers see it before the asserts.
 */
package com.yy.mobile.config

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BasicConfigTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val config = BasicConfig.getInstance()

    private fun storage(state: String, action: String) {
        ShadowEnvironment.setExternalStorageState(state)
        // The intent carries a file URI for the external storage directory, which an intent filter
        // naming the file data scheme needs in order to match.
        app.sendBroadcast(Intent(action, Uri.fromFile(Environment.getExternalStorageDirectory())))
        // Broadcasts are delivered on the main looper; idling it runs the receivers before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun setAppContextReadsTheDebuggableFlag() {
        // Edits the package manager's stored application info in place, so the next setAppContext
        // reads the changed flags.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        info.flags = info.flags or ApplicationInfo.FLAG_DEBUGGABLE
        config.setAppContext(app)
        assertTrue(config.isDebuggable)
        // Clearing the bit again shows that the flag is reread on each setAppContext call rather
        // than kept from the first.
        info.flags = info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        config.setAppContext(app)
        assertFalse(config.isDebuggable)
    }

    @Test
    fun logFoldersLieInTheFlavorFolderAndFallBackToTheInternalCache() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        config.setAppContext(app)
        // With external storage mounted, yyMobileDir is expected to match the OPPO flavor's log
        // path.
        assertEquals(OPPOLogPathGetter().getLogPath(), config.yyMobileDir)
        // Deleting the folder first shows that setLogDir and setSDKLogDir create it, rather than
        // it lingering from an earlier run.
        File(config.logDirPath).deleteRecursively()
        config.setLogDir()
        config.setSDKLogDir()
        // Expected layout: "teldafen_op/logs" under the external cache dir, with "sdklog" inside
        // it for the SDK logs.
        val logs = File(app.externalCacheDir, "teldafen_op/logs")
        assertEquals(logs.path, config.logDirPath)
        assertEquals(File(logs, "sdklog").path, config.sdkLogDirPath)
        assertTrue(File(config.sdkLogDirPath).isDirectory)

        // Once the media is removed, setLogDir is expected to fall back to "teldafen_op/logs"
        // under the internal cache dir and still create it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        File(config.logDirPath).deleteRecursively()
        config.setLogDir()
        assertEquals(File(app.cacheDir, "teldafen_op/logs").path, config.logDirPath)
        assertTrue(File(config.logDirPath).isDirectory)
    }

    @Test
    fun resourceFoldersAreCreated() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        config.setAppContext(app)
        // rootDir is expected to be "teldafen_op" under the external cache whatever name
        // setRootDir gets, while the other folders take the names they are given.
        config.setRootDir("root")
        config.setConfigDir("config")
        config.setTurnTableDir("turntable")
        config.setBigGiftEffectDir("bigGiftEffect")
        config.setGiftAnimationDir("giftAnimation")
        val external = app.externalCacheDir
        assertEquals(File(external, "teldafen_op"), config.rootDir)
        assertEquals(File(external, "config"), config.configDir)
        assertEquals(File(external, "turntable"), config.turnTableDir)
        assertEquals(File(external, "bigGiftEffect"), config.bigGiftEffectDir)
        assertEquals(File(external, "giftAnimation"), config.giftAnimationDir)
        // getInternalDir is expected in the internal cache dir even while external storage is
        // mounted.
        assertEquals(File(app.cacheDir, "internal"), config.getInternalDir("internal"))
        for (dir in listOf(config.rootDir, config.configDir, config.turnTableDir, config.bigGiftEffectDir,
                config.giftAnimationDir, config.getInternalDir("internal"))) {
            assertTrue(dir.path, dir.isDirectory)
        }
    }

    @Test
    fun storageStateFollowsMediaBroadcastsUntilWatchingStops() {
        config.setAppContext(app)
        storage(Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED)
        assertTrue(config.isExternalStorageAvailable)
        assertTrue(config.isExternalStorageWriteable)

        // A read-only mount counts as available but not writeable.
        storage(Environment.MEDIA_MOUNTED_READ_ONLY, Intent.ACTION_MEDIA_MOUNTED)
        assertTrue(config.isExternalStorageAvailable)
        assertFalse(config.isExternalStorageWriteable)

        storage(Environment.MEDIA_REMOVED, Intent.ACTION_MEDIA_REMOVED)
        assertFalse(config.isExternalStorageAvailable)

        // After stopWatchingExternalStorage, the MEDIA_MOUNTED broadcast no longer updates the
        // state, so it stays unavailable from the removal before.
        config.stopWatchingExternalStorage()
        storage(Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED)
        assertFalse(config.isExternalStorageAvailable)
    }
}
