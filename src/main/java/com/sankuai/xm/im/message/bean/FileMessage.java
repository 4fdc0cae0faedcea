package com.sankuai.xm.im.message.bean;

/**
 * A file message; msgType 8: the file's id on the server, its name, size in bytes and type.
 */
public class FileMessage extends MediaMessage {
    public String fileId;
    public String name;
    public long size;
    public String fileType;

    public FileMessage() {
        setMsgType(8);
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof FileMessage) {
            FileMessage file = (FileMessage) origin;
            fileId = file.fileId;
            name = file.name;
            size = file.size;
            fileType = file.fileType;
        }
    }
}
