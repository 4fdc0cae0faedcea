/*
 * Debug-list cleanup run on the KeepAliveRecorder executor that drops every records entry whose
 * mediaPlayer value matches the key.
 */
package com.sankuai.battery.processkeepalive;

import android.text.TextUtils;

import java.util.Map;

/**
 * 移除对应 MediaPlayer 的调试记录
 */
public final class RemoveMediaPlayerTask implements Runnable {
    public final String mediaPlayerKey;

    public RemoveMediaPlayerTask(String mediaPlayerKey) {
        this.mediaPlayerKey = mediaPlayerKey;
    }

    @Override
    public final void run() {
        // String.valueOf turns a missing value into "null", and removal during iteration works on
        // the copy-on-write snapshot.
        for (Map<String, Object> record : KeepAliveRecorder.records) {
            if (record != null) {
                String otherMediaPlayerKey = String.valueOf(record.get("mediaPlayer"));
                if (TextUtils.equals(mediaPlayerKey, otherMediaPlayerKey)) {
                    KeepAliveRecorder.records.remove(record);
                }
            }
        }
    }
}
