/*
 * Renders a SessionEntry for traces as sessionKey, version and its message's msgUuid, separated by
 * colons. As a result, the same session shows a different string after each version change.
 */
package com.sankuai.xm.im;

import com.sankuai.xm.base.trace.TraceFormatter;
import com.sankuai.xm.im.session.entry.SessionEntry;

public final class SessionEntryTraceFormatter implements TraceFormatter {
    @Override // com.sankuai.xm.base.trace.TraceFormatter
    public final String format(Object obj) {
        SessionEntry sessionEntry = (SessionEntry) obj;
        return sessionEntry.getSessionKey() + ":" + sessionEntry.getVersion() + ":" + sessionEntry.getMessage().getMsgUuid();
    }
}
