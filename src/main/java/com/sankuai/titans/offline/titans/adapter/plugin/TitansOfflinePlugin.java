package com.sankuai.titans.offline.titans.adapter.plugin;

import android.app.Activity;
import android.view.View;

import com.dianping.titans.offline.OfflineInitConfig;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

/**
 * The offline-package plugin: it keeps the app's settings (app id, uuid, city, call factory). This build ships no offline packages, so it follows no event.
 */
@TitansPlugin(name = "TitansOfflinePlugin", version = "1.0")
public class TitansOfflinePlugin implements ITitansPlugin {

    private final OfflineInitConfig initConfig;

    public TitansOfflinePlugin(OfflineInitConfig initConfig) {
        this.initConfig = initConfig;
    }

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
