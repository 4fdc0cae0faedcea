package com.sankuai.xm.im.bridge.business.proto.im;

/**
 * A group announcement as the server pushes it to the group service (GroupAnnouncementManager); no line of this
 * app reads its fields.
 */
public interface GroupProtoMessage {
}
