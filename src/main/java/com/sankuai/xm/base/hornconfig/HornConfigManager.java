package com.sankuai.xm.base.hornconfig;

import com.meituan.android.common.horn.Horn;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.callback.DataCallback;
import com.sankuai.xm.base.service.ListenerRegistry;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.LocalConfigUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM SDK's remote (Horn) configs, the ListenerRegistry of its services: each key's value is the one last stored
 * ("horn_" + key in the SDK's preferences) until Horn hands a new one (HornChangeListener), which is stored and told
 * to the update listeners.
 */
public final class HornConfigManager implements ListenerRegistry {
    private static final HornConfigManager INSTANCE = new HornConfigManager();
    private final Map<String, ValueHolder> holders = new HashMap<>();
    private final List<DataCallback<String>> listeners = new CopyOnWriteArrayList<>();

    public static HornConfigManager getInstance() {
        return INSTANCE;
    }

    /** The key's value; its first read subscribes the key to Horn. */
    @Override
    public String getConfigValue(String key) {
        ValueHolder holder;
        boolean first = false;
        synchronized (holders) {
            holder = holders.get(key);
            if (holder == null) {
                holder = new ValueHolder(this, key, ElephantSharedPreference.getPreferences().getString("horn_" + key, ""));
                holders.put(key, holder);
                first = true;
            }
        }
        if (first) {
            Horn.register(key, new HornChangeListener(holder));
        }
        synchronized (holder) {
            return holder.value;
        }
    }

    @Override
    public void addListener(LocalConfigUpdateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(LocalConfigUpdateListener listener) {
        listeners.remove(listener);
    }

    /** Tells every update listener that a config (key) has changed. */
    public static void notifyChanged(HornConfigManager manager, String key) {
        CollectionUtils2.forEachItem(new ArrayList<>(manager.listeners), new SubscriberNotifier());
    }

    /** One key's current value. */
    public static final class ValueHolder {
        public final HornConfigManager outer;
        public final String key;
        public String value;

        ValueHolder(HornConfigManager outer, String key, String value) {
            this.outer = outer;
            this.key = key;
            this.value = value;
        }

        public synchronized void update(String value) {
            this.value = value;
        }
    }
}
