package com.meituan.android.mtplayer.video.proxy.sourcestorage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the video proxy has learnt about each source URL (kept in the app's preferences so that a
 * cached video can be served without asking the source again); clear forgets all of it.
 */
public final class SourceStorage {
    static final String PREFS_NAME = "mtplayer_source_storage";
    private static volatile SourceStorage instance;

    private final SharedPreferences prefs;

    private SourceStorage(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SourceStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (SourceStorage.class) {
                if (instance == null) {
                    instance = new SourceStorage(context);
                }
            }
        }
        return instance;
    }

    /** Forgets every stored source; nothing happens before the storage was first opened. */
    public static void clear() {
        SourceStorage storage = instance;
        if (storage != null) {
            storage.prefs.edit().clear().apply();
        }
    }
}
