/*
 * Wraps a named SharedPreferences file and stores each value under a key built from the caller's
 * key, a suffix picked by Scope, and, for doubles, an extra marker. Change events come back
 * through onSharedPreferenceChanged, which parses the stored key back into key and scope and
 * passes the plain key to the KeyValueCallbacks registered for that scope. clearGroups uses the
 * same parsing to delete every key of the chosen scopes. A null or empty name leaves prefs null;
 * every method is then a no-op or returns a fixed fallback.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PrefsWrapper implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Maps Scope to a List of KeyValueCallback. Every read and change of this map happens while
     * synchronized on it.
     */
    public final HashMap listenersByScope = new HashMap<>();
    public final String name;
    /**
     * Set only in the constructor, and null whenever the name is null or empty.
     */
    public volatile SharedPreferences prefs;

    /**
     * Result of parseStoredKey: the key without its suffix, and the scope that suffix names.
     */
    public static final class ParsedKey {
        public String key;
        public Scope scope;
    }

    // Appends the scope suffix, plus the double marker when requested.
    public static String toStoredKey(Scope scope, String key, boolean marked) {
        // Any scope other than the four named ones, DEFAULT included, takes the last branch.
        // Marked keys hold doubles, and contains and remove also check them.
        String scopedKey;
        if (scope == Scope.PRIMARY) {
            scopedKey = androidx.camera.core.StringConcatSteps.concat(key, "");
        } else if (scope == Scope.SECONDARY) {
            scopedKey = androidx.camera.core.StringConcatSteps.concat(key, "");
        } else if (scope == Scope.TERTIARY) {
            scopedKey = androidx.camera.core.StringConcatSteps.concat(key, "");
        } else if (scope == Scope.QUATERNARY) {
            scopedKey = androidx.camera.core.StringConcatSteps.concat(key, "");
        } else {
            scopedKey = androidx.camera.core.StringConcatSteps.concat(key, "");
        }
        return marked ? androidx.camera.core.StringConcatSteps.concat(scopedKey, "") : scopedKey;
    }

    // Strips the scope suffix from a stored key and reports the scope it belongs to.
    public static ParsedKey parseStoredKey(String key) {
        // A null or empty key gives null, which both callers treat as a key to skip.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Scope scope = Scope.DEFAULT;
        // Branches are tried in the order written, and the first suffix that matches decides. A
        // key matching none keeps its full text with Scope.DEFAULT.
        if (key.endsWith("")) {
            scope = Scope.PRIMARY;
            key = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(6, 0, key);
        } else if (key.endsWith("")) {
            scope = Scope.PRIMARY;
            key = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(7, 0, key);
        } else if (key.endsWith("")) {
            scope = Scope.SECONDARY;
            key = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(6, 0, key);
        } else if (key.endsWith("")) {
            scope = Scope.SECONDARY;
            key = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(7, 0, key);
        } else if (key.endsWith("")) {
            scope = Scope.TERTIARY;
            key = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(6, 0, key);
        } else if (key.endsWith("")) {
            scope = Scope.TERTIARY;
            key = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(7, 0, key);
        } else if (key.endsWith("")) {
            scope = Scope.QUATERNARY;
            key = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(6, 0, key);
        } else if (key.endsWith("")) {
            scope = Scope.QUATERNARY;
            key = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(7, 0, key);
        }
        ParsedKey parsedKey = new ParsedKey();
        parsedKey.key = key;
        parsedKey.scope = scope;
        return parsedKey;
    }

    /**
     * The file is opened in MODE_PRIVATE through the global context, which must be set before any
     * wrapper with a name is built.
     */
    public PrefsWrapper(String name) {
        this.name = name;
        if (!TextUtils.isEmpty(name)) {
            this.prefs = CipsGlobals.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public final boolean getBool(String key, boolean defaultValue) {
        Scope scope = Scope.DEFAULT;
        // Without prefs this returns false whatever defaultValue is. In the same case getInt,
        // getLong and getFloat return -1, getDouble returns -1.0, and getString and getStringSet
        // return null.
        if (this.prefs != null) {
            return this.prefs.getBoolean(toStoredKey(scope, key, false), defaultValue);
        }
        return false;
    }

    public final int getInt(String key, int defaultValue) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            return this.prefs.getInt(toStoredKey(scope, key, false), defaultValue);
        }
        return -1;
    }

    public final void putInt(String key, int value) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            // apply() updates the in-memory SharedPreferences at once and writes to disk in the
            // background, so a failed disk write is not reported here.
            this.prefs.edit().putInt(toStoredKey(scope, key, false), value).apply();
        }
    }

    public final void putBool(String key, boolean value) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            this.prefs.edit().putBoolean(toStoredKey(scope, key, false), value).apply();
        }
    }

    public final String getString(String key, String defaultValue, Scope scope) {
        if (this.prefs == null) {
            return null;
        }
        return this.prefs.getString(toStoredKey(scope, key, false), defaultValue);
    }

    public final void putString(String key, String value, Scope scope) {
        if (this.prefs != null) {
            this.prefs.edit().putString(toStoredKey(scope, key, false), value).apply();
        }
    }

    public final long getLong(String key, long defaultValue, Scope scope) {
        if (this.prefs == null) {
            return -1;
        }
        return this.prefs.getLong(toStoredKey(scope, key, false), defaultValue);
    }

    public final void putLong(String key, long value, Scope scope) {
        if (this.prefs != null) {
            this.prefs.edit().putLong(toStoredKey(scope, key, false), value).apply();
        }
    }

    public final float getFloat(String key, float defaultValue) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs == null) {
            return -1;
        }
        return this.prefs.getFloat(toStoredKey(scope, key, false), defaultValue);
    }

    public final void putFloat(String key, float value) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            this.prefs.edit().putFloat(toStoredKey(scope, key, false), value).apply();
        }
    }

    // Doubles are kept as floats under the marked key.
    public final double getDouble(String key, double defaultValue) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs == null) {
            return -1.0d;
        }
        // For example, putDouble(k, 0.1) stores 0.1f, which reads back here as
        // 0.10000000149011612. Values beyond float range become infinity.
        return this.prefs.getFloat(toStoredKey(scope, key, true), (float) defaultValue);
    }

    public final void putDouble(String key, double value) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            this.prefs.edit().putFloat(toStoredKey(scope, key, true), (float) value).apply();
        }
    }

    public final Set<String> getStringSet(String key, Set<String> defaultValue) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs == null) {
            return null;
        }
        return this.prefs.getStringSet(toStoredKey(scope, key, false), defaultValue);
    }

    public final void putStringSet(String key, Set<String> value) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            this.prefs.edit().putStringSet(toStoredKey(scope, key, false), value).apply();
        }
    }

    public final boolean contains(String key) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs == null) {
            return false;
        }
        // Checks the plain form first and then the marked form, so a key written by putDouble also
        // counts.
        if (this.prefs.contains(toStoredKey(scope, key, false))) {
            return true;
        }
        return this.prefs.contains(toStoredKey(scope, key, true));
    }

    public final void registerListener(KeyValueCallback keyValueCallback) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            // A null callback is ignored. Callbacks always go into the DEFAULT list, and adding
            // the same one twice makes it fire twice.
            if (keyValueCallback != null) {
                synchronized (this.listenersByScope) {
                    List list = (List) this.listenersByScope.get(scope);
                    if (list == null) {
                        list = new ArrayList();
                        this.listenersByScope.put(scope, list);
                    }
                    list.add(keyValueCallback);
                }
                // This runs on every call. SharedPreferences holds its listeners weakly, so
                // repeated registration is harmless, but this wrapper must stay strongly reachable
                // for events to arrive.
                this.prefs.registerOnSharedPreferenceChangeListener(this);
            }
        }
    }

    public final void unregisterListener(KeyValueCallback keyValueCallback) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            // Removes one occurrence only. The wrapper stays registered with prefs, and an emptied
            // list just means no callback fires.
            synchronized (this.listenersByScope) {
                List list = (List) this.listenersByScope.get(scope);
                if (list != null) {
                    list.remove(keyValueCallback);
                }
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // While the global suppress flag is set, changes are dropped rather than queued for later.
        if (!CipsGlobals.suppressChangeEvents) {
            ParsedKey parsed = parseStoredKey(key);
            if (parsed != null && parsed.key != null) {
                List arrayList;
                synchronized (this.listenersByScope) {
                    List list = (List) this.listenersByScope.get(parsed.scope);
                    // The list is copied under the lock so callbacks can register or unregister
                    // while they are being called. An empty or absent list ends the event here.
                    arrayList = (list == null || list.size() <= 0) ? null : new ArrayList(list);
                }
                if (arrayList != null) {
                    Object value = null;
                    // getAll copies the whole file on each event, and only the null check on the
                    // value is used. Callbacks receive the wrapper name and the unsuffixed key,
                    // never the value.
                    Map all = sharedPreferences.getAll();
                    if (all != null) {
                        value = all.get(key);
                    }
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        KeyValueCallback keyValueCallback = (KeyValueCallback) arrayList.get(i);
                        // Removed keys are not reported.
                        if (value != null) {
                            keyValueCallback.accept(this.name, parsed.key);
                        }
                    }
                }
            }
        }
    }

    public final void clearGroupA() {
        clearGroups(Scope.groupA());
    }

    public final void clearGroupD() {
        clearGroups(Scope.groupD());
    }

    public final void clearGroupE() {
        clearGroups(Scope.groupE());
    }

    public final void clearGroupB() {
        clearGroups(Scope.groupB());
    }

    public final void clearGroupC() {
        clearGroups(Scope.groupC());
    }

    public final void clearGroups(List<Scope> scopes) {
        if (this.prefs != null) {
            // A null or empty scope list, or an empty file, does nothing. Otherwise every matching
            // key is queued on one editor and applied once.
            if (scopes != null && scopes.size() != 0) {
                Map<String, ?> all = this.prefs.getAll();
                if (all != null && all.size() != 0) {
                    SharedPreferences.Editor edit = this.prefs.edit();
                    // Removing while iterating is fine here, because the editor does not change
                    // the copy that getAll returned.
                    for (String storedKey : all.keySet()) {
                        ParsedKey parsed = parseStoredKey(storedKey);
                        if (parsed != null) {
                            for (Scope scope : scopes) {
                                if (parsed.scope == scope) {
                                    edit.remove(storedKey);
                                }
                            }
                        }
                    }
                    edit.apply();
                }
            }
        }
    }

    public final void remove(String key, Scope scope) {
        if (this.prefs != null) {
            // Both the plain and the marked forms are removed, so a double stored under the key
            // goes too. Each removal is its own apply.
            String plainKey = toStoredKey(scope, key, false);
            key = toStoredKey(scope, key, true);
            this.prefs.edit().remove(plainKey).apply();
            this.prefs.edit().remove(key).apply();
        }
    }
}
