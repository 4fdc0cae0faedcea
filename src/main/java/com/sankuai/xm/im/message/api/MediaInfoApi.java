package com.sankuai.xm.im.message.api;

import java.util.Map;

/**
 * Reads a picked video's facts ("duration", "width", "height" as text) for its message. The media
 * tools register it (MediaToolRegistry: MediaMessageHandler); without one, picked videos are skipped.
 */
public interface MediaInfoApi {
    Map<String, String> getMediaInfo(String path);
}
