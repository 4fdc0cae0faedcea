package com.sankuai.xm.im.bridge.business.proto.im;

/**
 * A web page's cache of the messages the IM client hears (MessagesPublisher registers it with IMClient). No line says
 * what one holds: the bridge makes none (ImProtoFactory.createMessageCache).
 */
public interface MessageListCursor {
}
