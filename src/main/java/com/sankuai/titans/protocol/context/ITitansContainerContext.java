package com.sankuai.titans.protocol.context;

import android.app.Activity;

import com.sankuai.titans.protocol.webcompat.IWebView;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;

/**
 * One container page: its activity, its web view, its title bar (null on a page without one) and its loading view.
 */
public interface ITitansContainerContext {

    Activity getActivity();

    IWebView getWebView();

    ITitleBar getTitleBar();

    void dismissLoading();
}
