package com.meituan.android.common.locate.api;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Which businesses are watching GPS now (navigation sets "biz_mtnavi" while it locates). */
public final class GpsMonitorStateManager {

    private static final GpsMonitorStateManager INSTANCE = new GpsMonitorStateManager();

    private final Map<String, Boolean> states = new ConcurrentHashMap<>();

    public static GpsMonitorStateManager getInstance() {
        return INSTANCE;
    }

    public void setGpsMonitorState(String bizName, boolean monitoring) {
        if (bizName != null) {
            states.put(bizName, monitoring);
        }
    }

    /** The businesses whose state is on. */
    public Set<String> getBizNames() {
        Set<String> names = new HashSet<>();
        for (Map.Entry<String, Boolean> entry : states.entrySet()) {
            if (entry.getValue()) {
                names.add(entry.getKey());
            }
        }
        return names;
    }
}
