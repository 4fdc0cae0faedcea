/*
 * Decodes a video file one frame per call into ARGB_8888 bitmaps rotated by the file's rotation
 * metadata. The constructor opens the file, selects the first track whose mime contains "video"
 * and starts a decoder for it. Each getNextFrame call then feeds compressed samples in and returns
 * once one output buffer has been consumed, so the extractor position, the end-of-input flag and
 * the frame counter carry over between calls. null comes back at end of stream, after a failed
 * setup, or for an output buffer with no image, and release frees the codec resources.
 */
package com.meituan.banma.matrix.imagetdetect.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.utils.FileUtils;

import java.nio.ByteBuffer;

public class VideoShrinkHandler {
    public static final int ERROR_CODE_NORMAL = -1;
    private static final String TAG = "VideoShrinkHandler";
    private static final int TIMEOUT_US = 300000;
    private MediaCodec decoder;
    /**
     * Counts output buffers consumed by getNextFrame, including those that carried no image.
     */
    private int frameCount = 0;
    private boolean isInitSuc = false;
    /**
     * Kept across calls so the end of input is queued to the decoder only once.
     */
    private boolean inputEosQueued = false;
    private MediaExtractor mediaExtractor;
    private String mVideoPath;
    private long timeConsume = 0;
    private MediaFormat videoFormat;
    private int videoHeight;
    private int videoOrientation;
    private int videoWidth;

    /**
     * Initializes at once; a failed init is remembered and makes getNextFrame return null.
     */
    public VideoShrinkHandler(String videoPath) {
        this.mVideoPath = videoPath;
        this.isInitSuc = init();
    }

    /**
     * Returns false when the file is missing, has no video track, or any setup call throws. The
     * extractor may already be open in that case, and release frees it.
     */
    private boolean init() {
        if (!FileUtils.isFileExist(this.mVideoPath)) {
            return false;
        }
        try {
            this.mediaExtractor = new MediaExtractor();
            this.mediaExtractor.setDataSource(this.mVideoPath);
            int numTracks = this.mediaExtractor.getTrackCount();
            for (int i = 0; i < numTracks; i++) {
                MediaFormat format = this.mediaExtractor.getTrackFormat(i);
                String mime = format.getString("mime");
                if (!TextUtils.isEmpty(mime) && mime.contains("video")) {
                    this.videoFormat = format;
                    this.mediaExtractor.selectTrack(i);
                    break;
                }
            }
            if (this.videoFormat == null) {
                return false;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this.mVideoPath);
            this.videoOrientation = DataUtil.parseInt(retriever.extractMetadata(24));
            retriever.release();
            // Requests flexible YUV 4:2:0 output, which getOutputImage exposes as planes for
            // MediaUtil to pack.
            this.videoFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            this.videoWidth = this.videoFormat.getInteger("width");
            this.videoHeight = this.videoFormat.getInteger("height");
            this.videoFormat.setInteger("width", this.videoWidth);
            this.videoFormat.setInteger("height", this.videoHeight);
            this.decoder = MediaCodec.createDecoderByType(this.videoFormat.getString("mime"));
            this.decoder.configure(this.videoFormat, null, null, 0);
            this.decoder.start();
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    public int getCurFrameCount() {
        return this.frameCount;
    }

    /**
     * Pumps input and output until one output buffer is taken. Samples are queued with their own
     * timestamps. When the extractor runs dry, an empty buffer with flag 4 is queued; the output
     * side checks the same flag to detect the end.
     */
    public Bitmap getNextFrame() {
        if (!this.isInitSuc) {
            release();
            return null;
        }
        boolean isInputEos = this.inputEosQueued;
        boolean isOutputDone = false;
        Bitmap bitmap = null;
        while (!isOutputDone) {
            if (!isInputEos) {
                // At most one sample is fed per loop pass, after waiting up to 300 ms for a free
                // buffer; a timeout falls through to the output side.
                int inputBufferIndex = this.decoder.dequeueInputBuffer(300000L);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = this.decoder.getInputBuffer(inputBufferIndex);
                    int size = this.mediaExtractor.readSampleData(inputBuffer, 0);
                    if (size < 0) {
                        this.decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0L, 4);
                        isInputEos = true;
                        this.inputEosQueued = true;
                    } else {
                        long sampleTime = this.mediaExtractor.getSampleTime();
                        this.decoder.queueInputBuffer(inputBufferIndex, 0, size, sampleTime, 0);
                        this.mediaExtractor.advance();
                    }
                }
            }
            if (!isOutputDone) {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int outputBufferIndex = this.decoder.dequeueOutputBuffer(info, 300000L);
                // These negative indices are status codes; none consumes a frame, so the loop goes
                // round again and may feed more input.
                if (outputBufferIndex == -1) {
                    LogUtils.d(TAG, "no output available yet");
                    continue;
                }
                if (outputBufferIndex == -2) {
                    LogUtils.d(TAG, "decoder output format changed:" + this.decoder.getOutputFormat());
                    continue;
                }
                if (outputBufferIndex == -3) {
                    LogUtils.d(TAG, "decoder output buffers changed");
                    continue;
                }
                boolean shouldRender = info.size != 0;
                // The end flag returns null without counting a frame.
                if ((info.flags & 4) != 0) {
                    LogUtils.d(TAG, "output EOS");
                    this.decoder.releaseOutputBuffer(outputBufferIndex, shouldRender);
                    return null;
                }
                Image image = this.decoder.getOutputImage(outputBufferIndex);
                if (image != null) {
                    // The planes are packed in the layout the AVC encoder reports, queried again
                    // on every frame, then wrapped in a YuvImage with format 17 and round-tripped
                    // through JPEG.
                    byte[] bytes = MediaUtil.getBytesFromImageAsType(image, (Integer) MediaUtil.getEncoderSupportInfo().first);
                    Bitmap frameBitmap = MediaUtil.yuvImageToBitmap(new YuvImage(bytes, 17, image.getWidth(), image.getHeight(), null), image.getWidth(), image.getHeight());
                    Matrix matrix = new Matrix();
                    matrix.postRotate(this.videoOrientation);
                    // Rotating by 90 or 270 swaps width and height, so the bitmap's size can
                    // differ from getVideoWidth and getVideoHeight.
                    bitmap = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, true);
                    Bitmap.Config config = bitmap.getConfig();
                    Bitmap.Config targetConfig = Bitmap.Config.ARGB_8888;
                    // Copying keeps every returned frame in ARGB_8888.
                    if (config != targetConfig) {
                        bitmap = bitmap.copy(targetConfig, bitmap.isMutable());
                    }
                }
                this.frameCount++;
                this.decoder.releaseOutputBuffer(outputBufferIndex, shouldRender);
                isOutputDone = true;
            }
        }
        return bitmap;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    /**
     * Frees the extractor and decoder and clears both fields, so a second call does nothing.
     */
    public void release() {
        if (this.mediaExtractor != null) {
            this.mediaExtractor.release();
            this.mediaExtractor = null;
        }
        if (this.decoder != null) {
            this.decoder.release();
            this.decoder = null;
        }
    }
}
