package com.meituan.banma.matrix.record;

import android.content.Context;

/**
 * Holds the app context that camera recordings (RecordVideo) are made with; started from
 * MatrixInit in the daemon process.
 */
public class RecordVideoManager {
    private static final RecordVideoManager INSTANCE = new RecordVideoManager();
    private Context context;

    public static RecordVideoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context app) {
        context = app.getApplicationContext();
    }
}
