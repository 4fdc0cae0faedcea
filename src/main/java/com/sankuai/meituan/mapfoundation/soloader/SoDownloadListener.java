/*
 * Callback that SoLoaderHelper.loadSoList hands to DynLoader.toggleDownload for libraries that
 * were not available locally. On failure it reports false with a message to the LoadCallback. On
 * success it retries loadSoList with the same list and reports that result.
 */
package com.sankuai.meituan.mapfoundation.soloader;

import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

import java.util.ArrayList;

/**
 * so 文件动态下载回调处理
 */
public final class SoDownloadListener implements com.meituan.android.loader.DynDownloadCallback {

    /**
     * This is the list loadSoList was still holding, so it holds the names left after local
     * loading.
     */
    public final ArrayList soNames;

    public final LoadCallback loadCallback;

    public SoDownloadListener(ArrayList soNames, LoadCallback loadCallback) {
        this.soNames = soNames;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onDynDownloadFailure() {
        LogCenter.log("DynLoader download so [" + soNames + "]: failed!");
        if (loadCallback != null) {
            loadCallback.loadCallback(false, "so 下载失败！");
        }
    }

    @Override
    public final void onDynDownloadSuccess() {
        LogCenter.log("DynLoader download so [" + soNames + "]: success!");
        // Without a callback, the downloaded libraries are not reloaded here.
        if (loadCallback != null) {
            LogCenter.log("DynLoader try to reload so [" + soNames + "]");
            // Passing null means any further download this reload starts reports to no one, and r
            // is false in that case.
            boolean r = SoLoaderHelper.loadSoList(soNames, null);
            loadCallback.loadCallback(r, r ? "" : "加载失败！");
        }
    }
}
