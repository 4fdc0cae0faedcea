/*
 * Reads and caches per-path video metadata: size, rotation in degrees and duration in
 * milliseconds. Every getter first calls getCachedMeta, which lazily creates a shared LRU cache of
 * 20 entries. It then fills only the fields still at -1 by opening the source with MediaExtractor
 * or MediaMetadataRetriever, and stores the same MediaMeta object back, so callers share the
 * cached instance. Failed reads are swallowed or logged and mostly leave fields at -1, so they are
 * retried on the next call.
 */
package com.dianping.video.util;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;
import android.webkit.URLUtil;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.video.config.PeacockHornConfig;
import com.dianping.video.log.GlideModelCache;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.MtContentResolver;

import java.io.IOException;
import java.util.HashMap;

public final class VideoMetaUtil {
    /**
     * Maps a short codec name to its MIME type; only "h264" is registered.
     */
    private static HashMap<String, String> map = new HashMap<>();

    static {
        map.put("h264", MediaFormat.MIMETYPE_VIDEO_AVC);
    }

    /**
     * Each field uses -1 for not yet read, and the getters fill them independently.
     */
    public static final class MediaMeta {
        public int width = -1;
        public int height = -1;
        //辅助数据，0 90 180 270
        public int rotation = -1;
        //单位：mill
        public long duration = -1;

        /**
         * Swaps axes for quarter turns, e.g. a 1920x1080 track with rotation 90 displays 1080 wide
         * and 1920 high; any other value, including -1, keeps the coded axes.
         */
        public final int getDisplayHeight() {
            return (rotation == 90 || rotation == 270) ? width : height;
        }

        public final int getDisplayWidth() {
            return (rotation == 90 || rotation == 270) ? height : width;
        }

        /**
         * Narrowing cast, exact only for durations up to Integer.MAX_VALUE milliseconds (about
         * 24.8 days).
         */
        public final int getDurationMillis() {
            return (int) duration;
        }
    }

    /**
     * Created only inside getCachedMeta, so every method calls that first, before any cache.put.
     */
    public static LruCache<String, MediaMeta> cache;

    public static MediaMeta getCachedMeta(String path) {
        if (cache == null) {
            cache = new LruCache<>(20);
        }
        return cache.get(path);
    }

    public static MediaMeta getMediaMeta(Context context, String path) throws IOException {
        MediaMeta meta = getCachedMeta(path);
        if (meta == null) {
            meta = new MediaMeta();
        }

        // getVideoSize returns {0, 0} on failure, which is stored here and cached below, so later
        // calls reuse 0 by 0 instead of retrying.
        if (meta.width == -1 || meta.height == -1) {
            int[] size = getVideoSize(context, path);
            meta.width = size[0];
            meta.height = size[1];
        }

        // Both values come from one retriever, and parsing stops at the first failure, so a
        // missing rotation also leaves duration at -1; duration is parsed with Integer.parseInt
        // here, unlike Long.parseLong in getDuration.
        if (meta.rotation == -1 || meta.duration == -1) {
            MediaMetadataRetriever metadataRetriever = null;
            try {
                metadataRetriever = new MediaMetadataRetriever();
                if (URLUtil.isContentUrl(path)) {
                    metadataRetriever.setDataSource(context, Uri.parse(path));
                } else {
                    metadataRetriever.setDataSource(path);
                }
                meta.rotation = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                meta.duration = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception ignored) {

            } finally {
                // release() is the only checked IOException that can leave this method, which the
                // throws clause covers.
                if (metadataRetriever != null) {
                    metadataRetriever.release();
                }
            }
        }


        // Cached even when some fields are still -1, so only those are fetched next time.
        cache.put(path, meta);

        return meta;
    }

    /**
     * {@link android.media.MediaMetadataRetriever#extractMetadata(int)}
     *
     * @see android.media.MediaMetadataRetriever#METADATA_KEY_VIDEO_ROTATION
     */
    public static int getRotation(Context context, String path) {
        MediaMeta meta = getCachedMeta(path);
        if (meta == null) {
            meta = new MediaMeta();
        }

        // Only a known rotation is served from the cache; put stores the entry again.
        if (meta.rotation != -1) {
            cache.put(path, meta);
            return meta.rotation;
        }

        // Any failure returns 0 but leaves rotation at -1, so the next call opens the source
        // again.
        int rotation = 0;
        MediaMetadataRetriever metadataRetriever = null;
        try {
            metadataRetriever = new MediaMetadataRetriever();
            if (URLUtil.isContentUrl(path)) {
                metadataRetriever.setDataSource(context, Uri.parse(path));
            } else {
                metadataRetriever.setDataSource(path);
            }
            String s = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotation = Integer.parseInt(s);

            meta.rotation = rotation;
            cache.put(path, meta);
        } catch (Exception ignored) {

        } finally {
            if (metadataRetriever != null) {
                try {
                    metadataRetriever.release();
                } catch (java.io.IOException ignored) {
                    // release() declares IOException since API 29
                }
            }
        }

        return rotation;
    }

    /**
     * {@link android.media.MediaMetadataRetriever#METADATA_KEY_DURATION}
     *
     * @return 单位：mill
     */
    public static long getDuration(Context context, String path) {
        MediaMeta meta = getCachedMeta(path);
        if (meta == null) {
            meta = new MediaMeta();
        }

        if (meta.duration != -1) {
            cache.put(path, meta);
            return meta.duration;
        }

        //单位;毫秒
        long durationMills = 0;
        MediaMetadataRetriever metadataRetriever = null;
        try {
            metadataRetriever = new MediaMetadataRetriever();
            if (URLUtil.isContentUrl(path)) {
                metadataRetriever.setDataSource(context, Uri.parse(path));
            } else {
                metadataRetriever.setDataSource(path);
            }
            String s = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMills = Long.parseLong(s);
            meta.duration = durationMills;
            cache.put(path, meta);
        } catch (Exception ignored) {

        } finally {
            if (metadataRetriever != null) {
                try {
                    metadataRetriever.release();
                } catch (java.io.IOException ignored) {
                    // release() declares IOException since API 29
                }
            }
        }

        return durationMills;
    }

    public static boolean isReadable(Context context, String path, String biz) {
        // A content URI counts as readable only if the privacy resolver for biz opens a read-only
        // descriptor, which is closed at once; a failure there is logged and gives false. Other
        // paths must be non-empty and are then checked with ErrorMessageAndFileSteps.fileExists.
        if (URLUtil.isContentUrl(path)) {
            try {
                MtContentResolver contentSolver =
                        Privacy.createContentResolver(context, biz);
                Uri contentUri = Uri.parse(path);
                ParcelFileDescriptor parcelFd = contentSolver.resolver.openFileDescriptor(contentUri, "r");
                try {
                    parcelFd.close();
                } catch (Exception ex) {
                    // ignored
                }
                return true;
            } catch (Exception e) {
                setLog(e);
            }
        } else {
            if (DiagnosticUtils.isEmpty(path)) {
                return false;
            }
            return ErrorMessageAndFileSteps.fileExists(path);
        }
        return false;
    }

    private static void setLog(Exception e) {
        GlideModelCache.getInstance().logNormal(VideoMetaUtil.class, DiagnosticUtils.stackTraceToString(e));
    }

    /**
     * Starts from display-width and display-height when both exist; if the track has a sample
     * aspect ratio and PeacockHornConfig.calculateSarSize is on, the width is recomputed from it;
     * a result with a side of 0 or less falls back to the coded KEY_WIDTH by KEY_HEIGHT.
     */
    public static int[] getSizeFromFormat(MediaFormat format) {
        int width = 0;
        int height = 0;

        if (format.containsKey("display-width") && format.containsKey("display-height")) {
            width = format.getInteger("display-width");
            height = format.getInteger("display-height");
        }

        //先将宽高矫正
        //SAR: sample aspect ratio
        if (format.containsKey("sar-width") && format.containsKey("sar-height") && PeacockHornConfig.calculateSarSize) {
            int sarWidth = format.getInteger("sar-width");
            int sarHeight = format.getInteger("sar-height");

            int trueWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            int trueHeight = format.getInteger(MediaFormat.KEY_HEIGHT);

            if (height <= 0) {
                height = trueHeight;
            }

            // Integer math runs left to right: coded 720x576 with SAR 16:15 and no display size
            // gives height 576 and width 576*16/15 = 614, then 614*720/576 = 767, so 767x576; with
            // sarHeight or trueHeight 0 the width stays as it was.
            if (sarHeight > 0 && trueHeight > 0) {
                //宽高比例作用于宽
                width = height * sarWidth / sarHeight * trueWidth / trueHeight;
            }
        }

        // Covers no display size, a SAR step that was skipped with the width unset, or a zero
        // width from the SAR step.
        if (width <= 0 || height <= 0) {
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
        }

        return new int[]{width, height};
    }

    public static int[] getVideoSize(Context context, String path) {
        MediaMeta meta = getCachedMeta(path);
        if (meta == null) {
            meta = new MediaMeta();
        }

        // Both sides must be known to skip opening the extractor.
        if (meta.width != -1 && meta.height != -1) {
            cache.put(path, meta);
            return new int[]{meta.width, meta.height};
        }

        MediaExtractor extractor = new MediaExtractor();
        try {
            if (URLUtil.isContentUrl(path)) {
                extractor.setDataSource(context, Uri.parse(path), null);
            } else {
                extractor.setDataSource(path);
            }
            int count = extractor.getTrackCount();
            // Only the first video track counts; its size is cached and returned.
            for (int index = 0; index < count; ++index) {
                MediaFormat format = extractor.getTrackFormat(index);
                String mimetype = format.getString(MediaFormat.KEY_MIME);
                if (mimetype.startsWith("video/")) {
                    int[] size = getSizeFromFormat(format);
                    meta.width = size[0];
                    meta.height = size[1];
                    cache.put(path, meta);
                    return size;
                }
            }
        } catch (Exception e) {
            setLog(e);
        } finally {
            extractor.release();
        }
        // Reached on failure or with no video track; 0 by 0 is returned without being cached, so
        // the next call retries.
        return new int[]{0, 0};
    }
}
