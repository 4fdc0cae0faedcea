/*
 * Typed in-memory key-value board over the shared MainBoardBundle: values live in that Bundle, and
 * the typed getters convert whatever is stored through its string form. Each key has two observer
 * channels. Change observables come from the bundle and fire on each bundle put. Write observables
 * live here and fire on each putData call, even when nothing was stored. putData keeps one value
 * type per key and skips the store when the value is unchanged; the plain putX setters bypass both
 * checks.
 */
package com.meituan.banma.databoard.memory;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;

import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class MemoryBoard {
    private static final String TAG = "MemoryBoard";
    protected HashMap<String, Subject> subjectMapWrite = new HashMap<>();
    private MainBoardBundle bundle;


    /**
     * The holder class is loaded on the first getInstance call, so the single MemoryBoard and its
     * bundle lookup are created lazily and exactly once by class initialization.
     */
    public static class MemoryBoardHolder {
        private static final MemoryBoard INSTANCE = new MemoryBoard();

        private MemoryBoardHolder() {
        }
    }

    private MemoryBoard() {
        bundle = MainBoardBundle.getInstance();
    }

    public static final MemoryBoard getInstance() {
        return MemoryBoardHolder.INSTANCE;
    }

    /**
     * Logs and then throws AssertionError, which is an Error rather than an Exception, so catch
     * (Exception) blocks around putData do not stop it.
     */
    private void throwUnmatchError(String message) {
        LogUtils.e(TAG, message);
        throw new AssertionError(message);
    }

    public boolean contains(String key) {
        return bundle.containsKey(key);
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object value = getData(key);
        if (value == null) {
            return defValue;
        }
        // Parses the string form: a stored Boolean true or the String "TRUE" gives true, while
        // other text such as "1" or "yes" gives false.
        return Boolean.valueOf(value.toString()).booleanValue();
    }

    /**
     * The subjects are PublishSubjects, so a new subscriber sees only later puts or removals, not
     * the current value; read that with getData first if needed.
     */
    public Observable getChangeObservable(String key) {
        return bundle.getObservable(key);
    }


    public Object getData(String key) {
        return bundle.getData(key);
    }

    public synchronized float getFloat(String key, float defValue) {
        Object value = getData(key);
        if (value == null) {
            return defValue;
        }
        return Float.valueOf(String.valueOf(value)).floatValue();
    }

    public synchronized int getInt(String key, int defValue) {
        Object value = getData(key);
        if (value == null) {
            return defValue;
        }
        // Only integer text parses: a stored Long beyond int range, or a Float such as 1.5 (read
        // as "1.5"), throws NumberFormatException.
        return Integer.valueOf(value.toString()).intValue();
    }

    public synchronized long getLong(String key, long defValue) {
        Object value = getData(key);
        if (value == null) {
            return defValue;
        }
        return Long.valueOf(value.toString()).longValue();
    }

    public synchronized Parcelable getParcelable(String key, Parcelable defValue) {
        Object value = getData(key);
        if (value == null) {
            return defValue;
        }
        return (Parcelable) value;
    }

    public synchronized String getString(String key, String defValue) {
        Object value = getData(key);
        if (value == null) {
            return defValue;
        }
        return value.toString();
    }

    /**
     * Returns the same subject for every call with a given key, creating it on first request so
     * later putData calls have a target.
     */
    public synchronized Observable getWriteObservable(String key) {
        Subject subject;
        if (subjectMapWrite.containsKey(key)) {
            subject = subjectMapWrite.get(key);
        } else {
            subject = PublishSubject.create();
            subjectMapWrite.put(key, subject);
        }
        return subject;
    }

    /**
     * Emits the value now in the bundle, not the argument, and calls onNext outside the lock so
     * subscribers do not run while holding this monitor.
     */
    public void notifyDataWrite(String key) {
        Subject subject;
        synchronized (this) {
            subject = subjectMapWrite.get(key);
        }
        if (subject != null) {
            subject.onNext(bundle.getData(key));
        }
    }


    /**
     * Direct setters like this one overwrite any stored type and fire change observers through the
     * bundle, but never write observers.
     */
    public synchronized void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public void putData(String key, Object value) {

        // Every branch follows one rule: the first value for a key is stored, a same-typed value
        // is stored only if it differs, and a different stored type throws. Example: the key holds
        // Integer 3; putData(key, 3) stores nothing, putData(key, 4) stores and fires a change,
        // putData(key, "4") throws.
        if (value instanceof String) {

            String newValue = String.valueOf(value);
            if (bundle.containsKey(key)) {
                if (bundle.getData(key) instanceof String) {
                    if (!newValue.equals(bundle.getData(key))) {
                        bundle.putString(key, newValue);
                    }
                } else {
                    throwUnmatchError("value type not match! " + key + ": " + value);
                }
            } else {
                bundle.putString(key, newValue);
            }
        } else if (value instanceof Integer) {
            int newValue = (Integer) value;
            if (bundle.containsKey(key)) {
                if (bundle.getData(key) instanceof Integer) {
                    if (newValue != (Integer) bundle.getData(key)) {
                        bundle.putInt(key, newValue);
                    }
                } else {
                    throwUnmatchError("value type not match! " + key + ": " + value);
                }
            } else {
                bundle.putInt(key, newValue);
            }
        } else if (value instanceof Long) {
            long newValue = (Long) value;
            if (bundle.containsKey(key)) {
                if (bundle.getData(key) instanceof Long) {
                    if (newValue != (Long) bundle.getData(key)) {
                        bundle.putLong(key, newValue);
                    }
                } else {
                    throwUnmatchError("value type not match! " + key + ": " + value);
                }
            } else {
                bundle.putLong(key, newValue);
            }
        } else if (value instanceof Boolean) {
            boolean newValue = (Boolean) value;
            if (bundle.containsKey(key)) {
                if (bundle.getData(key) instanceof Boolean) {
                    if (newValue != (Boolean) bundle.getData(key)) {
                        bundle.putBoolean(key, newValue);
                    }
                } else {
                    throwUnmatchError("value type not match! " + key + ": " + value);
                }
            } else {
                bundle.putBoolean(key, newValue);
            }
        } else if (value instanceof Float) {
            float newValue = (Float) value;
            if (bundle.containsKey(key)) {
                if (bundle.getData(key) instanceof Float) {
                    if (newValue != (Float) bundle.getData(key)) {
                        bundle.putFloat(key, newValue);
                    }
                } else {
                    throwUnmatchError("value type not match! " + key + ": " + value);
                }
            } else {
                bundle.putFloat(key, newValue);
            }
        } else if (value instanceof Parcelable) {
            Parcelable newValue = (Parcelable) value;
            if (bundle.containsKey(key)) {
                if (bundle.getData(key) instanceof Parcelable) {
                    Parcelable oldValue = (Parcelable) bundle.getData(key);
                    // Parcelables count as changed only when their hash codes differ, so a new
                    // object with an equal hashCode is not stored.
                    if (newValue != null && newValue.hashCode() != oldValue.hashCode()) {
                        bundle.putParcelable(key, newValue);
                    }
                } else {
                    throwUnmatchError("value type not match! " + key + ": " + value);
                }
            } else {
                bundle.putParcelable(key, newValue);
            }
        }

        // Reached by every call that does not throw, including unchanged values and types no
        // branch handles, such as null or a Double, which are never stored.
        notifyDataWrite(key);
    }

    public synchronized void putFloat(String key, float value) {
        bundle.putFloat(key, value);
    }

    public synchronized void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public synchronized void putLong(String key, long value) {
        bundle.putLong(key, value);
    }

    public synchronized void putParcelable(@Nullable String key, @Nullable Parcelable value) {
        bundle.putParcelable(key, value);
    }

    public synchronized void putString(String key, String value) {
        bundle.putString(key, value);
    }
}
