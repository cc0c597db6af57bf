/*
 * Holds app-wide configuration in one eagerly created instance: the app context, a debuggable flag
 * read from the package's ApplicationInfo, a device performance tier, and a set of working
 * directories resolved through DiskCache. setAppContext must run first, because the directory
 * setters, the debug-flag lookup and the storage watcher all read mContext. The log directory and
 * the SDK log directory are created lazily on the first path request, with the SDK one nested
 * under the log one, and fixed literal paths are returned when neither can be resolved. External
 * storage availability is computed on the first query from DiskCache.currentStorageState and is
 * then refreshed by a broadcast receiver on media mount and removal.
 */
package com.yy.mobile.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.teldafen.mobile.spdt.Spdt;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class BasicConfig {

   public boolean isDebugPackage;
   public boolean isBuildDebug;
   public String appId;

    private boolean  isHeatBallZipOK = false;

    public void setIsHeatBallZipOK(boolean is){
        isHeatBallZipOK = is;
    }

    public  boolean getIsHeatBallZipOK(){
        return isHeatBallZipOK;
    }

    /**
     * Starts at PHONE_HIGH until setPhoneType is called; defaultPhoneType uses -1 to mean that no
     * tier has been set yet.
     */
    public int phoneType = PHONE_HIGH;
    public int defaultPhoneType = -1;
    public static final int PHONE_LOW = 0;
    public static final int PHONE_MIDDLE = 1;
    public static final int PHONE_HIGH = 2;

    /**
     * Only the first call records the default, so setPhoneType(PHONE_MIDDLE) followed by
     * setPhoneType(PHONE_HIGH) leaves phoneType at HIGH and defaultPhoneType at MIDDLE.
     */
    public void setPhoneType(int type){
        phoneType = type;
        if (defaultPhoneType == -1){
            defaultPhoneType = type;
        }
    }

    /**
     * Restores the first tier ever set; if setPhoneType was never called, this drops to PHONE_LOW
     * rather than back to the initial PHONE_HIGH.
     */
    public void resetPhoneType(){
        if (defaultPhoneType == -1){
            phoneType = PHONE_LOW;
        }else{
            phoneType = defaultPhoneType;
        }
    }

    public static BasicConfig getInstance() {
        return mInstance;
    }

    private static final String TAG = "BasicConfig";

    /**
     * Storage watching is given the context before the debug flag is read; a null context fails in
     * updateDebuggableFlag when it calls getPackageManager.
     */
    public void setAppContext(Context context) {
        mContext = context;
        DiskCache.watchStorageState(context);
        setDebuggable();
    }

    public Context getAppContext() {
        return mContext;
    }

    public boolean isDebuggable() {
        return isDebuggable;
    }

    /**
     * Returns the same object as getAppContext; no wrapper is built here.
     */
    public Context getSPContextWrapper() {
        return mContext;
    }

    /**
     * APP上下文
     */
    private Context mContext;
    private boolean isDebuggable;
    private File mLogDir;
    private File mSdkLogDir;
    private File mRoot;
    private File mInternalDir;
    private File mConfigDir;//配置相关
    private File mTurnTableDir;//转盘相关
    private File mBigGiftEffectDir;//大动画礼物总动画存放地
    private File mGiftAnimationDir;//专门用作存送普通礼物时整个礼物的疯狂礼物,二进制的gif、png图流文件

    /**
     * Created at class load with the default constructor, so the instance exists before any
     * context is set, and every context-dependent member is unusable until setAppContext runs.
     */
    private static BasicConfig mInstance = new BasicConfig();

    /**
     * If the package lookup throws, the error is logged and isDebuggable keeps its earlier value,
     * which is false by default; otherwise the FLAG_DEBUGGABLE bit of ApplicationInfo.flags
     * decides it.
     */
    private void updateDebuggableFlag() {
        ApplicationInfo appInfo = null;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            MLog.error(TAG, e);
        }

        if (appInfo != null) {
            setDebuggable((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0);
        }
    }

    private void setDebuggable() {
        this.updateDebuggableFlag();
    }

    /**
     * @param debuggable
     *            是否为debug包
     */
    public void setDebuggable(boolean debuggable) {
        MLog.info(TAG, "setDebuggable debuggable : " + debuggable);
        isDebuggable = debuggable;
    }

    /**
     * Resolves the root under DiskCache's cache directory for yyMobileDir and creates it when
     * missing; mRoot is set even if mkdirs fails.
     */
    public void setRootDir(String path) {
        File sdCardDir = DiskCache.getCacheDir(mContext, yyMobileDir);

        if (!sdCardDir.exists()) {
            sdCardDir.mkdirs();
        }

        mRoot = sdCardDir;
    }

    public File getRootDir() {
        return mRoot;
    }

    /**
     * The field is assigned before the existence check, so getConfigDir can return a directory
     * that could not be created, and an exception from getCacheDir leaves the previous value. Only
     * Exception is caught here, so Errors propagate.
     */
    public void setConfigDir(String name) {
        try {
            mConfigDir = DiskCache.getCacheDir(mContext, name);

            if (mConfigDir.exists() || mConfigDir.mkdirs()) {
                return;
            } else {
                MLog.error(TAG, "Can't create config dir " + mConfigDir);
                return;
            }
        } catch (Exception e) {
            MLog.error(TAG, "Set config dir error", e);
        }
    }

    public File getConfigDir() {
        return mConfigDir;
    }

    @Nullable
    private LogPathGetter pathGetter = Spdt.ofOrNull(LogPathGetter.class);
    /**
     * Computed during construction after pathGetter; when Spdt yields null, "teldafen" is used.
     * This name is the subdirectory passed to DiskCache for the root and for the log directories.
     */
    public final String yyMobileDir = pathGetter == null ? "teldafen" : pathGetter.getLogPath();
    private String yyLogsDir = "logs";
    private String yySdkLogsDir = "sdklog";

    /**
     * 创建日志目录，外部存储不可写时改用内部存储
     */
    public void setLogDir() {
        try {
            // Returns early once a log directory exists, so repeated calls are cheap and keep the
            // first choice.
            if (mLogDir != null && mLogDir.exists()) {
                MLog.info(TAG, "log dir " + mLogDir.getAbsolutePath());
                return;
            }

            File sdCardDir = DiskCache.getCacheDir(mContext, yyMobileDir);

            if (!sdCardDir.exists()) {
                sdCardDir.mkdirs();
            }

            if (sdCardDir.exists()) {
                mLogDir = new File(sdCardDir.getAbsolutePath() + File.separator + yyLogsDir);

                if (!mLogDir.exists() && !mLogDir.mkdirs()) {
                    MLog.error(TAG, "Can't create log dir ");
                }
            }

            // The second attempt uses the DiskCache.getCacheDir overload with true, and runs when
            // no directory was picked or the chosen one exists but is not writable.
            if (mLogDir == null || (mLogDir.exists() && !mLogDir.canWrite())) {
                sdCardDir = DiskCache.getCacheDir(mContext, true, yyMobileDir);

                if (!sdCardDir.exists()) {
                    sdCardDir.mkdirs();
                }

                if (sdCardDir.exists()) {
                    mLogDir = new File(sdCardDir.getAbsolutePath() + File.separator + yyLogsDir);

                    if (!mLogDir.exists() && !mLogDir.mkdirs()) {
                        MLog.error(TAG, "Can't create log dir ");
                    }
                }
            }

            MLog.info(TAG, "create mLogDir dir " + mLogDir);
        } catch (Throwable t) {
            MLog.error(TAG, "Set log dir error", t);
        }
    }

    // 如果sdcard 不可用，将会在内部存储创建路径
    private File getLogDir() {
        try {
            // mLogDir stays null when neither storage root exists, so in that case setLogDir is
            // attempted again on every call.
            if (mLogDir == null) {
                setLogDir();
            }
        } catch (Throwable t) {
            MLog.error(TAG, "getLogDir log dir error", t);
        }
        return mLogDir;
    }

    /**
     * 获取逻辑路径，如果取不到，则返回 通用路径，路径为/storage/emulated/0
     */
    public String getLogDirPath() {
        File logDir = getLogDir();
        // Falls back to the literal path when no directory could be resolved; with yyMobileDir
        // "teldafen" this gives /storage/emulated/0/teldafen/logs.
        if (logDir != null && !FP.empty(logDir.getAbsolutePath())) {
            return logDir.getAbsolutePath();
        } else {
            return "/storage/emulated/0" + "/" + yyMobileDir + "/" + yyLogsDir;
        }
    }

    public void setSDKLogDir() {
        try {
            if (mSdkLogDir != null && mSdkLogDir.exists()) {
                MLog.info(TAG, "mSdkLogDir dir " + mSdkLogDir.getAbsolutePath());
                return;
            }

            // Going through getLogDirPath creates the log directory first if needed, so the SDK
            // directory sits under it, for example .../teldafen/logs/sdklog.
            String dir = getLogDirPath();

            mSdkLogDir = new File(dir + File.separator + yySdkLogsDir);
            if (!mSdkLogDir.exists() && !mSdkLogDir.mkdirs()) {
                MLog.error(TAG, "Can't create log dir ");
            }

            MLog.info(TAG, "create mSdkLogDir dir " + mSdkLogDir);
        } catch (Throwable t) {
            MLog.error(TAG, "Set log dir error", t);
        }
    }

    // 如果sdcard 不可用，将会在内部存储创建路径
    private File getSDKLogDir() {
        try {
            if (mSdkLogDir == null) {
                setSDKLogDir();
            }
        } catch (Throwable t) {
            MLog.error(TAG, "getLogDir log dir error", t);
        }
        return mSdkLogDir;
    }

    /**
     * 获取sdk日志逻辑路径，如果取不到，则返回 通用路径，路径为/storage/emulated/0
     */
    public String getSDKLogDirPath() {
        File logDir = getSDKLogDir();
        if (logDir != null && !FP.empty(logDir.getAbsolutePath())) {
            return logDir.getAbsolutePath();
        } else {
            // Mirrors the nesting used in setSDKLogDir; with "teldafen" this yields
            // /storage/emulated/0/teldafen/logs/sdklog.
            return "/storage/emulated/0" + "/" + yyMobileDir + "/" + yyLogsDir + "/" + yySdkLogsDir;
        }
    }

    public void setTurnTableDir(String name) {
        try {
            // Same pattern as setConfigDir: the field keeps the resolved path even when mkdirs
            // fails, but a Throwable is caught here instead of only Exception.
            mTurnTableDir = DiskCache.getCacheDir(mContext, name);

            if (mTurnTableDir.exists() || mTurnTableDir.mkdirs()) {
                return;
            } else {
                MLog.error(TAG, "Can't create turntable dir " + mTurnTableDir);
                return;
            }
        } catch (Throwable e) {
            MLog.error(TAG, "Set turntable dir error", e);
        }
    }

    public File getTurnTableDir() {
        return mTurnTableDir;
    }

    public void setBigGiftEffectDir(String name) {
        try {
            // Same resolve-then-create pattern; the getter can return a directory that does not
            // exist if creation failed.
            mBigGiftEffectDir = DiskCache.getCacheDir(mContext, name);

            if (mBigGiftEffectDir.exists() || mBigGiftEffectDir.mkdirs()) {
                return;
            } else {
                MLog.error(TAG, "Can't create turntable dir " + mBigGiftEffectDir);
                return;
            }
        } catch (Throwable e) {
            MLog.error(TAG, "Set turntable dir error", e);
        }
    }

    public File getBigGiftEffectDir() {
        return mBigGiftEffectDir;
    }

    public void setGiftAnimationDir(String name) {
        try {
            // Same pattern as setConfigDir, and likewise catches only Exception.
            mGiftAnimationDir = DiskCache.getCacheDir(mContext, name);

            if (mGiftAnimationDir.exists() || mGiftAnimationDir.mkdirs()) {
                return;
            } else {
                MLog.error(TAG, "Can't create turntable dir " + mGiftAnimationDir);
                return;
            }
        } catch (Exception e) {
            MLog.error(TAG, "Set turntable dir error", e);
        }
    }

    public File getGiftAnimationDir() {
        return mGiftAnimationDir;
    }

    public File getInternalDir(String logDirPath) {

        // The cached directory is reused whenever its absolute path ends with the argument, so a
        // cached ".../crash" serves a later getInternalDir("crash"); any other argument replaces
        // this single cache slot.
        if (mInternalDir != null && mInternalDir.getAbsolutePath().endsWith(logDirPath)) {
            return mInternalDir;
        }

        try {
            // Uses the same true overload as setLogDir's fallback. The directory is returned even
            // when mkdirs fails, and after an exception the last assigned value is returned.
            mInternalDir = DiskCache.getCacheDir(mContext, true, logDirPath);

            if (mInternalDir.exists() || mInternalDir.mkdirs()) {
                return mInternalDir;
            } else {
                MLog.error(TAG, "Can't create turntable dir " + mInternalDir);
                return mInternalDir;
            }
        } catch (Throwable e) {
            MLog.error(TAG, "Set Internal dir error", e);
        }

        return mInternalDir;
    }

    /**
     * SDCard是否可用
     */
    public boolean isExternalStorageAvailable() {
        // The first call reads the state and starts the receiver; later calls only read fields
        // that the receiver keeps updated.
        startExternalState();
        return mExternalStorageAvailable;
    }

    /**
     * SDCard是否可写入
     */
    public boolean isExternalStorageWriteable() {
        startExternalState();
        return mExternalStorageWriteable;
    }

    boolean mExternalStorageAvailable = false;
    boolean mExternalStorageWriteable = false;
    private volatile boolean mExternalStorageChecked = false;

    public synchronized void startExternalState() {
        // The flag is set after the watcher call whether or not registration succeeded, so a call
        // made before setAppContext never retries watching.
        if (!mExternalStorageChecked) {
            updateExternalStorageState();
            startWatchingExternalStorage();
            mExternalStorageChecked = true;
        }
    }

    /**
     * 更新状态
     */
    public synchronized void updateExternalStorageState() {
        // Reads DiskCache's stored state string rather than querying Environment, so the result is
        // only as fresh as DiskCache keeps it. MOUNTED means available and writable,
        // MOUNTED_READ_ONLY means available only, and any other state means neither.
        String state = DiskCache.currentStorageState;

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
    }

    // sd卡状态检测
    BroadcastReceiver mExternalStorageReceiver;

    public synchronized void startWatchingExternalStorage() {
        if (mContext == null) {
            MLog.error(TAG, "mContext null when startWatchingExternalStorage");
            return;
        }

        // The receiver uses the intent only for logging and recomputes the flags from
        // DiskCache.currentStorageState.
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MLog.info("ExternalStorageReceiver", "Storage: " + intent.getData());
                updateExternalStorageState();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file URI for the volume, and an action-only filter would not
        // match intents that carry data.
        filter.addDataScheme("file");
        try {
            mContext.registerReceiver(mExternalStorageReceiver, filter);
        } catch (Exception e) {
            MLog.error(TAG, "registerReceiver error", e);
            // Clearing the field lets stopWatchingExternalStorage skip unregistering a receiver
            // that was never registered.
            mExternalStorageReceiver = null;
        }
    }

    public synchronized void stopWatchingExternalStorage() {
        if (mContext == null) {
            MLog.error(TAG, "mContext null when stopWatchingExternalStorage");
            return;
        }

        if (mExternalStorageReceiver != null) {
            mContext.unregisterReceiver(mExternalStorageReceiver);
        }
    }
}
