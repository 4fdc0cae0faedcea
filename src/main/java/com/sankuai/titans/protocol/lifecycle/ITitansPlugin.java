package com.sankuai.titans.protocol.lifecycle;

import android.app.Activity;
import android.view.View;

import com.sankuai.titans.protocol.context.ITitansContext;

/**
 * A container plugin: told when the container is ready, it hands the lifecycles it follows (null
 * for none).
 */
public interface ITitansPlugin {

    void onTitansReady(ITitansContext context);

    IContainerLifeCycle getContainerLifeCycle();

    IWebPageLifeCycle getWebPageLifeCycle();

    View getDebugItem(Activity activity);
}
