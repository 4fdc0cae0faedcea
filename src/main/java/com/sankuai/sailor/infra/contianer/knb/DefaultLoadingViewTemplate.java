/*
 * Fallback loading view for BaseKNBWebViewActivity when a subclass supplies none. It inflates a
 * progress layout, is not fullscreen, and does nothing on dismiss.
 */
package com.sankuai.sailor.infra.contianer.knb;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.android.spawn.SpawnLayoutIds;
import com.sankuai.titans.base.LoadingViewTemplate;

public class DefaultLoadingViewTemplate extends LoadingViewTemplate {

    @Override
    public View inflateLoadingView(@NonNull LayoutInflater inflater) {
        // Inflating with a null root means the layout is not attached to any parent here.
        return inflater.inflate(SpawnLayoutIds.progress_layout, null);
    }

    @Override
    public long getShowDuration() {
        return 30 * 1000;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void onDismiss() {
    }
}
