/*
 * Helpers for inspecting media before decoding: they pick a video or audio track index from a
 * MediaExtractor, taking Dolby Vision only when a decoder exists for it or as a last resort. They
 * also run simple path and permission checks and log track formats. The track pickers return -1
 * when nothing matches and never select a track on the extractor.
 */
package com.dianping.video.util;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dianping.video.log.GlideModelCache;
import com.meituan.android.privacy.interfaces.Privacy;

import java.io.File;

public final class MediaTrackUtil {

    public static int findDolbyVisionTrack(MediaExtractor extractor) {
        int count = extractor.getTrackCount();
        int selected = -1;

        // isSupport becomes true only if some decoder, not an encoder, on the device lists a MIME
        // type that contains both "video" and "dolby".
        MediaCodecList mediaCodecList = new MediaCodecList(0);
        MediaCodecInfo[] infoList = mediaCodecList.getCodecInfos();
        boolean isSupport = false;
        for (MediaCodecInfo info : infoList) {
            for (String type : info.getSupportedTypes()) {
                if (info.getCapabilitiesForType(type).getMimeType().contains("video") && info.getCapabilitiesForType(type).getMimeType().contains("dolby")) {
                    if (!info.isEncoder()) {
                        isSupport = true;
                    }
                }
            }
        }

        // A supported Dolby Vision track wins at once; otherwise the last plain video track is
        // kept, e.g. tracks [video/avc, audio/mp4a, video/dolby-vision] give 2 with such a decoder
        // and 0 without.
        for (int index = 0; index < count; ++index) {
            MediaFormat format = extractor.getTrackFormat(index);
            String mimetype = format.getString(MediaFormat.KEY_MIME);
            if ("video/dolby-vision".equals(mimetype)) {
                if (isSupport) {
                    selected = index;
                    break;
                }
            } else if (mimetype.startsWith("video/")) {
                selected = index;
            }
        }

        return selected;
    }

    public static int findTrackByMime(MediaExtractor extractor, String mime) {
        int count = extractor.getTrackCount();
        int selected = -1;
        // Returns the first track whose MIME starts with the prefix; for a video prefix, Dolby
        // Vision tracks are only remembered (the last one seen), e.g. [video/dolby-vision,
        // video/hevc] with "video/" gives 1, and [video/dolby-vision] alone gives 0.
        for (int index = 0; index < count; ++index) {
            MediaFormat format = extractor.getTrackFormat(index);
            String mimetype = format.getString(MediaFormat.KEY_MIME);
            //dolby vision 仅作备选
            if (mime.startsWith("video/") && "video/dolby-vision".equals(mimetype)) {
                selected = index;
            } else if (mimetype.startsWith(mime)) {
                return index;
            }
        }

        return selected;
    }

    public static boolean hasAudioTrack(Context context, String path) {
        MediaExtractor extractor = new MediaExtractor();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int selected = -1;

        // Content URIs are opened through the Context, anything else as a plain path; any failure
        // leaves selected at -1, so the answer is false.
        try {
            if (URLUtil.isContentUrl(path)) {
                extractor.setDataSource(context, Uri.parse(path), null);
            } else {
                extractor.setDataSource(path);
            }
            selected = findTrackByMime(extractor, "audio/");
        } catch (Exception ignored) {

        }

        extractor.release();

        return selected != -1;
    }


    public static boolean canRead(Context context, String path, String biz) {
        try {
            // Only content URIs are checked, through the storage-read permission guard for biz;
            // any other path returns true without touching the file system, and a null path throws
            // inside the try and gives false.
            if (path.startsWith("content")) {
                return Privacy.createPermissionGuard().checkPermission(context, "Storage.read", biz) > 0;
            }
            new File(path);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean fileExists(String path) {
        // Only emptiness is tested; the File below is never queried, so any non-empty path gives
        // true.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        new File(path);
        return true;
    }


    public static void logTracks(MediaExtractor extractor) {
        // Log tracks
        int trackCount = extractor.getTrackCount();
        // Track numbers in the log are 1-based, e.g. "track 1/2".
        for (int trackNum = 0; trackNum < trackCount; trackNum++) {
            MediaFormat trackFormat = extractor.getTrackFormat(trackNum);
            GlideModelCache.getInstance().logNormalWithTag(MediaTrackUtil.class, "TrackInfo", "track " + (trackNum + 1) + "/" + trackCount + ": MediaFormat=" + trackFormat);
        }
    }
}
