/*
 * Shows a pop-up view requested by script, but only after three checks pass: the requested page is
 * the current page, the app session is active, and data is a map. Each failed check logs a message
 * and reports its reason to the monitor with type code "1", "2" or "3". After that it resolves an
 * Activity and shows the pop-up through PopViewHolder on the main thread.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container.PopViewHolder;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.HashMap;

public class PopModule extends MPModule {
    public PopModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * Falls back to the tracked current activity when the DaltaVo context has no Android context.
     */
    private Context getAndroidContext() {
        // Uses the Android context of the DaltaVo context first; the fallback may still be null
        // when no activity is tracked.
        Context machContext = getMachContext().getContext();

        if (machContext == null) {
            machContext = ActivityTracker.INSTANCE.getCurrentActivity();
        }

        return machContext;
    }

    @JSMethod(methodName = "show")
    public void show(final MachMap params) {
        // Cast directly, so a non-String bundle_name throws; a missing one is reported as null.
        final String bundleName = (String) params.get("bundle_name");
        String page = "";
        // An absent page stays empty, which means the pop-up may show on any page.
        if (params.containsKey("page")) {
            page = (String) params.get("page");
        }

        String currentPageName = ActivityTracker.INSTANCE.getCurrentPageName();
        HashMap<String, String> msState = new HashMap<>();
        msState.put("bundleName", bundleName);
        msState.put("showPage", page);
        //记录当前页面
        msState.put("currentPage", currentPageName);

        // Example: page "home" while the current page is "order" reports type "1" and returns.
        if (!TextUtils.isEmpty(page) && !TextUtils.equals(page, currentPageName)) {
            SailorUtils.logWarnFormattedTagged(TAG, "非当前页面，不展示浮层，page: {0}, currentPage: {1}", page, currentPageName);
            msState.put("type", "1");
            msState.put("reason", "非当前页面");
            FoodDeliveryMonitor.getInstance().report(RAPTOR_KEY, msState);
            return;
        }

        if (!PlatformInfo.getInstance().isSessionActive()) {
            SailorUtils.logWarnFormattedTagged(TAG, "App放后台了");
            msState.put("type", "2");
            msState.put("reason", "App放后台");
            FoodDeliveryMonitor.getInstance().report(RAPTOR_KEY, msState);
            return;
        }

        Object dataValue = params.get("data");
        // A missing or null data value also fails this check.
        if (!(dataValue instanceof MachMap)) {
            SailorUtils.logWarnFormattedTagged(TAG, "参数异常，data非Map类型");
            msState.put("type", "3");
            msState.put("reason", "参数异常");
            FoodDeliveryMonitor.getInstance().report(RAPTOR_KEY, msState);
            return;
        }

        final MachMap data = (MachMap) dataValue;

        Context androidContext = getAndroidContext();
        // Without an Activity the call returns without reporting anything.
        if (!(androidContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) androidContext;

        // Off the main thread, the display is posted through runOnUiThread so that views are only
        // touched on the UI thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPopView(bundleName, data);
                }
            });
        } else {
            showPopView(bundleName, data);
        }
    }

    private void showPopView(String bundleName, MachMap data) {
        // The context is resolved again when the pop-up is shown, so a posted call uses whatever
        // activity is current at that moment.
        Context androidContext = getAndroidContext();
        if (!(androidContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) androidContext;

        PopViewHolder.create(activity).show(bundleName, data);
    }

    public static final String TAG = "PopModule";

    /**
     * Same event name that AlitaObserveModule uses for its hint reports, so both kinds of event
     * share one monitor key.
     */
    public static final String RAPTOR_KEY = "SailorAlitaHint";
}
