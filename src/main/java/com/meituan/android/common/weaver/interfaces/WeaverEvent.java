package com.meituan.android.common.weaver.interfaces;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * An event of a page's life that the weaver records: its type, its creation time, and its JSON
 * form for passing between processes.
 */
public interface WeaverEvent {
    long createMs();

    @NonNull
    String getType();

    @NonNull
    JSONObject toJson();

    void fromJson(@NonNull String type, @NonNull JSONObject data, long createMs);
}
