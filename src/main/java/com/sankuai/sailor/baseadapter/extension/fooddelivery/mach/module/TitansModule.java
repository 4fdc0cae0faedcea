/*
 * Every JS method here follows one shape: check the horn flag, require the MPContext's Context to
 * be a SailorMPActivity, then act on it. Each branch logs a warning and sends a tags map with a
 * numeric code. In all four methods code 0 means success and code 1 means the flag is off, while
 * the other failure codes differ per method. Only showTitans replies through a callback;
 * hideTitans returns a boolean, and the two loading methods give JS nothing back.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.HashMap;
import java.util.Map;

/**
 * JS methods that drive the embedded Titans fragment and the exit dialog of a SailorMPActivity.
 * Each is gated by the horn flag isMpEmbedTitans. Each reports to FoodDeliveryMonitor with
 * 1F on success and 0F on failure.
 */
public class TitansModule extends MPModule {

    private static final String TAG = "TitansModule";

    public TitansModule(MPContext context) {
        super(context);
    }

    /**
     * Error codes are 1 when the flag is off, 2 for an empty url and 3 when the host is not a
     * SailorMPActivity. Success sets code 0 with success true. A non-null callback is invoked
     * exactly once on every path: the first two before their early return, the other two after the
     * if/else.
     */
    @JSMethod(methodName = "showTitans")
    public void showTitans(String url, MPJSCallBack callback) {
        MachMap params = new MachMap();
        MachMap message = new MachMap();
        params.put("error", message);
        // The flag is checked first, so with the flag off even an empty url reports code 1.
        if (!HornConfig.getInstance().isMpEmbedTitans()) {
            message.put("message", "SLTitans showTitans mpEmbedTitans=false");
            message.put("code", 1);
            params.put("success", false);
            if (callback != null) {
                callback.invoke(params);
            }
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans showTitans horn mpEmbedTitans=false return");
            // The tags repeat the error code as a string, plus the url, so the monitor and JS see
            // the same code.
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "mpEmbedTitans=false");
            tagsMap.put("code", String.valueOf(1));
            // url may be null here, and HashMap accepts null values.
            tagsMap.put("url", url);
            FoodDeliveryMonitor.getInstance().report("mpShowTitans", 0F, tagsMap);
            return;
        }
        Context context = getMachContext().getContext();
        if (context instanceof SailorMPActivity) {
            // isEmpty treats null and an empty string alike, and both give code 2.
            if (TextUtils.isEmpty(url)) {
                message.put("message", "url is empty");
                message.put("code", 2);
                params.put("success", false);
                if (callback != null) {
                    callback.invoke(params);
                }
                SailorUtils.logWarnWithTagCopy(TAG,
                        "SLTitans showTitans url is empty return");
                Map<String, String> tagsMap = new HashMap<>();
                tagsMap.put("message", "url is empty return");
                tagsMap.put("code", String.valueOf(2));
                tagsMap.put("url", url);
                FoodDeliveryMonitor.getInstance().report("mpShowTitans", 0F, tagsMap);
                return;
            }
            ((SailorMPActivity) context).showTitansFragment(url);
            // On success only the code is set, so JS receives an error map holding just code 0
            // next to success true.
            message.put("code", 0);
            params.put("success", true);
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans showTitans success");
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "showTitans success");
            tagsMap.put("code", String.valueOf(0));
            tagsMap.put("url", url);
            FoodDeliveryMonitor.getInstance().report("mpShowTitans", 1F, tagsMap);
        } else {
            message.put("message", "activity != SailorMPActivity");
            message.put("code", 3);
            params.put("success", false);
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans showTitans activity != SailorMPActivity");
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "activity != SailorMPActivity");
            tagsMap.put("code", String.valueOf(3));
            tagsMap.put("url", url);
            FoodDeliveryMonitor.getInstance().report("mpShowTitans", 0F, tagsMap);
        }
        if (callback != null) {
            callback.invoke(params);
        }
    }

    /**
     * Answers only through its return value. It returns true after removeTitansFragment on a
     * SailorMPActivity. It returns false with monitor code 1 when the flag is off, or code 2 for
     * any other host.
     */
    @JSMethod(methodName = "hideTitans")
    public boolean hideTitans() {
        if (!HornConfig.getInstance().isMpEmbedTitans()) {
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans hideTitans horn mpEmbedTitans=false return");
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "hideTitans horn mpEmbedTitans=false return");
            tagsMap.put("code", String.valueOf(1));
            FoodDeliveryMonitor.getInstance().report("mpHideTitans", 0F, tagsMap);
            return false;
        }
        Context context = getMachContext().getContext();
        if (context instanceof SailorMPActivity) {
            ((SailorMPActivity) context).removeTitansFragment();
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans hideTitans success");
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "SLTitans hideTitans success");
            tagsMap.put("code", String.valueOf(0));
            FoodDeliveryMonitor.getInstance().report("mpHideTitans", 1F, tagsMap);
            return true;
        }
        SailorUtils.logWarnWithTagCopy(TAG,
                "SLTitans hideTitans activity!=SailorMPActivity");
        Map<String, String> tagsMap = new HashMap<>();
        tagsMap.put("message", "SLTitans hideTitans activity!=SailorMPActivity");
        tagsMap.put("code", String.valueOf(2));
        FoodDeliveryMonitor.getInstance().report("mpHideTitans", 0F, tagsMap);
        return false;
    }

    /**
     * On a SailorMPActivity, the JS method showLoading calls showExitDialog. Its codes are 0 for
     * success, 1 for flag off and 2 for any other host.
     */
    @JSMethod(methodName = "showLoading")
    public void showLoading() {
        if (!HornConfig.getInstance().isMpEmbedTitans()) {
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans showLoading horn mpEmbedTitans=false return");
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "showLoading horn mpEmbedTitans=false return");
            tagsMap.put("code", String.valueOf(1));
            FoodDeliveryMonitor.getInstance().report("mpShowLoading", 0F, tagsMap);
            return;
        }
        Context context = getMachContext().getContext();
        if (context instanceof SailorMPActivity) {
            // The success log is written before showExitDialog runs, while the monitor report
            // comes after it.
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans showLoading success");
            ((SailorMPActivity) context).showExitDialog();
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "showLoading success");
            tagsMap.put("code", String.valueOf(0));
            FoodDeliveryMonitor.getInstance().report("mpShowLoading", 1F, tagsMap);
        } else {
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans showLoading activity!=SailorMPActivity");
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "showLoading activity!=SailorMPActivity");
            tagsMap.put("code", String.valueOf(2));
            FoodDeliveryMonitor.getInstance().report("mpShowLoading", 0F, tagsMap);
        }
    }

    /**
     * Counterpart of showLoading that calls dismissExitDialog, with the same codes 0, 1 and 2.
     */
    @JSMethod(methodName = "hideLoading")
    public void hideLoading() {
        if (!HornConfig.getInstance().isMpEmbedTitans()) {
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans hideLoading horn mpEmbedTitans=false return");
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "hideLoading horn mpEmbedTitans=false return");
            tagsMap.put("code", String.valueOf(1));
            FoodDeliveryMonitor.getInstance().report("mpHideLoading", 0F, tagsMap);
            return;
        }
        Context context = getMachContext().getContext();
        if (context instanceof SailorMPActivity) {
            ((SailorMPActivity) context).dismissExitDialog();
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans hideLoading success");
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "SLTitans hideLoading success");
            tagsMap.put("code", String.valueOf(0));
            // This is the only report in the class that carries a type tag, and it is set to "0".
            tagsMap.put("type", String.valueOf(0));
            FoodDeliveryMonitor.getInstance().report("mpHideLoading", 1F, tagsMap);
        } else {
            // Unlike the other wrong-host branches, this failure log does not name the host type.
            SailorUtils.logWarnWithTagCopy(TAG,
                    "SLTitans hideLoading failed");
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.put("message", "SLTitans hideLoading failed");
            tagsMap.put("code", String.valueOf(2));
            FoodDeliveryMonitor.getInstance().report("mpHideLoading", 0F, tagsMap);
        }
    }
}
