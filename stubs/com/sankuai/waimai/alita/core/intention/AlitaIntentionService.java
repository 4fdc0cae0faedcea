/*
 * Stand-in for the Alita SDK's intention service (the on-device intention engine is outside this
 * app): one intention manager per business, which keeps its observers. No engine runs here, so no
 * intention is ever computed and observers are not called.
 */
package com.sankuai.waimai.alita.core.intention;

import java.util.HashMap;
import java.util.Map;

public final class AlitaIntentionService {
    private static final AlitaIntentionService INSTANCE = new AlitaIntentionService();
    private final Map<String, AlitaIntentionManager> managers = new HashMap<>();

    public static AlitaIntentionService getInstance() {
        return INSTANCE;
    }

    public synchronized AlitaIntentionManager getAlitaIntentionManger(String biz) {
        AlitaIntentionManager manager = managers.get(biz);
        if (manager == null) {
            manager = new AlitaIntentionManager();
            managers.put(biz, manager);
        }
        return manager;
    }
}
