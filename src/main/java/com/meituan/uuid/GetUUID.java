package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's uuid: made once on this device, kept in the app's preferences and handed to the
 * listeners that wait for it.
 */
public final class GetUUID {

    private static final String PREFS = "com.meituan.uuid";
    private static final String KEY = "uuid";
    private static final GetUUID INSTANCE = new GetUUID();

    private final List<UUIDListener> listeners = new CopyOnWriteArrayList<>();
    private final List<UUIDChangedListener> changeListeners = new CopyOnWriteArrayList<>();

    private GetUUID() {
    }

    public static GetUUID getInstance() {
        return INSTANCE;
    }

    public void registerUUIDListener(UUIDListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterUUIDListener(UUIDListener listener) {
        listeners.remove(listener);
    }

    /** The stored uuid, or "" while none is made yet. */
    public String loadUUIDFromSelfCache(Context context) {
        return prefs(context).getString(KEY, "");
    }

    /** The stored uuid, or ""; the change listener is told when the uuid changes later. */
    public String loadUUIDFromSelfCache(Context context, UUIDChangedListener changeListener) {
        if (changeListener != null && !changeListeners.contains(changeListener)) {
            changeListeners.add(changeListener);
        }
        return loadUUIDFromSelfCache(context);
    }

    /** The uuid, made and stored on first use; the registered listeners are told it. */
    public String getUUID(Context context) {
        return getSyncUUID(context, null);
    }

    /** Hands the uuid to the listener (and to the registered ones). */
    public void getUUID(Context context, UUIDListener listener) {
        getSyncUUID(context, listener);
    }

    /** The uuid, made and stored on first use; the listener, if any, and the registered ones are told it. */
    public synchronized String getSyncUUID(Context context, UUIDListener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String uuid = loadUUIDFromSelfCache(app);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs(app).edit().putString(KEY, uuid).apply();
            for (UUIDChangedListener changeListener : changeListeners) {
                changeListener.notifyChanged("", uuid);
            }
        }
        if (listener != null) {
            listener.notify(app, uuid);
        }
        for (UUIDListener registered : listeners) {
            registered.notify(app, uuid);
        }
        return uuid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
