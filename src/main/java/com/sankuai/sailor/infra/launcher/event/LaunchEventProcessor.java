package com.sankuai.sailor.infra.launcher.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records the launch steps that have happened ("launch_event_logan_init" ...). Work queued for a
 * step runs once it is recorded, or at once when it already is.
 */
public final class LaunchEventProcessor {

    private static final LaunchEventProcessor INSTANCE = new LaunchEventProcessor();

    private final Set<String> recorded = new HashSet<>();
    private final Map<String, List<LaunchEventListener>> waiting = new HashMap<>();

    public static LaunchEventProcessor getInstance() {
        return INSTANCE;
    }

    public void recordEvent(String event) {
        List<LaunchEventListener> listeners;
        synchronized (this) {
            recorded.add(event);
            listeners = waiting.remove(event);
        }
        if (listeners != null) {
            for (LaunchEventListener listener : listeners) {
                listener.onEvent();
            }
        }
    }

    public void runAfter(String event, LaunchEventListener listener) {
        synchronized (this) {
            if (!recorded.contains(event)) {
                List<LaunchEventListener> list = waiting.get(event);
                if (list == null) {
                    list = new ArrayList<>();
                    waiting.put(event, list);
                }
                list.add(listener);
                return;
            }
        }
        listener.onEvent();
    }
}
