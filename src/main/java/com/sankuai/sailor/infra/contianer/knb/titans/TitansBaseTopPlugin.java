/*
 * Plugin registered by annotation with no subscribed events. It supplies fresh container and
 * web-page lifecycle objects and does nothing when Titans becomes ready.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import android.app.Activity;
import android.view.View;

import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

@TitansPlugin(name = "TitansBaseTopPlugin", version = "1.0", events = {})
public final class TitansBaseTopPlugin implements ITitansPlugin {

    public TitansBaseTopPlugin(){
    }

    @Override
    public void onTitansReady(ITitansContext context) {
    }

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        // Each call returns a new instance, so no lifecycle state is shared between calls.
        return new ContainerLifeCycleImpl();
    }

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        return new TitansWebPageLifecycle();
    }

    @Override
    public View getDebugItem(Activity activity) {
        // Returns null, so the plugin contributes no debug view.
        return null;
    }
}
