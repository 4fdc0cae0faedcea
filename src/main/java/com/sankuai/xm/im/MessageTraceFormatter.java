/*
 * Trace formatter that casts its argument to ChatMessage2 and renders it as msgUuid and msgId
 * joined by a slash, for example "u1/42".
 */
package com.sankuai.xm.im;

import com.sankuai.xm.base.trace.TraceFormatter;
import com.sankuai.xm.im.message.bean.ChatMessage2;

public final class MessageTraceFormatter implements TraceFormatter {
    @Override // com.sankuai.xm.base.trace.TraceFormatter
    public final String format(Object obj) {
        ChatMessage2 chatMessage2 = (ChatMessage2) obj;
        return chatMessage2.getMsgUuid() + "/" + chatMessage2.getMsgId();
    }
}
