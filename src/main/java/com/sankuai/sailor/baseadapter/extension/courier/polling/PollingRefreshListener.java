/*
 * Reacts to a multi-process notification by cancelling the pending tick and polling at once. If
 * the poller is running, it then arms a fresh tick one full current-hour interval later, so a tick
 * already due does not follow right after this poll.
 */
package com.sankuai.sailor.baseadapter.extension.courier.polling;

import android.os.Handler;

import com.sankuai.sailor.baseadapter.extension.courier.system.MultiProcessNotify;

public final class PollingRefreshListener implements MultiProcessNotify.MultiProcessListener {
    public final PollingModel model;

    public PollingRefreshListener(PollingModel manager) {
        this.model = manager;
    }

    @Override
    public final void onNotify(Object event) {
        PollingModel manager = this.model;
        Handler handler = manager.pollingHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        PollingModel.pollOnce();
        if (manager.running) {
            int interval = manager.getCurrentInterval();
            manager.currentInterval = interval;
            manager.scheduleNext(interval);
        }
    }
}
