package com.alvotia.internal;

import android.content.pm.ApkChecksum;
import android.content.pm.PackageManager;

import java.util.List;

public final class ChecksumsListener implements PackageManager.OnChecksumsReadyListener {

    public final DeviceCollector.ChecksumCallback callback;

    public ChecksumsListener(DeviceCollector.ChecksumCallback callback) {
        this.callback = callback;
    }

    /**
     * The platform calls this once checksums are computed. It forwards the list and the stored
     * callback to DeviceCollector.
     */
    @Override
    public final void onChecksumsReady(List<ApkChecksum> checksums) {
        DeviceCollector.extractChecksum(this.callback, checksums);
    }

}
