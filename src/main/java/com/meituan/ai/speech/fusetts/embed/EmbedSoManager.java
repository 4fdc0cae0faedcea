/*
 * Loads the native library "fuseembedtts" in one of two ways: through DynLoader, which loads it if
 * it is already available or starts a download if not, or through System.loadLibrary. The result
 * goes to a LoadCallback. Three static flags hold state across calls: loaded records the outcome,
 * and loading and localLoading mark that an attempt has begun on each path. A repeat call while a
 * flag is set reports the current loaded value at once instead of trying again. A debug storage
 * switch can force the result to a failure after the real load.
 */
package com.meituan.ai.speech.fusetts.embed;

import android.content.Context;

import com.dianping.nvnetwork.CoordMath;
import com.meituan.ai.speech.fusetts.config.TTSSessionManager;
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;

import java.util.ArrayList;

public final class EmbedSoManager {
    private static final String EMBED_TTS_LIB = "fuseembedtts";
    private static final String TAG = "EmbedSoManager";
    /**
     * Outcome of the most recent load attempt, on either path; notifyResult reads it to choose
     * between success and failure.
     */
    public static boolean loaded;
    /**
     * Set when a DynLoader attempt begins. After a load of an already-available library it takes
     * the value of loaded, so a failed load can be retried later.
     */
    public static boolean loading;
    /**
     * Set on the first local attempt and never cleared in this class, so a failed local load is
     * not retried; later calls only report loaded.
     */
    public static boolean localLoading;

    /**
     * The message is used only on failure. A success call ignores it.
     */
    public static void notifyResult(LoadCallback loadCallback, String str) {
        if (loaded) {
            loadCallback.onSuccess();
        } else {
            loadCallback.onFail(str);
        }
    }

    public static void loadLibrary(Context context, boolean useDynLoader, LoadCallback loadCallback) {
        boolean loadSuccess;
        if (useDynLoader) {
            // A repeat call does not wait for an attempt in progress. If loaded is still false,
            // for example while an earlier download is running, this caller gets onFail
            // immediately.
            if (loading) {
                TtsFuseLogger.log(TAG, "LoadLibraryByDynLoader so already load:" + loaded);
                notifyResult(loadCallback, "so已经加载");
                return;
            }
            loading = true;
            TtsFuseLogger.log(TAG, "LoadLibraryByDynLoader");
            if (DynLoader.available(context, EMBED_TTS_LIB, 1)) {
                loaded = DynLoader.load(EMBED_TTS_LIB);
                // Debug switch that simulates a failed so load
                if (TTSSessionManager.isDebugEnabled()
                        && CipStorage.getStorage(context, "ai_speech_sdk_fusetts").getBoolean("test_offline_so_load_error", false)) {
                    loaded = false;
                }
                // Because loading takes the value of loaded, a success keeps later calls
                // short-circuiting to onSuccess, while a failure clears the guard so the next call
                // tries again.
                loading = loaded;
                TtsFuseLogger.log(TAG, "DynLoader load 本地已存在:" + loaded);
                notifyResult(loadCallback, "DynLoader 加载失败");
                return;
            }
            // When the library is not available yet, a download is started and the callback is
            // handed to EmbedSoDownloadCallback instead of being invoked here. loading stays true.
            ArrayList soList = CoordMath.listOf(EMBED_TTS_LIB);
            DynParams.Builder builder = new DynParams.Builder();
            builder.setSoFileParams(soList);
            DynParams params = builder.getParams();
            TtsFuseLogger.log(TAG, "DynLoader start download so");
            DynLoader.toggleDownload(new EmbedSoDownloadCallback(context, loadCallback), params, false);
            return;
        }
        if (localLoading) {
            TtsFuseLogger.log(TAG, "load local so already load:" + loaded);
            notifyResult(loadCallback, "local so 加载失败");
            return;
        }
        localLoading = true;
        TtsFuseLogger.log(TAG, "loadLibraryLocal");
        try {
            System.loadLibrary(EMBED_TTS_LIB);
            loadSuccess = true;
        } catch (Exception | UnsatisfiedLinkError e) {
            TtsFuseLogger.logTrace(TAG, "[Failed]loadLibrary error=" + e.getMessage());
            loadSuccess = false;
        }
        loaded = loadSuccess;
        // Debug switch that simulates a failed so load
        if (TTSSessionManager.isDebugEnabled()
                && CipStorage.getStorage(context, "ai_speech_sdk_fusetts").getBoolean("test_offline_so_load_error", false)) {
            loaded = false;
            notifyResult(loadCallback, "local so  加载失败");
            return;
        }
        TtsFuseLogger.log(TAG, "load local so :" + loaded);
        // Reached when the debug switch is off. The callback receives onSuccess or onFail
        // according to the real load result.
        notifyResult(loadCallback, "local so  加载失败");
    }
}
