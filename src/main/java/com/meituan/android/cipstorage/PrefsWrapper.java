package com.meituan.android.cipstorage;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PrefsWrapper implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final HashMap listenersByScope = new HashMap<>();
    public final String name;
    public volatile SharedPreferences prefs;

    public static final class ParsedKey {
        public String key;
        public Scope scope;
    }

    // Appends the scope suffix, plus the double marker when requested.
    public static String toStoredKey(Scope scope, String str, boolean z) {
        String str2;
        if (scope == Scope.PRIMARY) {
            str2 = androidx.camera.core.StringConcatSteps.concat(str, "");
        } else if (scope == Scope.SECONDARY) {
            str2 = androidx.camera.core.StringConcatSteps.concat(str, "");
        } else if (scope == Scope.TERTIARY) {
            str2 = androidx.camera.core.StringConcatSteps.concat(str, "");
        } else if (scope == Scope.QUATERNARY) {
            str2 = androidx.camera.core.StringConcatSteps.concat(str, "");
        } else {
            str2 = androidx.camera.core.StringConcatSteps.concat(str, "");
        }
        return z ? androidx.camera.core.StringConcatSteps.concat(str2, "") : str2;
    }

    // Strips the scope suffix from a stored key and reports the scope it belongs to.
    public static ParsedKey parseStoredKey(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Scope scope = Scope.DEFAULT;
        if (str.endsWith("")) {
            scope = Scope.PRIMARY;
            str = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(6, 0, str);
        } else if (str.endsWith("")) {
            scope = Scope.PRIMARY;
            str = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(7, 0, str);
        } else if (str.endsWith("")) {
            scope = Scope.SECONDARY;
            str = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(6, 0, str);
        } else if (str.endsWith("")) {
            scope = Scope.SECONDARY;
            str = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(7, 0, str);
        } else if (str.endsWith("")) {
            scope = Scope.TERTIARY;
            str = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(6, 0, str);
        } else if (str.endsWith("")) {
            scope = Scope.TERTIARY;
            str = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(7, 0, str);
        } else if (str.endsWith("")) {
            scope = Scope.QUATERNARY;
            str = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(6, 0, str);
        } else if (str.endsWith("")) {
            scope = Scope.QUATERNARY;
            str = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(7, 0, str);
        }
        ParsedKey parsedKey = new ParsedKey();
        parsedKey.key = str;
        parsedKey.scope = scope;
        return parsedKey;
    }

    public PrefsWrapper(String str) {
        this.name = str;
        if (!TextUtils.isEmpty(str)) {
            this.prefs = CipsGlobals.context.getSharedPreferences(str, 0);
        }
    }

    public final boolean getBool(String str, boolean z) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            return this.prefs.getBoolean(toStoredKey(scope, str, false), z);
        }
        return false;
    }

    public final int getInt(String str, int i) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            return this.prefs.getInt(toStoredKey(scope, str, false), i);
        }
        return -1;
    }

    public final void putInt(String str, int i) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            this.prefs.edit().putInt(toStoredKey(scope, str, false), i).apply();
        }
    }

    public final void putBool(String str, boolean z) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            this.prefs.edit().putBoolean(toStoredKey(scope, str, false), z).apply();
        }
    }

    public final String getString(String str, String str2, Scope scope) {
        if (this.prefs == null) {
            return null;
        }
        return this.prefs.getString(toStoredKey(scope, str, false), str2);
    }

    public final void putString(String str, String str2, Scope scope) {
        if (this.prefs != null) {
            this.prefs.edit().putString(toStoredKey(scope, str, false), str2).apply();
        }
    }

    public final long getLong(String str, long j, Scope scope) {
        if (this.prefs == null) {
            return -1;
        }
        return this.prefs.getLong(toStoredKey(scope, str, false), j);
    }

    public final void putLong(String str, long j, Scope scope) {
        if (this.prefs != null) {
            this.prefs.edit().putLong(toStoredKey(scope, str, false), j).apply();
        }
    }

    public final float getFloat(String str, float f) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs == null) {
            return -1;
        }
        return this.prefs.getFloat(toStoredKey(scope, str, false), f);
    }

    public final void putFloat(String str, float f) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            this.prefs.edit().putFloat(toStoredKey(scope, str, false), f).apply();
        }
    }

    // Doubles are kept as floats under the marked key.
    public final double getDouble(String str, double d) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs == null) {
            return -1.0d;
        }
        return (double) this.prefs.getFloat(toStoredKey(scope, str, true), (float) d);
    }

    public final void putDouble(String str, double d) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            this.prefs.edit().putFloat(toStoredKey(scope, str, true), (float) d).apply();
        }
    }

    public final Set<String> getStringSet(String str, Set<String> set) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs == null) {
            return null;
        }
        return this.prefs.getStringSet(toStoredKey(scope, str, false), set);
    }

    public final void putStringSet(String str, Set<String> set) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            this.prefs.edit().putStringSet(toStoredKey(scope, str, false), set).apply();
        }
    }

    public final boolean contains(String str) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs == null) {
            return false;
        }
        if (this.prefs.contains(toStoredKey(scope, str, false))) {
            return true;
        }
        return this.prefs.contains(toStoredKey(scope, str, true));
    }

    public final void registerListener(KeyValueCallback keyValueCallback) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            if (keyValueCallback != null) {
                synchronized (this.listenersByScope) {
                    List list = (List) this.listenersByScope.get(scope);
                    if (list == null) {
                        list = new ArrayList();
                        this.listenersByScope.put(scope, list);
                    }
                    list.add(keyValueCallback);
                }
                this.prefs.registerOnSharedPreferenceChangeListener(this);
            }
        }
    }

    public final void unregisterListener(KeyValueCallback keyValueCallback) {
        Scope scope = Scope.DEFAULT;
        if (this.prefs != null) {
            synchronized (this.listenersByScope) {
                List list = (List) this.listenersByScope.get(scope);
                if (list != null) {
                    list.remove(keyValueCallback);
                }
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        if (!CipsGlobals.suppressChangeEvents) {
            ParsedKey parsed = parseStoredKey(str);
            if (parsed != null && parsed.key != null) {
                List arrayList;
                synchronized (this.listenersByScope) {
                    List list = (List) this.listenersByScope.get(parsed.scope);
                    arrayList = (list == null || list.size() <= 0) ? null : new ArrayList(list);
                }
                if (arrayList != null) {
                    Object obj = null;
                    Map all = sharedPreferences.getAll();
                    if (all != null) {
                        obj = all.get(str);
                    }
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        KeyValueCallback keyValueCallback = (KeyValueCallback) arrayList.get(i);
                        // Removed keys are not reported.
                        if (obj != null) {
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

    public final void clearGroups(List<Scope> list) {
        if (this.prefs != null) {
            if (list != null && list.size() != 0) {
                Map<String, ?> all = this.prefs.getAll();
                if (all != null && all.size() != 0) {
                    SharedPreferences.Editor edit = this.prefs.edit();
                    for (String str : all.keySet()) {
                        ParsedKey parsed = parseStoredKey(str);
                        if (parsed != null) {
                            for (Scope scope : list) {
                                if (parsed.scope == scope) {
                                    edit.remove(str);
                                }
                            }
                        }
                    }
                    edit.apply();
                }
            }
        }
    }

    public final void remove(String str, Scope scope) {
        if (this.prefs != null) {
            String plainKey = toStoredKey(scope, str, false);
            str = toStoredKey(scope, str, true);
            this.prefs.edit().remove(plainKey).apply();
            this.prefs.edit().remove(str).apply();
        }
    }
}
