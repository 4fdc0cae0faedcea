/*
 * Connects the Mach router bridge to the app. It reports the current top activity and opens URIs
 * through FoundationRouter, sending the outcome back to the JS callback. It closes Mach bundles
 * through the shared MachPageStack singleton, along with any related bundle listed in
 * WaybillVersionMap, and decides how a back navigation is handled. navigateRemove, getCurrentPages
 * and getResult all read or change that same MachPageStack, so its router list drives both page
 * closing and the back decision.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.video.template.audio.ChatMediaUtils;
import com.sankuai.sailor.baseadapter.commons.mach.module.WMRouterModule;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.constants.WaybillVersionMap;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public final class MachRouterModule extends WMRouterModule.IWMRouterModuleMediator {
    @Override
    public final Activity getTopActivity() {
        MyActivityManager myActivityManager = MyActivityManager.INSTANCE;
        return myActivityManager.getCurrentActivity();
    }

    @Override
    public final void navigateTo(final String uri, final MachMap params, final MPJSCallBack callback, final MPContext mpContext) {
        // An empty or null uri fails at once with no navigation: the callback, if not null, gets
        // {success: false, error: {code: 0, message: "uri is empty"}}.
        if (TextUtils.isEmpty(uri)) {
            MachMap machMap = new MachMap();
            machMap.put("code", 0);
            machMap.put("message", "uri is empty");

            MachMap error = new MachMap();
            error.put("error", machMap);
            error.put("success", false);

            if (callback != null) {
                callback.invoke(error);
            }
            return;
        }

        // Uses the Mach instance's own context, and falls back to the PushLogger context when the
        // instance or its context is null.
        Context context = mpContext != null && mpContext.getContext() != null ? mpContext.getContext() : PushLogger.getContext();
        FoundationRouter.Request routerBuilder = new FoundationRouter.Request();

        // With null params no parameters are set on the request; otherwise the MachMap is
        // converted to a plain Java map first.
        if (params != null) {
            routerBuilder.setParams(ConvertUtils.toJavaMap(params));
        }

        // The wrapper turns the router's completion into the same success/error map shape used for
        // the empty-uri case.
        routerBuilder.setCallback(new RouterNavigationCallback(callback));
        routerBuilder.open(context, uri);
    }

    @Override
    public final boolean navigateRemove(String bundle) {
        // A bundle may have a related bundle that has to be closed together with it
        String groupBundle = (String) WaybillVersionMap.versionMap.get(bundle);

        // When the bundle maps to a group bundle, the group is finished first and its result is
        // dropped; only the result of finishing the bundle itself is returned.
        if (!TextUtils.isEmpty(groupBundle)) {
            MachPageStack.getInstance().finishBundle(groupBundle);
            return MachPageStack.getInstance().finishBundle(bundle);
        } else {
            return MachPageStack.getInstance().finishBundle(bundle);
        }
    }

    @Override
    public final MachArray getCurrentPages() {
        return MachPageStack.getInstance().getOpenPages();
    }

    /**
     * Closes the hosting activity only when all of these hold: the "MpActivityRouter" switch is
     * off (default false), frameCount is exactly 1, MachPageStack holds exactly one router, and
     * the Mach context is an Activity.
     */
    @Override
    public final boolean getResult(int frameCount, MPContext mpContext){
        // When only one Mach page is open, going back closes its hosting activity directly
        if (!CourierConfig.getInstance().getBoolean("MpActivityRouter", false) && frameCount == 1 && mpContext != null && mpContext.getContext() != null && MachPageStack.getInstance().routers != null && MachPageStack.getInstance().routers.size() == 1 && mpContext.getContext() instanceof Activity) {
            ((Activity)mpContext.getContext()).finish();
            return true;
        }

        // Any other case, including the switch on or a null context, defers to
        // ChatMediaUtils.isMachRouteValid with the same frame count.
        return ChatMediaUtils.isMachRouteValid(frameCount);
    }
}
