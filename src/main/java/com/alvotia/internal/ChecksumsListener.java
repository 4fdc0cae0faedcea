package com.alvotia.internal;

import android.content.pm.ApkChecksum;
import android.content.pm.PackageManager;

import java.util.List;

public final class ChecksumsListener implements PackageManager.OnChecksumsReadyListener {

    public final PackageInfoProvider.ChecksumCallback callback;

    public ChecksumsListener(PackageInfoProvider.ChecksumCallback callback) {
        this.callback = callback;
    }

    /**
     * The platform calls this once checksums are computed. It forwards the list and the stored
     * callback to PackageInfoProvider.
     */
    @Override
    public final void onChecksumsReady(List<ApkChecksum> checksums) {
        PackageInfoProvider.extractChecksum(this.callback, checksums);
    }

}
