package com.sankuai.xm.im.message.bean;

/**
 * A message that carries a file (image, video, voice, file): where the file is, the state of its
 * transfer (fileStatus: 2 uploading, 3 done, 4 failed ...) and of its last operation.
 */
public class MediaMessage extends ChatMessage2 {
    public String url;
    public int fileStatus;
    public int operationStatus;
    public int mediaType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public int getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(int operationStatus) {
        this.operationStatus = operationStatus;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof MediaMessage) {
            MediaMessage media = (MediaMessage) origin;
            url = media.url;
            fileStatus = media.fileStatus;
            operationStatus = media.operationStatus;
            mediaType = media.mediaType;
        }
    }
}
