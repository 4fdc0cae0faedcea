package com.sankuai.xm.im;

/**
 * Per kind of chat settings the IM client is given at start.
 */
public final class SessionConfig {

    /** The kinds of chat: one peer, a group, a public account. */
    public enum ChatType {
        PEER_CHAT,
        GROUP_CHAT,
        PUB_CHAT
    }

    /** Marks a kind of chat as served with the IM 3.0 protocol. */
    public static final class IM30Config {
    }
}
