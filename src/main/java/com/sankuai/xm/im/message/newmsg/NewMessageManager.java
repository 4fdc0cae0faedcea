package com.sankuai.xm.im.message.newmsg;

import java.util.HashMap;
import java.util.Map;

/**
 * The newest session time the device keeps for each service (1 one-to-one, 2 groups, 3 public accounts), as the
 * session cleaning leaves it (SessionCacheUpdater).
 */
public final class NewMessageManager {
    private static final Map<Integer, Long> MAX_STS = new HashMap<>();

    private NewMessageManager() {
    }

    public static synchronized void updateMaxSts(int service, long sts) {
        MAX_STS.put(service, sts);
    }
}
