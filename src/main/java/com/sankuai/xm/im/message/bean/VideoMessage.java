package com.sankuai.xm.im.message.bean;

/**
 * A video message; msgType 3 (the push notification shows it as a video). path is the local file,
 * url (MediaMessage) the uploaded one; timestamp is when the video was taken, duration and size
 * its length and bytes, width and height its frame.
 */
public class VideoMessage extends MediaMessage {
    public String path;
    public long timestamp;
    public int duration;
    public short width;
    public short height;
    public long size;

    public VideoMessage() {
        setMsgType(3);
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof VideoMessage) {
            VideoMessage video = (VideoMessage) origin;
            path = video.path;
            timestamp = video.timestamp;
            duration = video.duration;
            width = video.width;
            height = video.height;
            size = video.size;
        }
    }
}
