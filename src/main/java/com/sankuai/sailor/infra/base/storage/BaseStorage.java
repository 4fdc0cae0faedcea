/*
 * Wraps one CipStorage space with typed getters and a put that writes String, Integer, Long,
 * Boolean, Float or Double values and then notifies RxJava PublishSubjects. configObservable and
 * userNameObservable create the subjects lazily, one per fixed key, and keep them in two maps. put
 * consults those maps, so a subject only sees values written after it was requested. The config
 * subject fires only when the stored value differs from the new one, while the user-name subject
 * fires on every put to its key.
 */
package com.sankuai.sailor.infra.base.storage;

import com.meituan.android.cipstorage.CipStorage;

import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

public abstract class BaseStorage {

    public final HashMap<String, PublishSubject> configSubjects;

    public final HashMap<String, PublishSubject> userNameSubjects;

    public final CipStorage storage;

    public BaseStorage(String spaceName) {
        // Opens the named space through CipStorage.getInstance, using the context from
        // ApplicationContextHolder and the fixed argument 2.
        CipStorage spaceV5 = CipStorage.getInstance(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext(), 2, spaceName);
        this.storage = spaceV5;
        this.configSubjects = new HashMap<>();
        this.userNameSubjects = new HashMap<>();
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return this.storage.getBoolean(key, defValue);
    }

    /**
     * Returns the same subject on every call. "horn_sailor_infra_common_config" is the only key
     * this class ever adds to configSubjects, so it is the only key for which put checks changes.
     */
    public final Observable configObservable() {
        if (this.configSubjects.containsKey("horn_sailor_infra_common_config")) {
            PublishSubject existing = this.configSubjects.get("horn_sailor_infra_common_config");
            return existing;
        }
        PublishSubject subject = PublishSubject.create();
        this.configSubjects.put("horn_sailor_infra_common_config", subject);
        return subject;
    }

    public final CipStorage getStorage() {
        return this.storage;
    }

    /**
     * A missing key reads as 0 here and in getLong, so an absent key and a stored zero look the
     * same.
     */
    public final int getInt(String key) {
        return this.storage.getInt(key, 0);
    }

    public final long getLong(String key) {
        return this.storage.getLong(key, 0L);
    }

    public final String getString(String key, String defValue) {
        return this.storage.getString(key, defValue);
    }

    /**
     * Same lazy, reuse-once-created pattern as configObservable, keyed by "user_name" in the
     * separate userNameSubjects map.
     */
    public final Observable userNameObservable() {
        if (this.userNameSubjects.containsKey("user_name")) {
            PublishSubject existing = userNameSubjects.get("user_name");
            return existing;
        }
        PublishSubject subject = PublishSubject.create();
        this.userNameSubjects.put("user_name", subject);
        return subject;
    }

    public final void putBoolean(String key, boolean value) {
        this.storage.putBoolean(key, value);
    }

    /**
     * Values of any other type are neither compared nor stored, yet a user-name subject for the
     * key still receives them.
     */
    public final void put(String key, Object value) {
        boolean hasUserNameSubject;
        boolean valueChanged = false;
        // The comparison runs before the write, while the old value is still stored. For example,
        // stored "en" followed by put "en" leaves valueChanged false, but an absent key counts as
        // changed even for an empty string.
        if (configSubjects.containsKey(key)) {
            if (value instanceof String) {
                String stringValue = String.valueOf(value);
                valueChanged = this.storage.contains(key) ? !stringValue.equals(this.storage.getString(key, "")) : true;
            } else if (value instanceof Integer) {
                int intValue = ((Integer) value).intValue();
                valueChanged = this.storage.contains(key) ? intValue != this.storage.getInt(key, 0) : true;
            } else if (value instanceof Long) {
                long longValue = ((Long) value).longValue();
                valueChanged = this.storage.contains(key) ? longValue != this.storage.getLong(key, 0L) : true;
            } else if (value instanceof Boolean) {
                boolean booleanValue = ((Boolean) value).booleanValue();
                valueChanged = this.storage.contains(key) ? booleanValue != this.storage.getBoolean(key, false) : true;
            } else if (value instanceof Float) {
                float floatValue = ((Float) value).floatValue();
                valueChanged = this.storage.contains(key) ? floatValue != this.storage.getFloat(key, 0.0f) : true;
            } else if (value instanceof Double) {
                double doubleValue = ((Double) value).doubleValue();
                valueChanged = this.storage.contains(key) ? doubleValue != this.storage.getDouble(key, 0.0d) : true;
            }
        }
        // This is checked for every key and every value type, and a user-name subject is notified
        // even when the value is unchanged.
        hasUserNameSubject = this.userNameSubjects.containsKey(key);
        if (value instanceof String) {
            this.storage.putString(key, String.valueOf(value));
        } else if (value instanceof Integer) {
            this.storage.setInteger((Integer) value, key);
        } else if (value instanceof Long) {
            this.storage.putLong((Long) value, key);
        } else if (value instanceof Boolean) {
            this.storage.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            this.storage.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            this.storage.setDouble(key, (Double) value);
        }
        // get(key) is non-null here, because valueChanged can only become true when the key was
        // found in configSubjects.
        if (valueChanged) {
            this.configSubjects.get(key).onNext(value);
        }
        if (hasUserNameSubject) {
            this.userNameSubjects.get(key).onNext(value);
        }
    }
}
