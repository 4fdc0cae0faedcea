/*
 * Writes each network quality change as a Logan warning. The order-list activity registers it in
 * onCreate and removes it in onDestroy.
 */
package com.sankuai.sailor.homepage.orderlist;

import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.shark.monitor.NetStatusListener;
import com.dianping.nvnetwork.shark.monitor.NetworkQuality;

public final class NetStatusLogger implements NetStatusListener {
    @Override
    public final void onStatusChanged(NetworkQuality networkQuality) {
        Logan.w("NetMonitorStatus onChange : " + networkQuality, 3);
    }
}
