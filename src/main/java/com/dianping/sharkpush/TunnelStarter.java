/*
 * Runs as the delayed start-up job from SharkPushManager.initialize. It initializes PikeGlobal
 * with the app context, the app id and a TokenProvider. Then, in the main process only, it runs an
 * LbRefreshTask with the current token.
 */
package com.dianping.sharkpush;

import com.dianping.networklog.ProcessUtils;
import com.dianping.nvlbservice.LbRefreshTask;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.sdk.pike.PikeGlobal;

public final class TunnelStarter implements Runnable {

    @Override
    public void run() {
        PikeGlobal.init(NetworkConfig.getContext(), NetworkConfig.getAppId(), new TokenProvider());
        String token = NetworkConfig.getToken();
        if (ProcessUtils.isMainProcess(NetworkConfig.getContext())) {
            SubscriptionManager.getInstance();
            PikeGlobal.execute(new LbRefreshTask(token, 1));
        }
    }
}
