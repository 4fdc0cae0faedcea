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
        boolean z;
        Map<String, Object> hashMap;
        synchronized (this.owner) {
            if (this.owner.clearFlag) {
                z = true;
                hashMap = null;
            } else {
                hashMap = new HashMap<>(this.owner.pending);
                z = false;
            }
        }
        if (z) {
            owner.outer.backend.clear(Scope.DEFAULT);
        } else {
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                String str = (String) entry.getKey();
                Object value = entry.getValue();
                // The editor itself marks a removed key.
                if (value == this.owner) {
                    this.owner.outer.backend.removeScoped(str, Scope.DEFAULT);
                } else if (value instanceof Boolean) {
                    this.owner.outer.backend.putBoolean(str, ((Boolean) value).booleanValue());
                } else if (value instanceof Integer) {
                    this.owner.outer.backend.putInt(((Integer) value).intValue(), str);
                } else if (value instanceof Long) {
                    this.owner.outer.backend.putScopedLong(str, ((Long) value).longValue(), Scope.DEFAULT);
                } else if (value instanceof Float) {
                    this.owner.outer.backend.putFloat(str, ((Float) value).floatValue());
                } else if (value instanceof String) {
                    this.owner.outer.backend.putScopedString(str, (String) value, Scope.DEFAULT);
                } else if (value instanceof Set) {
                    this.owner.outer.backend.putStringSet(str, (Set) value);
                }
            }
        }
    }
}
