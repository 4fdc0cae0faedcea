package com.bumptech.glide.manager;

import android.content.Intent;

import com.sankuai.waimai.router.core.UriRequest;

/**
 * The router's helper that moves what a request carries for its activity (extras and intent
 * flags) into the intent.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    public static void applyRequest(Intent intent, UriRequest request) {
        intent.putExtras(request.extras);
        intent.addFlags(request.intentFlags);
    }
}
