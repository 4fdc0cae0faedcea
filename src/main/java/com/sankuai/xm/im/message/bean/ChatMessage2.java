package com.sankuai.xm.im.message.bean;

/**
 * A message shown in a conversation (as against data and notice messages).
 */
public class ChatMessage2 extends Message2 {
}
