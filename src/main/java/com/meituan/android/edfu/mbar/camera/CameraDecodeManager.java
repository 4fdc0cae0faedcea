/*
 * Wires a frame decoder to the CV log monitor: the constructor sets up logging and starts
 * monitoring before building the decoder. Each frame is then decoded, and its image is uploaded
 * only when both the global upload switch and the caller allow it. start and stop drive the
 * decoder and the monitor together, decoder first.
 */
package com.meituan.android.edfu.mbar.camera;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.NetworkConfig;
import com.facebook.react.common.g;
import com.meituan.android.edfu.cvlog.monitor.CvLogMonitor;
import com.meituan.android.edfu.cvlog.monitor.ProjectInfo;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.mbar.camera.decode.DecodeController;
import com.meituan.android.edfu.mbar.camera.decode.impl.DecodeProcessor;
import com.meituan.android.edfu.mbar.util.MbarLog;

public final class CameraDecodeManager {
    public final Context context;
    public final DecodeProcessor decoder;

    public CameraDecodeManager(Context context, DecodeController controller) {
        this.context = context;
        MbarLog.getInstance().init(context);
        // The project id falls back to 0 when NetworkConfig has none or reports zero or a negative
        // value, and it is sent to the monitor as a string.
        final int projectId = NetworkConfig.hasProjectId() && NetworkConfig.getProjectId() > 0 ? NetworkConfig.getProjectId() : 0;
        final CvLogMonitor monitor = CvLogMonitor.getInstance(context);
        final ProjectInfo.Builder builder = new ProjectInfo.Builder();
        builder.setProjectId(projectId + "");
        builder.useDefaultGroup();
        monitor.start(builder.build());
        MbarLog.onInitDone();
        decoder = g.e(context, controller);
    }

    public final void decodeFrame(@NonNull byte[] data, int width, int height, RawImage image, boolean uploadImage) {
        decoder.decodeFrame(data, width, height, image);
        // The upload runs after decoding and needs both MbarLog.uploadImageEnabled and the
        // uploadImage argument to be true.
        if (MbarLog.uploadImageEnabled && uploadImage) {
            CvLogMonitor.getInstance(context).uploadImage(image);
        }
    }

    public final boolean isReady() {
        return decoder.isReady();
    }

    public final void prepare() {
        decoder.getClass();
    }

    public final void stop() {
        decoder.stop();
        CvLogMonitor.getInstance(context).onStop();
    }

    public final void start() {
        decoder.start();
        CvLogMonitor.getInstance(context).onStart();
    }
}
