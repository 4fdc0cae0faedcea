package com.meituan.ai.speech.fusetts.embed;

import android.content.Context;

import com.meituan.ai.speech.fusetts.config.TTSSessionManager;
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.loader.DynLoadCallback;
import com.meituan.android.loader.DynLoader;

/**
 * The download callback of the embedded engine's native library: loads it when the download ends and tells the
 * waiting LoadCallback.
 */
public final class EmbedSoDownloadCallback implements DynLoadCallback {
    private final Context context;
    private final LoadCallback loadCallback;

    public EmbedSoDownloadCallback(Context context, LoadCallback loadCallback) {
        this.context = context;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onDynDownloadFailure() {
        EmbedSoManager.loaded = false;
        EmbedSoManager.loading = false;
        TtsFuseLogger.log("EmbedSoManager", "DynLoader download so Failure ");
        EmbedSoManager.notifyResult(loadCallback, "DynLoader 加载失败");
    }

    @Override
    public void onDynDownloadSuccess() {
        // The load result is computed first so the debug switch can override it before loading
        // copies it. Both flags then agree.
        EmbedSoManager.loaded = DynLoader.load("fuseembedtts");
        // debug switch that simulates a failed offline so load
        if (TTSSessionManager.isDebugEnabled()
                && CipStorage.getInstance(context, "ai_speech_sdk_fusetts")
                        .getBoolean("test_offline_so_load_error", false)) {
            EmbedSoManager.loaded = false;
        }
        EmbedSoManager.loading = EmbedSoManager.loaded;
        TtsFuseLogger.log("EmbedSoManager", "DynLoader download so success and load: " + EmbedSoManager.loaded);
        EmbedSoManager.notifyResult(loadCallback, "DynLoader 加载失败");
    }
}
