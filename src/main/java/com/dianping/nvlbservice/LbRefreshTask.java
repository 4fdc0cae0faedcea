package com.dianping.nvlbservice;

import com.dianping.sharkpush.SharkPushClient;
import com.dianping.sharkpush.SharkPushUtil;

/**
 * Mode 0 throws. Any other mode expects the payload to be a String union id.
 */
public final class LbRefreshTask implements Runnable {

    public final int mode;
    public final Object payload;

    public LbRefreshTask(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0, the load balancer's IP-list fetch, was another task this runnable also
                // served; nothing creates it (its fetch state has no class).
                throw new IllegalStateException("unsupported mode " + mode);
            default:
                String newUnionid = (String) payload;
                SharkPushUtil.writeLog("SharkPush", "updateUnionid() newUnionid: " + newUnionid);
                SharkPushClient.getInstance().updateUnionid(newUnionid);
                return;
        }
    }
}
