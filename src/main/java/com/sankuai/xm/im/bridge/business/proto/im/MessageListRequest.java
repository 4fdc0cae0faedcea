package com.sankuai.xm.im.bridge.business.proto.im;

/**
 * A web page's filter of the messages the IM client hears (MessagesPublisher registers it with IMClient). No line says
 * what one holds: the bridge makes none (ImProtoFactory.createMessageFilter).
 */
public interface MessageListRequest {
}
