/*
 * Applies one EditorImpl's recorded changes to the backend CipStorage in DEFAULT scope, either on
 * the executor through apply or inline through commit. It copies the editor's state under the
 * editor's monitor, then writes without holding that lock.
 */
package com.meituan.android.cipstorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class EditorCommitTask implements Runnable {
    public final SharedPreferencesImpl.EditorImpl owner;

    public EditorCommitTask(SharedPreferencesImpl.EditorImpl editorImpl) {
        this.owner = editorImpl;
    }

    @Override
    public final void run() {
        boolean clear;
        Map<String, Object> changes;
        // This is the same monitor the synchronized editor methods use, so the copy never sees a
        // half-made change. Puts made after this point are not part of this run.
        synchronized (this.owner) {
            if (this.owner.clearFlag) {
                clear = true;
                changes = null;
            } else {
                changes = new HashMap<>(this.owner.pending);
                clear = false;
            }
        }
        // A requested clear replaces the whole run: none of this editor's pending puts or removals
        // are written.
        if (clear) {
            owner.outer.backend.clear(Scope.DEFAULT);
        } else {
            // Values of any other type, including a null string, match no branch and are skipped.
            for (Map.Entry<String, Object> entry : changes.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // The editor itself marks a removed key.
                if (value == this.owner) {
                    this.owner.outer.backend.removeScoped(key, Scope.DEFAULT);
                } else if (value instanceof Boolean) {
                    this.owner.outer.backend.putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Integer) {
                    this.owner.outer.backend.putInt(((Integer) value).intValue(), key);
                } else if (value instanceof Long) {
                    this.owner.outer.backend.putScopedLong(key, ((Long) value).longValue(), Scope.DEFAULT);
                } else if (value instanceof Float) {
                    this.owner.outer.backend.putFloat(key, ((Float) value).floatValue());
                } else if (value instanceof String) {
                    this.owner.outer.backend.putScopedString(key, (String) value, Scope.DEFAULT);
                } else if (value instanceof Set) {
                    this.owner.outer.backend.putStringSet(key, (Set) value);
                }
            }
        }
    }
}
