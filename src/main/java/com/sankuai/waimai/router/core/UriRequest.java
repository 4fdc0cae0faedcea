package com.sankuai.waimai.router.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.Router;

import java.util.Map;

/**
 * A request to open a URI: the context it starts from, the URI, and the extras and intent flags
 * that go with the activity it opens. Requests come from inside the app unless marked external
 * (a deep link); handlers marked internal refuse external ones.
 */
public class UriRequest {
    @NonNull
    public final Context context;
    @NonNull
    public Uri uri;
    public final Bundle extras = new Bundle();
    public int intentFlags;
    public boolean external;
    public Boolean limitPackage;
    public OnCompleteListener onCompleteListener;

    public UriRequest(@NonNull Context context, @NonNull Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public UriRequest(@NonNull Context context, String uri) {
        this(context, Uri.parse(uri == null ? "" : uri));
    }

    /** A request whose opened activity gets the given values as extras ({@link #putExtras}). */
    public UriRequest(@NonNull Context context, String uri, Map<String, Object> params) {
        this(context, uri);
        putExtras(params);
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }

    public UriRequest putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /** Extras for the opened activity: strings, numbers and booleans as they are, others as text. */
    public UriRequest putExtras(Map<String, Object> params) {
        if (params == null) {
            return this;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                extras.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                extras.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Double) {
                extras.putDouble(entry.getKey(), (Double) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                extras.putString(entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        return this;
    }

    public UriRequest setIntentFlags(int flags) {
        intentFlags = flags;
        return this;
    }

    public UriRequest setExternal(boolean fromOutside) {
        external = fromOutside;
        return this;
    }

    /** When true, the activity is looked for in this app only. */
    public void setLimitPackage(Boolean limit) {
        limitPackage = limit;
    }

    public UriRequest onComplete(OnCompleteListener listener) {
        onCompleteListener = listener;
        return this;
    }

    public void start() {
        Router.startUri(this);
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
