package com.sankuai.titans.adapter.base.observers.localId;

import android.app.Activity;
import android.view.View;

import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

/**
 * The local-media plugin. Pages reach local media through the bridge (com.dianping.titans.utils.LocalIdUtils), so it follows no event.
 */
@TitansPlugin(name = "LocalIdPlugin", version = "1.0")
public class LocalIdPlugin implements ITitansPlugin {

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
