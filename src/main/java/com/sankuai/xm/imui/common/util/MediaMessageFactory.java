package com.sankuai.xm.imui.common.util;

import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.VideoMessage;

/** Builds the messages for media picked or recorded in the chat. */
public final class MediaMessageFactory {

    private MediaMessageFactory() {
    }

    /**
     * A video message for the file at localPath; url is its uploaded address ("" until uploaded),
     * time when it was taken, duration, frame size and byte size as the media info reads them.
     */
    public static MediaMessage createMediaMessage(String localPath, String url, long time, int duration,
                                                  short width, short height, long size) {
        VideoMessage message = new VideoMessage();
        message.path = localPath;
        message.setUrl(url);
        message.timestamp = time;
        message.duration = duration;
        message.width = width;
        message.height = height;
        message.size = size;
        return message;
    }
}
