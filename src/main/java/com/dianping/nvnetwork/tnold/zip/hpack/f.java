package com.dianping.nvnetwork.tnold.zip.hpack;

import com.alvotia.internal.CrashReportManager;
import com.alvotia.internal.ScanRequestSender;

/**
 * A device SDK step that the app's build merged under this short name: after a queued error batch is sent, flushes
 * the fallback reporter when the send asks for it.
 */
public final class f implements ScanRequestSender.ResultListener {
    @Override
    public final void onResult(boolean flag) {
        CrashReportManager.flushIfRequested(flag);
    }
}
