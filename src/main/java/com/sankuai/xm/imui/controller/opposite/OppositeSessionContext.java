package com.sankuai.xm.imui.controller.opposite;

/**
 * What the read-receipt list needs to know of the open conversation: whose messages are the user's own.
 */
public final class OppositeSessionContext {
    public long selfUid;
}
