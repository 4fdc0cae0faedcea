package com.tencent.cloud.tuikit.engine.extension;

/**
 * Stand-in for the room SDK's conference invitation manager types.
 */
public interface TUIConferenceInvitationManager {

    interface Observer {
    }
}
