package com.sankuai.titans.base;

import com.sankuai.titans.protocol.webcompat.elements.ILoadingViewTemplate;

/**
 * The base of a container's loading view: it shows up to 10 s inside the page area unless a
 * subclass says otherwise.
 */
public abstract class LoadingViewTemplate implements ILoadingViewTemplate {

    @Override
    public long getShowDuration() {
        return 10_000L;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void onDismiss() {
    }
}
