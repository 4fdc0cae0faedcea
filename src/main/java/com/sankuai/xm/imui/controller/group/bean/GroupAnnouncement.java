package com.sankuai.xm.imui.controller.group.bean;

/**
 * A group's announcement as the local database keeps it (table group_announcement, one row per
 * group id): its id, text, editor and edit time, whether the user has read it and how many unread.
 */
public class GroupAnnouncement {
    private long gid;
    private long announcementId;
    private String content;
    private String editor;
    private long editorUid;
    private long editorTime;
    private short read;
    private int unreadCount;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getAnnouncementId() {
        return announcementId;
    }

    public void setAnnouncementId(long announcementId) {
        this.announcementId = announcementId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public long getEditorUid() {
        return editorUid;
    }

    public void setEditorUid(long editorUid) {
        this.editorUid = editorUid;
    }

    public long getEditorTime() {
        return editorTime;
    }

    public void setEditorTime(long editorTime) {
        this.editorTime = editorTime;
    }

    public short getRead() {
        return read;
    }

    public void setRead(short read) {
        this.read = read;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
