package com.sankuai.waimai.router.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriRequest;

/**
 * A request whose activity may be started for a result: with a request code set and an activity
 * to start from, the activity is started with startActivityForResult.
 */
public class DefaultUriRequest extends UriRequest {
    public int requestCode = -1;

    public DefaultUriRequest(@NonNull Context context, String uri) {
        super(context, uri);
    }

    public DefaultUriRequest activityRequestCode(int code) {
        requestCode = code;
        return this;
    }
}
