/*
 * Formats an IMClient.MessageHolder for traces as its message's msgUuid and msgId joined by a
 * slash, for example "u1/42". If the holder's message is null, it returns the text "null".
 */
package com.sankuai.xm.im;

import com.sankuai.xm.base.trace.TraceFormatter;

public final class MessageHolderTraceFormatter implements TraceFormatter {
    @Override // com.sankuai.xm.base.trace.TraceFormatter
    public final String format(Object obj) {
        IMClient.MessageHolder holder = (IMClient.MessageHolder) obj;
        if (holder.message == null) {
            return "null";
        }
        return holder.message.getMsgUuid() + "/" + holder.message.getMsgId();
    }
}
