package com.sankuai.xm.imui.session;

/**
 * Options of one chat screen: whether text chunks of streamed messages are shown and whether long
 * texts are folded until the user unfolds them.
 */
public class SessionParams {
    public boolean imChunkEnabled;
    public boolean longTextFoldEnabled = true;

    public boolean isImChunkEnabled() {
        return imChunkEnabled;
    }

    public boolean isLongTextFoldEnabled() {
        return longTextFoldEnabled;
    }
}
