/*
 * Persistent key-value board that hands storage to a CipsStorage worker and adds observers and an
 * init guard. init must run before contains, the typed getters or putData, which otherwise log and
 * throw AssertionError. putData compares the new value with the stored one through
 * checkDataChanged. Only a differing value is written and sent to change observers, while write
 * observers get every putData value. Subjects for both channels are created lazily per key under
 * this object's monitor.
 */
package com.meituan.banma.databoard.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class StorageBoard {
    private static final String TAG = "StorageBoard";
    /**
     * Static flag, set once init has configured the worker and checked by checkInited.
     */
    private static AtomicBoolean cacheInited = new AtomicBoolean(false);
    protected HashMap<String, Subject> subjectMapWrite = new HashMap<>();
    protected HashMap<String, Subject> subjectMapChange = new HashMap<>();
    private IStorageWorker storageWorker;

    private void checkInited(String printErr) {
        if (!cacheInited.get()) {
            LogUtils.e(TAG, printErr);
            throw new AssertionError(printErr);
        }
    }


    public static class StorageHelperHolder {
        private static StorageBoard instance = new StorageBoard();

        private StorageHelperHolder() {
        }
    }

    /**
     * The backend is fixed to CipsStorage; its storage stays unset until init runs.
     */
    private StorageBoard() {
        storageWorker = new CipsStorage();
    }

    public static StorageBoard getInstance() {
        return StorageHelperHolder.instance;
    }


    /**
     * Looks up the subject under the lock, then emits outside it; keys that nobody has asked a
     * change observable for are skipped.
     */
    private void notifyDataChange(String key, Object value) {
        // 对于相应数值的改变，需要发送通知
        Subject subject;
        synchronized (this) {
            subject = subjectMapChange.get(key);
        }
        if (subject != null) {
            subject.onNext(value);
        }
    }

    /**
     * A missing key always counts as changed; otherwise the stored value is read with the new
     * value's type and a neutral default. Example: stored Integer 5 with new 5 gives false, new 6
     * gives true. Any type other than the six handled returns false, so putData neither writes it
     * nor sends a change event.
     */
    public boolean checkDataChanged(String key, @NonNull Object value) {
        if (value instanceof String) {
            String newValue = String.valueOf(value);
            boolean isChanged = true;
            if (storageWorker.contains(key)) {
                isChanged = !newValue.equals(storageWorker.getString(key, ""));
            }
            return isChanged;
        } else if (value instanceof Integer) {
            int newValue = (Integer) value;
            boolean isChanged = true;
            if (storageWorker.contains(key)) {
                isChanged = newValue != storageWorker.getInt(key, 0);
            }
            return isChanged;
        } else if (value instanceof Long) {
            long newValue = (Long) value;
            boolean isChanged = true;
            if (storageWorker.contains(key)) {
                isChanged = newValue != storageWorker.getLong(key, 0);
            }
            return isChanged;
        } else if (value instanceof Boolean) {
            boolean newValue = (Boolean) value;
            boolean isChanged = true;
            if (storageWorker.contains(key)) {
                isChanged = newValue != storageWorker.getBoolean(key, false);
            }
            return isChanged;
        } else if (value instanceof Float) {
            float newValue = (Float) value;
            boolean isChanged = true;
            if (storageWorker.contains(key)) {
                isChanged = newValue != storageWorker.getFloat(key, 0);
            }
            return isChanged;
        } else if (value instanceof Double) {
            double newValue = (double) value;
            boolean isChanged = true;
            if (storageWorker.contains(key)) {
                isChanged = newValue != storageWorker.getDouble(key, 0);
            }
            return isChanged;
        }
        return false;
    }


    public boolean contains(String key) {
        checkInited("check " + key + " contains, but not inited");
        return storageWorker.contains(key);
    }

    /**
     * Unlike the getters, getAll, isExist and remove do not call checkInited.
     */
    public Map<String, ?> getAll() {
        return storageWorker.getAll();
    }

    public boolean getBoolean(String key, boolean def) {
        checkInited("getBoolean " + key + ", but not inited");
        return storageWorker.getBoolean(key, def);
    }

    /**
     * PublishSubject: subscribers see only values written after they subscribe.
     */
    public synchronized Observable getChangeObservable(String key) {
        Subject subject;
        if (subjectMapChange.containsKey(key)) {
            subject = subjectMapChange.get(key);
        } else {
            subject = PublishSubject.create();
            subjectMapChange.put(key, subject);
        }
        return subject;
    }

    public double getDouble(String key, double defaultValue) {
        checkInited("getDouble " + key + ", but not inited");
        return storageWorker.getDouble(key, defaultValue);
    }

    public float getFloat(String key, float def) {
        checkInited("getFloat " + key + ", but not inited");
        return storageWorker.getFloat(key, def);
    }

    public int getInt(String key, int def) {
        checkInited("getInt " + key + ", but not inited");
        return storageWorker.getInt(key, def);
    }

    public long getLong(String key, long def) {
        checkInited("getLong " + key + ", but not inited");
        return storageWorker.getLong(key, def);
    }

    public String getString(String key, String def) {
        checkInited("getString " + key + ", but not inited");
        return storageWorker.getString(key, def);
    }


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
     * Only a call made while the flag is false initializes the worker with its default channel;
     * later calls do nothing.
     */
    public void init(Context context) {
        if (!cacheInited.get()) {
            storageWorker.init(context);
            cacheInited.set(true);
            LogUtils.d(TAG, "is inited");
        }
    }

    public boolean isExist(String key) {
        return storageWorker.isExist(key);
    }

    public boolean isInited() {
        return cacheInited.get();
    }


    /**
     * Write observers fire even when checkDataChanged returned false, so they also see repeated
     * and unsupported values; storing 5 twice sends two write events but one change event.
     */
    public void putData(String key, @NonNull Object value) {
        checkInited("putData " + key + ", but not inited");
        if (checkDataChanged(key, value)) {
            storageWorker.setData(key, value);
            notifyDataChange(key, value);
        }
        Subject subject;
        synchronized (this) {
            subject = subjectMapWrite.get(key);
        }
        if (subject != null) {
            subject.onNext(value);
        }
    }

    /**
     * Removes the key from storage without notifying change or write observers.
     */
    public void remove(String key) {
        storageWorker.remove(key);
    }
}
