package com.sankuai.titans.protocol.services;

import android.content.Context;

import com.sankuai.titans.protocol.webcompat.elements.ILoadingViewTemplate;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBarUISettings;
import com.sankuai.titans.protocol.webcompat.jshost.OnActivityFinishListener;

/**
 * A container page's own choices; what it leaves at these defaults the container decides.
 */
public interface IContainerAdapter {

    /** The query parameter of the page's scheme url that holds the web url. */
    default String h5UrlParameterName() {
        return "url";
    }

    default String scheme() {
        return null;
    }

    /** Null: the container's default loading view (or the title bar's progress). */
    default ILoadingViewTemplate getLoadingViewTemplate() {
        return null;
    }

    default ITitleBarUISettings getTitansUISettings() {
        return null;
    }

    /** Null: the app adaptor's title bar. */
    default ITitleBar getTitleBar(Context context) {
        return null;
    }

    default OnActivityFinishListener getActivityFinishListener() {
        return null;
    }

    default boolean isShowTitleBarOnReceivedError() {
        return false;
    }

    default boolean showDebugBar() {
        return false;
    }

    default int getWebViewBackgroundColor(Context context) {
        return 0xFFFFFFFF;
    }
}
