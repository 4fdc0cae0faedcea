package com.sankuai.xm.im.message.bean;

/**
 * An image message; msgType 4. url is the normal image, thumbUrl and largeUrl the preview and the
 * full size; format is the file suffix ("jpg", "png", "gif" ...), orientation the EXIF one.
 */
public class ImageMessage extends MediaMessage {
    public int messageType;
    public String format;
    public int orientation;
    public int width;
    public int height;
    public String thumbUrl;
    public String largeUrl;

    public ImageMessage() {
        setMsgType(4);
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) origin;
            messageType = image.messageType;
            format = image.format;
            orientation = image.orientation;
            width = image.width;
            height = image.height;
            thumbUrl = image.thumbUrl;
            largeUrl = image.largeUrl;
        }
    }
}
