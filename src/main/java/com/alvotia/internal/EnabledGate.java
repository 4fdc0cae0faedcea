/*
 * Holds an on/off state: a value read from encrypted preferences once per instance, or the
 * SdkOptions retry flag when none is stored.
 */
package com.alvotia.internal;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

public final class EnabledGate {
    public static final String PREF_KEY = (String) ConfigKeys3.enabledGateKey.getValue();

    public final boolean defaultEnabled;
    public final CopyOnWriteArraySet<Listener> listeners;
    /**
     * Field initializers run before the constructor body, so the stored value is read when each
     * gate is built.
     */
    public final AtomicReference<Boolean> cached = new AtomicReference<>(readStoredEnabled());

    public EnabledGate(SdkOptions options) {
        this.defaultEnabled = options.getRetryEnabled();
        this.listeners = new CopyOnWriteArraySet<>();
    }

    public boolean isEnabled() {
        Boolean cachedValue = cached.get();
        return cachedValue != null ? cachedValue : defaultEnabled;
    }

    public static Boolean readStoredEnabled() {
        try {
            String stored = PreferenceStore.readDecrypted(PREF_KEY);
            // Only exact "true" or "false" parse; any other text gives null, which makes isEnabled
            // use defaultEnabled.
            return stored != null ? kotlin.text.StringsKt.toBooleanStrictOrNull(stored) : null;
        } catch (Throwable throwable) {
            // Removes an unreadable value so that later reads find none.
            PreferenceStore.removeValue(PREF_KEY);
            return null;
        }
    }

    public interface Listener {
        void onChanged(boolean enabled);
    }
}
