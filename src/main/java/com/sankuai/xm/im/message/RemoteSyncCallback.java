/*
 * Ends a remote sync run once the network job reports back. onSuccess and onFailure both log and
 * call notifyRemoteSyncComplete. That method flips the manager's shared remoteSyncing flag from
 * true to false, and only when the flip succeeds does it mark the sync end and dispatch a
 * SyncCompleteNotifier to the registered SyncListeners, inside a trace.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.service.ServiceFinder;
import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.SyncStatistics;
import com.sankuai.xm.network.NetworkJob;

public final class RemoteSyncCallback implements Callback {
    public final NetworkJob job;
    public final MessageManager processor;

    public RemoteSyncCallback(MessageManager messageManager, NetworkJob networkJob) {
        this.processor = messageManager;
        this.job = networkJob;
    }

    public void notifyRemoteSyncComplete() {
        // Only the first completion is reported
        if (processor.remoteSyncing.compareAndSet(true, false)) {
            AppHelpers.info("MessageProcessor::remoteSync: notifyRemoteSyncComplete, job id: %s", job.getJobId());
            try {
                // The trace entered here is closed by exitMethod on success, or by exitWithError
                // before the throwable is rethrown to the caller.
                TraceUtils.enterMethod(TraceType.end, "sync_end", null, new Object[0]);
                SyncStatistics.markSyncEnd();
                ServiceFinder.getService(ListenerService.class).getListeners(IMClient.SyncListener.class)
                        .dispatch(new SyncCompleteNotifier());
                TraceUtils.exitMethod(null);
            } catch (Throwable e) {
                TraceUtils.exitWithError(e);
                throw e;
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        AppHelpers.info("MessageProcessor::remoteSync::onFailure: %s, msg: %s", code, msg);
        notifyRemoteSyncComplete();
    }

    @Override
    public void onSuccess(Object obj) {
        AppHelpers.info("MessageProcessor::remoteSync::onSuccess");
        notifyRemoteSyncComplete();
    }
}
