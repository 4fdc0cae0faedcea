package com.sankuai.titans.protocol.services;

import android.content.Context;

import com.sankuai.titans.protocol.webcompat.elements.ILoadingViewTemplate;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBarUISettings;
import com.sankuai.titans.protocol.webcompat.jshost.OnActivityFinishListener;

/**
 * A container page's own choices (subclassed by each page); what it leaves at these defaults the
 * container decides.
 */
public abstract class IContainerAdapter {

    /** The query parameter of the page's scheme url that holds the web url. */
    public String h5UrlParameterName() {
        return "url";
    }

    public String scheme() {
        return null;
    }

    /** Null: the container's default loading view (or the title bar's progress). */
    public ILoadingViewTemplate getLoadingViewTemplate() {
        return null;
    }

    public ITitleBarUISettings getTitansUISettings() {
        return null;
    }

    /** Null: the app adaptor's title bar. */
    public ITitleBar getTitleBar(Context context) {
        return null;
    }

    public OnActivityFinishListener getActivityFinishListener() {
        return null;
    }

    public boolean isShowTitleBarOnReceivedError() {
        return false;
    }

    public boolean showDebugBar() {
        return false;
    }

    public int getWebViewBackgroundColor(Context context) {
        return 0xFFFFFFFF;
    }
}
