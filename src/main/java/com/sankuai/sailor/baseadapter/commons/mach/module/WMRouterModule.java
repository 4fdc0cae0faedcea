package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

/**
 * The Mach "Router" module: pages open, close and list pages through the app's router mediator.
 * A page opened with navigateTo gets the result of the screen it opened back in its callback.
 */
public class WMRouterModule extends MPModule {

    private final IWMRouterModuleMediator mediator;
    private MPJSCallBack resultCallback;

    public WMRouterModule(MPContext context) {
        super(context);
        mediator = (IWMRouterModuleMediator) ServiceLocator.getInstance().getService(IWMRouterModuleMediator.class);
    }

    /** What the app does for the router; MediatorRegistry registers it. */
    public abstract static class IWMRouterModuleMediator {
        public abstract Activity getTopActivity();

        public abstract void navigateTo(String uri, MachMap params, MPJSCallBack callback, MPContext mpContext);

        public abstract boolean navigateRemove(String bundle);

        public abstract MachArray getCurrentPages();

        /** Handles going back over frameCount pages itself; false leaves it to the page. */
        public abstract boolean getResult(int frameCount, MPContext mpContext);
    }

    @JSMethod(methodName = "navigateTo")
    public void navigateTo(String uri, MachMap params, MPJSCallBack callback) {
        resultCallback = callback;
        if (mediator != null) {
            mediator.navigateTo(uri, params, callback, getMachContext());
        }
    }

    @JSMethod(methodName = "navigateBack")
    public boolean navigateBack(int frameCount) {
        return mediator != null && mediator.getResult(frameCount, getMachContext());
    }

    @JSMethod(methodName = "navigateRemove")
    public boolean navigateRemove(String bundle) {
        return mediator != null && mediator.navigateRemove(bundle);
    }

    @JSMethod(methodName = "getCurrentPages")
    public MachArray getCurrentPages() {
        return mediator != null ? mediator.getCurrentPages() : new MachArray();
    }

    /** The opened screen's result: resultCode and resultData, as the hosting page received them. */
    public void onActivityResult(Intent data) {
        MPJSCallBack callback = resultCallback;
        resultCallback = null;
        if (callback != null && data != null) {
            MachMap result = new MachMap();
            result.put("resultCode", data.getIntExtra("resultCode", 0));
            result.put("resultData", data.getStringExtra("resultData"));
            callback.invoke(result);
        }
    }
}
