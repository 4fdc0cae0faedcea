package com.sankuai.titans.adapter.base.observers.top;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sankuai.titans.base.Titans;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebOverrideUrlLoadingParam;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

import java.util.Set;

/**
 * The container's base functions: a link to a url scheme other than the web's own is opened in
 * the app that takes it when the app's scheme white set names it, and is never loaded in the page.
 */
@TitansPlugin(name = "BaseTopPlugin", version = "1.0", events = {"onWebOverrideUrlLoading"})
public class BaseTopPlugin implements ITitansPlugin {

    @Override
    public void onTitansReady(ITitansContext context) {
    }

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        return null;
    }

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        return new WebPageLifeCycleAdapter() {
            @Override
            public boolean onWebOverrideUrlLoading(ITitansWebPageContext context, WebOverrideUrlLoadingParam param) {
                Uri uri = Uri.parse(param.getUrl());
                String scheme = uri.getScheme();
                if (scheme == null || "http".equals(scheme) || "https".equals(scheme)
                        || "about".equals(scheme) || "file".equals(scheme) || "javascript".equals(scheme)) {
                    return false;
                }
                Set<String> white = Titans.getAppAdaptor() == null || Titans.getAppAdaptor().getAppInfo() == null
                        ? null : Titans.getAppAdaptor().getAppInfo().getSchemeWhiteSet();
                if (white != null && white.contains(scheme) && context.getContainerContext() != null) {
                    try {
                        context.getContainerContext().getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                return true;
            }
        };
    }

    @Override
    public View getDebugItem(Activity activity) {
        return null;
    }
}
