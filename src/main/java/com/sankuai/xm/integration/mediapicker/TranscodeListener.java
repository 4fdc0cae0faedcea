/*
 * Tracks one transcode job from an input file to an output path and logs its progress and outcome.
 * Both end callbacks quietly close the held input stream, while progress updates leave it open.
 */
package com.sankuai.xm.integration.mediapicker;

import com.meituan.dio.utils.StreamUtils;

import java.io.FileInputStream;

public final class TranscodeListener {
    public final String inputPath;
    public final FileInputStream inputStream;
    public final String outputPath;
    public TranscodeListener(String inputPath, FileInputStream inputStream, String outputPath) {
        this.inputPath = inputPath;
        this.inputStream = inputStream;
        this.outputPath = outputPath;
    }
    public final void onTranscodeCompleted() {
        StreamUtils.closeQuietly(inputStream);
        com.sankuai.xm.log.Logger2.info("VideoServiceDPImpl", "onTranscodeCompleted: in:%s, out:%s", inputPath, outputPath);

    }
    /**
     * The stream is closed first, as on completion, so a failed job does not keep the input file
     * open.
     */
    public final void onTranscodeFailed(Exception e) {
        StreamUtils.closeQuietly(inputStream);
        com.sankuai.xm.log.Logger2.error("VideoServiceDPImpl", e, "onTranscodeFailed: %s, e: %s", new Object[]{inputPath, e.getMessage()});
    }
    public final void onTranscodeProgress(double progress) {
        com.sankuai.xm.log.Logger2.debug("VideoServiceDPImpl", "onTranscodeProgress: in:%s, progress:%s", new Object[]{inputPath, Double.valueOf(progress)});
    }
}
