/*
 * Stand-in for the Alita SDK's per-business intention manager (the intention engine is outside
 * this app): it keeps the observers of each intention name and scene key until disposed.
 */
package com.sankuai.waimai.alita.core.intention;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AlitaIntentionManager {
    private final Map<String, List<AlitaIntentionObservable.AlitaIntentionObserver>> byName = new HashMap<>();
    private final Map<String, List<AlitaIntentionObservable.AlitaIntentionObserver>> bySceneKey = new HashMap<>();

    public IntentionDisposable observeIntention(String name, AlitaIntentionObservable.AlitaIntentionObserver observer) {
        return observe(byName, name, observer);
    }

    public IntentionDisposable observeSceneKey(String sceneKey, AlitaIntentionObservable.AlitaIntentionObserver observer) {
        return observe(bySceneKey, sceneKey, observer);
    }

    private synchronized IntentionDisposable observe(final Map<String, List<AlitaIntentionObservable.AlitaIntentionObserver>> map,
            final String key, final AlitaIntentionObservable.AlitaIntentionObserver observer) {
        List<AlitaIntentionObservable.AlitaIntentionObserver> observers = map.get(key);
        if (observers == null) {
            observers = new ArrayList<>();
            map.put(key, observers);
        }
        observers.add(observer);
        return new IntentionDisposable(new Runnable() {
            @Override
            public void run() {
                synchronized (AlitaIntentionManager.this) {
                    List<AlitaIntentionObservable.AlitaIntentionObserver> list = map.get(key);
                    if (list != null) {
                        list.remove(observer);
                    }
                }
            }
        });
    }
}
