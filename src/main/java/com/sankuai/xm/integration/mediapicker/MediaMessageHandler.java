package com.sankuai.xm.integration.mediapicker;

import android.media.MediaMetadataRetriever;

import com.sankuai.xm.im.message.api.MediaInfoApi;

import java.util.HashMap;
import java.util.Map;

/**
 * The media tools' message service: it reads a picked video's duration (ms), width and height for
 * its message; a file it cannot read gives none of them.
 */
public final class MediaMessageHandler implements MediaInfoApi {
    @Override
    public Map<String, String> getMediaInfo(String path) {
        Map<String, String> info = new HashMap<>();
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            info.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.put("width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.put("height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            info.clear();
        }
        return info;
    }
}
