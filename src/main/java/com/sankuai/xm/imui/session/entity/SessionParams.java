package com.sankuai.xm.imui.session.entity;

/**
 * Options of one chat screen: whether text chunks of streamed messages are shown, whether long
 * texts are folded until the user unfolds them, and whether the history the device lacks is fetched
 * from the IM server when the chat opens.
 */
public class SessionParams {
    public boolean imChunkEnabled;
    public boolean longTextFoldEnabled = true;
    public boolean remoteLoadEnabled = true;

    public boolean isImChunkEnabled() {
        return imChunkEnabled;
    }

    public boolean isLongTextFoldEnabled() {
        return longTextFoldEnabled;
    }

    public boolean isRemoteLoadEnabled() {
        return remoteLoadEnabled;
    }
}
