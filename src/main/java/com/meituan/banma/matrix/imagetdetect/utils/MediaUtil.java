/*
 * Static helpers for cutting a recorded video into per-segment clips and for turning decoded
 * frames into bitmaps. divideVideo maps each key trace segment's absolute time range onto offsets
 * within the video. The video's absolute span comes from the first and last entries of a time
 * list. For each segment it builds an output path in a cache subfolder with generateTrimFilePath
 * and copies the matching samples with videoTrim. getBytesFromImageAsType, getEncoderSupportInfo
 * and yuvImageToBitmap form the frame path used by VideoShrinkHandler: plane bytes are packed into
 * a layout chosen from the AVC encoder's color formats, then compressed to JPEG and decoded back.
 * The remaining methods are small path and file helpers.
 */
package com.meituan.banma.matrix.imagetdetect.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.bean.KeyTraceSegment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediaUtil {
    /**
     * Layout codes accepted by getBytesFromImageAsType and returned by getEncoderSupportInfo; with
     * code 0 the chroma part of the packed output stays zero.
     */
    public static final int COLOR_FORMAT_NOT_SUPPORT = 0;
    public static final int COLOR_FORMAT_YUV420P_I420 = 1;
    public static final int COLOR_FORMAT_YUV420P_YV12 = 2;
    public static final int COLOR_FORMAT_YUV420SP_NV12 = 4;
    public static final int COLOR_FORMAT_YUV420SP_NV21 = 3;
    /**
     * Cache subfolder that generateTrimFilePath places trimmed clips in.
     */
    public static final String HYBRID_HYBRID_PATH = "TrafficLightVideoHybrid";
    public static final String HYBRID_ORIGIN_VIDEO_PATH = "TrafficLightVideo";
    private static final String TAG = "MediaUtil";

    /**
     * Returns the paths of clips that were trimmed successfully, in segment order; segment times
     * and timeList share one millisecond clock. Example: timeList from 10000 to 70000, segment
     * 20000–30000, maxVideoDuration 5000: the end is cut to 25000 and the clip covers offsets
     * 10000 to 15000.
     */
    public static List<String> divideVideo(String mediaPath, long maxVideoDuration, List<Object> keyTraceSegmentList, List<Long> timeList) {
        // At least three time points spanning a positive range are required; otherwise no clip is
        // produced.
        if (keyTraceSegmentList == null || keyTraceSegmentList.isEmpty() || timeList == null || timeList.size() <= 2
                || timeList.get(0).longValue() >= timeList.get(timeList.size() - 1).longValue()) {
            LogUtils.d(TAG, "key trace segment is empty or time list illegal");
            return new ArrayList<>();
        }
        ArrayList<String> divideVideoList = new ArrayList<>();
        int index = 0;
        for (Object keyTraceSegment : keyTraceSegmentList) {
            // Entries that DataUtil cannot turn into a segment are skipped without a log.
            KeyTraceSegment keyTraceSegmentInfo = DataUtil.getKeyTraceSegmentInfo(keyTraceSegment);
            if (keyTraceSegmentInfo != null) {
                long startTime = keyTraceSegmentInfo.startTime;
                long endTime = keyTraceSegmentInfo.endTime;
                long videoStartTime = timeList.get(0).longValue();
                long videoEndTime = timeList.get(timeList.size() - 1).longValue();
                if (startTime >= endTime) {
                    LogUtils.d(TAG, "key trace segment start time exceeds end time");
                } else if (endTime > videoStartTime && startTime < videoEndTime) {
                    long interval = endTime - startTime;
                    // Segments shorter than 1000 ms are dropped before any trimming.
                    if (interval < 1000) {
                        LogUtils.d(TAG, "key trace segment interval less than 1 second");
                    } else {
                        // A long segment keeps its start and is shortened from the end to
                        // maxVideoDuration.
                        if (interval > maxVideoDuration) {
                            endTime = maxVideoDuration + startTime;
                        }
                        long startOffset;
                        // Both ends are clamped into the video span: a segment starting before the
                        // video begins at offset 0, and one running past it ends at the video
                        // length.
                        if (startTime < videoStartTime) {
                            startOffset = 0;
                        } else {
                            startOffset = startTime - videoStartTime;
                        }
                        long endOffset;
                        if (endTime > videoEndTime) {
                            endOffset = videoEndTime - videoStartTime;
                        } else {
                            endOffset = endTime - videoStartTime;
                        }
                        LogUtils.d(TAG, "video trim offset time:" + startOffset + "/" + endOffset);
                        String generateTrimFilePath = generateTrimFilePath(mediaPath, String.valueOf(index));
                        if (videoTrim(mediaPath, generateTrimFilePath, startOffset, endOffset)) {
                            divideVideoList.add(generateTrimFilePath);
                        }
                        // The index grows for every attempted segment even when trimming fails, so
                        // each attempt gets its own file suffix.
                        index++;
                    }
                } else {
                    LogUtils.d(TAG, "key trace segment time has no intersection with video time list");
                }
            }
        }
        return divideVideoList;
    }

    /**
     * Builds the clip path inside the cache subfolder from the source's file name, inserting '_'
     * and the suffix before the extension. Example: /sdcard/v/rec.mp4 with suffix 0 gives
     * <cache>/TrafficLightVideoHybrid/rec_0.mp4, while a name without a dot becomes rec0. Returns
     * an empty string for an empty path or a path with no '/'.
     */
    public static String generateTrimFilePath(String path, String suffix) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String fileName = getFileName(path);
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        path = getFileDir(CommonAgent.getApplication(), HYBRID_HYBRID_PATH) + File.separator + fileName;
        // The dot is searched for in the full path only when the file name itself has one, so a
        // dot in a folder name is never taken as the extension.
        int lastIndexOf = fileName.lastIndexOf('.') == -1 ? -1 : path.lastIndexOf('.');
        StringBuilder stringBuilder = new StringBuilder();
        if (lastIndexOf == -1) {
            stringBuilder.append(path);
            stringBuilder.append(suffix);
        } else {
            stringBuilder.append(path.substring(0, lastIndexOf));
            stringBuilder.append('_');
            stringBuilder.append(suffix);
            stringBuilder.append(path.substring(lastIndexOf));
        }
        return stringBuilder.toString();
    }

    /**
     * Packs the three planes of a YUV 4:2:0 Image into one tightly packed array: full luma first,
     * then chroma in the order that type selects. The size comes from the format's bits per pixel;
     * at 12 bits that is width*height*3/2 bytes, and each chroma plane holds a quarter of the
     * pixels.
     */
    public static byte[] getBytesFromImageAsType(Image image, int type) {
        Image.Plane[] planes = image.getPlanes();
        int width = image.getWidth();
        int height = image.getHeight();
        int format = image.getFormat();
        byte[] result = new byte[((ImageFormat.getBitsPerPixel(format) * (width * height)) / 8)];
        int chromaSize = (width * height) / 4;
        byte[] uByteTemp = new byte[chromaSize];
        byte[] vByteTemp = new byte[chromaSize];
        int pos = 0;
        int uPos = 0;
        int vPos = 0;
        for (int i = 0; i < planes.length; i++) {
            int pixelStride = planes[i].getPixelStride();
            int rowStride = planes[i].getRowStride();
            ByteBuffer buffer = planes[i].getBuffer();
            // Each plane buffer is copied out whole so that strides can be walked by plain
            // indexing.
            byte[] data = new byte[buffer.capacity()];
            buffer.get(data);
            if (i == 0) {
                int k = 0;
                // Only width bytes per row are kept; stepping by rowStride skips the padding at
                // the end of each row.
                for (int row = 0; row < height; row++) {
                    System.arraycopy(data, k, result, pos, width);
                    k += rowStride;
                    pos += width;
                }
            } else if (i == 1) {
                int k = 0;
                for (int row = 0; row < height / 2; row++) {
                    // Taking every pixelStride-th byte yields width/2 samples per row for both
                    // interleaved (stride 2) and planar (stride 1) chroma.
                    for (int col = 0; col < width / 2; col++) {
                        uByteTemp[uPos] = data[k];
                        k += pixelStride;
                        uPos++;
                    }
                    // skip the row padding
                    if (pixelStride == 2) {
                        // With stride 2 the row walk has already moved width bytes, so rowStride -
                        // width remains; for example, width 640 and rowStride 704 skip 64 bytes.
                        k += rowStride - width;
                    } else if (pixelStride == 1) {
                        // With stride 1 only width/2 bytes were walked, so rowStride - width/2
                        // remains.
                        k += rowStride - (width / 2);
                    }
                }
            } else if (i == 2) {
                int k = 0;
                for (int row = 0; row < height / 2; row++) {
                    for (int col = 0; col < width / 2; col++) {
                        vByteTemp[vPos] = data[k];
                        k += pixelStride;
                        vPos++;
                    }
                    // Same row-end handling as the U plane above.
                    if (pixelStride == 2) {
                        k += rowStride - width;
                    } else if (pixelStride == 1) {
                        k += rowStride - (width / 2);
                    }
                }
            }
        }
        // The planar layouts place whole U and V blocks after luma in opposite orders. The
        // semi-planar layouts interleave V then U (NV21) or U then V (NV12), one pair per chroma
        // sample. Any other type leaves the chroma region zeroed.
        if (type == COLOR_FORMAT_YUV420P_I420) {
            System.arraycopy(uByteTemp, 0, result, pos, chromaSize);
            System.arraycopy(vByteTemp, 0, result, pos + chromaSize, chromaSize);
        } else if (type == COLOR_FORMAT_YUV420P_YV12) {
            System.arraycopy(vByteTemp, 0, result, pos, chromaSize);
            System.arraycopy(uByteTemp, 0, result, pos + chromaSize, chromaSize);
        } else if (type == COLOR_FORMAT_YUV420SP_NV21) {
            for (int j = 0; j < chromaSize; j++) {
                result[pos] = vByteTemp[j];
                result[pos + 1] = uByteTemp[j];
                pos += 2;
            }
        } else if (type == COLOR_FORMAT_YUV420SP_NV12) {
            for (int j = 0; j < chromaSize; j++) {
                result[pos] = uByteTemp[j];
                result[pos + 1] = vByteTemp[j];
                pos += 2;
            }
        }
        return result;
    }

    /**
     * Finds the first encoder that lists video/avc and reports which of the two known layouts it
     * accepts, plus whether it supports bitrate mode 2. Returns the not-supported code and false
     * when no such encoder exists.
     */
    public static Pair<Integer, Boolean> getEncoderSupportInfo() {
        int colorFormat = COLOR_FORMAT_NOT_SUPPORT;
        MediaCodecInfo codecInfo = null;
        MediaCodecInfo[] mediaCodecInfos = new MediaCodecList(0).getCodecInfos();
        for (MediaCodecInfo info : mediaCodecInfos) {
            if (info.isEncoder()) {
                String[] types = info.getSupportedTypes();
                for (String type : types) {
                    if ("video/avc".equals(type)) {
                        codecInfo = info;
                        break;
                    }
                }
                if (codecInfo != null) {
                    break;
                }
            }
        }
        if (codecInfo == null) {
            return new Pair<>(COLOR_FORMAT_NOT_SUPPORT, Boolean.FALSE);
        }
        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType("video/avc");
        MediaCodecInfo.EncoderCapabilities encoderCapabilities = codecCapabilities.getEncoderCapabilities();
        // Every color format is checked and the last match wins: a list of 21 then 19 yields I420,
        // while 19 then 21 yields NV12.
        for (int cf : codecCapabilities.colorFormats) {
            switch (cf) {
                case 19:
                    colorFormat = COLOR_FORMAT_YUV420P_I420;
                    break;
                case 21:
                    colorFormat = COLOR_FORMAT_YUV420SP_NV12;
                    break;
                default:
                    break;
            }
        }
        // The encoder's answer for bitrate mode 2 is returned as the CBR flag.
        boolean isCbrModeSupport = encoderCapabilities.isBitrateModeSupported(2);
        return new Pair<>(colorFormat, isCbrModeSupport);
    }

    /**
     * Returns the absolute path of a child folder of the app cache directory and creates it if
     * needed. mkdir makes only one level, so childPath must be a single name. Returns an empty
     * string for a null context, a failed mkdir or an exception.
     */
    public static String getFileDir(Context context, String childPath) {
        if (context == null) {
            return "";
        }
        try {
            String dirSource = context.getCacheDir().getAbsolutePath() + File.separator + childPath;
            File dir = new File(dirSource);
            if (dir.exists() || dir.mkdir()) {
                return dirSource;
            }
            return "";
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return "";
        }
    }

    /**
     * Returns the text after the last '/'; with no slash the result is empty, so a bare file name
     * yields no name.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int pos = path.lastIndexOf("/");
        return pos != -1 ? path.substring(pos + 1) : "";
    }

    /**
     * Cuts the name at its last dot; a name without a dot comes back unchanged.
     */
    public static String removeSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int pos = fileName.lastIndexOf('.');
        if (pos == -1) {
            return fileName;
        }
        return fileName.substring(0, pos);
    }

    /**
     * Writes the bitmap as JPEG at quality 100; try-with-resources closes the stream, and false
     * means null input or a write error.
     */
    public static boolean saveBitmapToLocal(Bitmap bitmap, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            LogUtils.d(TAG, "The picture is save to your phone!");
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return false;
        }
    }

    /**
     * Copies the samples between startMs and endMs from the first video track into a new file
     * without decoding; other tracks are not carried over. Output timestamps are rebuilt from 0 at
     * a fixed step taken from the source, not copied. Returns false when there is no video track,
     * the start lies past the track duration, or any step throws.
     */
    public static boolean videoTrim(String path, String outputPath, long startMs, long endMs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(path);
            retriever.setDataSource(path);
            muxer = new MediaMuxer(outputPath, 0);
            // The source's rotation metadata is passed on so the clip plays with the same
            // orientation.
            muxer.setOrientationHint(DataUtil.parseInt(retriever.extractMetadata(24)));
            int index = 0;
            int muxerTrackIndex = 0;
            boolean hasVideoTrack = false;
            int maxInputSize = 0;
            while (index < extractor.getTrackCount()) {
                MediaFormat trackFormat = extractor.getTrackFormat(index);
                String mime = trackFormat.getString("mime");
                if (!TextUtils.isEmpty(mime) && mime.startsWith("video/")) {
                    // The largest sample size sets the size of the one buffer reused for every
                    // read.
                    maxInputSize = trackFormat.getInteger("max-input-size");
                    // the track duration is in microseconds, the trim range in milliseconds
                    long durationMs = trackFormat.getLong("durationUs") / 1000;
                    if (startMs > durationMs) {
                        return false;
                    }
                    // An end past the track is clamped to the track's duration, while a start past
                    // it fails the trim.
                    if (endMs > durationMs) {
                        endMs = durationMs;
                    }
                    muxerTrackIndex = muxer.addTrack(trackFormat);
                    hasVideoTrack = true;
                    break;
                }
                index++;
            }
            if (!hasVideoTrack) {
                return false;
            }
            long startUs = startMs * 1000;
            long endUs = endMs * 1000;
            ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
            // The muxer must be started after addTrack and before the first writeSampleData.
            muxer.start();
            extractor.selectTrack(index);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            bufferInfo.presentationTimeUs = 0;
            // estimate the frame interval from two consecutive samples
            extractor.readSampleData(buffer, 0);
            if (extractor.getSampleFlags() == 1) {
                extractor.advance();
            }
            extractor.readSampleData(buffer, 0);
            long firstTime = extractor.getSampleTime();
            extractor.advance();
            extractor.readSampleData(buffer, 0);
            long secondTime = extractor.getSampleTime();
            // The gap between two consecutive sample times becomes the fixed step per written
            // frame; samples at 33333 and 66666 µs give a step of 33333 µs.
            long duration = Math.abs(secondTime - firstTime);
            extractor.seekTo(startUs, 2);
            // If seekTo landed earlier than the requested start, the start moves back to that
            // sample so the clip begins there.
            startUs = Math.min(startUs, extractor.getSampleTime());
            while (true) {
                // Reading stops at the end of the track (negative size) or at the first sample
                // after endUs.
                int readSampleSize = extractor.readSampleData(buffer, 0);
                if (readSampleSize < 0) {
                    break;
                }
                long sampleTime = extractor.getSampleTime();
                // Samples before the sync frame that seekTo landed on are skipped here.
                if (sampleTime < startUs) {
                    extractor.advance();
                    continue;
                }
                if (sampleTime > endUs) {
                    break;
                }
                int sampleFlags = extractor.getSampleFlags();
                // Flags are read before advance because advance moves the extractor on to the next
                // sample.
                extractor.advance();
                bufferInfo.offset = 0;
                bufferInfo.size = readSampleSize;
                bufferInfo.flags = sampleFlags;
                muxer.writeSampleData(muxerTrackIndex, buffer, bufferInfo);
                // Each written sample takes the next synthetic timestamp, so the first written
                // frame sits at 0.
                bufferInfo.presentationTimeUs += duration;
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
            return false;
        } finally {
            try {
                // Stop is tried on its own because it throws for a muxer that never started, and
                // release must still run.
                if (muxer != null) {
                    try {
                        muxer.stop();
                    } catch (Exception e) {
                        // a muxer that was never started cannot be stopped
                    }
                    muxer.release();
                }
                extractor.release();
                retriever.release();
            } catch (Exception e) {
                // release failures are ignored
            }
        }
    }

    /**
     * Compresses the given rectangle of the YUV image to JPEG at quality 100 and decodes it back;
     * this round trip is how YUV data becomes RGB pixels here.
     */
    public static Bitmap yuvImageToBitmap(YuvImage yuvImage, int width, int height) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
        byte[] byteArray = stream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return bitmap;
    }
}
