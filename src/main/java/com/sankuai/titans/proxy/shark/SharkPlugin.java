package com.sankuai.titans.proxy.shark;

import android.app.Activity;
import android.view.View;

import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

/**
 * The long-link proxy plugin. Pages load through the web view's own network here, so it follows no event.
 */
@TitansPlugin(name = "SharkPlugin", version = "1.0")
public class SharkPlugin implements ITitansPlugin {

    @Override
    public void onTitansReady(ITitansContext context) {
    }

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        return null;
    }

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        return null;
    }

    @Override
    public View getDebugItem(Activity activity) {
        return null;
    }
}
