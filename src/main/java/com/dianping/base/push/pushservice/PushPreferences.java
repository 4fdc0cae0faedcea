package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * The push service's stored values (push token, third-party tokens, load-balance cache).
 */
public final class PushPreferences {

    private static volatile PushPreferences instance;

    private final SharedPreferences preferences;

    private PushPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("push_preferences", Context.MODE_PRIVATE);
    }

    public static PushPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (PushPreferences.class) {
                if (instance == null) {
                    instance = new PushPreferences(context);
                }
            }
        }
        return instance;
    }

    public static PushPreferences create(Context context) {
        return getInstance(context);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The object writeParcelable stored last for the creator's type, or null when none is stored. */
    public <T> T readParcelable(Parcelable.Creator<T> creator) {
        String stored = preferences.getString(parcelKey(creator), null);
        if (stored == null) {
            return null;
        }
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Stores the object under its type's name, replacing the one stored before. */
    public void writeParcelable(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            String stored = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            preferences.edit().putString("parcel_" + value.getClass().getName(), stored).apply();
        } finally {
            parcel.recycle();
        }
    }

    private static String parcelKey(Parcelable.Creator<?> creator) {
        // The creator's own class is nested in (or a field of) the stored type.
        Class<?> type = creator.getClass().getEnclosingClass();
        return "parcel_" + (type != null ? type.getName() : creator.getClass().getName());
    }
}
