/*
 * Applies one batch of pending preference edits to the owning editor's underlying delegate when
 * run. A clear flag empties the delegate first. Each recorded edit is then written with the put
 * method that matches its value's type.
 */
package com.meituan.mtwebkit.internal;

import java.util.Map;
import java.util.Set;

public final class PreferenceFlushTask implements Runnable {

    public final MTWebViewSharedPreferences.SharedPreferencesEditor owner;

    public final MTWebViewSharedPreferences.PendingEdits pending;

    public PreferenceFlushTask(MTWebViewSharedPreferences.SharedPreferencesEditor owner, MTWebViewSharedPreferences.PendingEdits pending) {
        this.owner = owner;
        this.pending = pending;
    }

    @Override
    public final void run() {
        // Clearing before the loop lets the batch's own puts land after the wipe; doing it
        // afterwards would erase them.
        if (pending.clear) {
            owner.outer.delegate.clear();
        }
        for (Map.Entry<String, Object> entry : pending.edits.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Both the removal sentinel and a null value mean the key is deleted rather than
            // written.
            boolean removed = value == MTWebViewSharedPreferences.REMOVED_SENTINEL || value == null;
            if (removed) {
                owner.outer.delegate.remove(key);
            } else if (value instanceof Boolean) {
                owner.outer.delegate.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                owner.outer.delegate.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                owner.outer.delegate.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                owner.outer.delegate.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                owner.outer.delegate.putString(key, (String) value);
            } else if (value instanceof Set) {
                // The Set cast is unchecked. A value of any type not listed here matches no branch
                // and is not written.
                owner.outer.delegate.putStringSet(key, (Set<String>) value);
            }
        }
    }
}
