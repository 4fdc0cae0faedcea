package com.meituan.msi.pike;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages received on the long link, as dispatched to the page.
 */
public class PikeMessageResponse {
    public final List<Message> messageList = new ArrayList<>();

    public static class Message {
        public String bizId;
        public String messageId;
        public String content;
    }
}
