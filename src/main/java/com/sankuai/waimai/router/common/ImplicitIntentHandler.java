package com.sankuai.waimai.router.common;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.IntentHelper;
import com.sankuai.waimai.router.components.RouterComponents;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * The root handler's last end: a URI that no route takes is started as an ACTION_VIEW intent with the request's
 * extras and flags, for the activity whose intent filter in the manifest matches it (404 when none does).
 */
public class ImplicitIntentHandler extends UriHandler {
    @Override
    public boolean shouldHandle(@NonNull UriRequest request) {
        return request.getUri() != null;
    }

    @Override
    public void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUri());
        IntentHelper.applyRequest(intent, request);
        callback.onComplete(RouterComponents.startActivity(intent, request));
    }
}
