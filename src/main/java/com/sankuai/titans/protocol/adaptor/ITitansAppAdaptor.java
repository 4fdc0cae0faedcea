package com.sankuai.titans.protocol.adaptor;

import android.content.Context;

import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.webcompat.IWebView;
import com.sankuai.titans.protocol.webcompat.elements.DynamicTitleBarEntity;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;

/**
 * What the app hands the web container at init: its info, plugins, services, title bar and web
 * view.
 */
public interface ITitansAppAdaptor {

    boolean canWebViewDownload(String url);

    IAppTitansInfo getAppInfo();

    IAppTitansPlugin getAppTitansPlugin();

    DynamicTitleBarEntity getDynamicTitleBar();

    IWebView getIWebView(Context context, String url);

    IServiceManager getServiceManager();

    ITitleBar getTitleBar(Context context);

    void onCookieChange(CookieChangeListener changeListener);
}
