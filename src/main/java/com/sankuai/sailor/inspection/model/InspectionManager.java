/*
 * Process-wide singleton that gates and opens the inspection guide page. A caller must call
 * markGuidePending first. openGuidePage then consumes that flag, shows a loading dialog on the
 * current activity, requests the start-work config, caches the raw JSON and its parsed
 * InspectionGuideConfig, and routes to the guide Mach bundle. Both calls report a step count under
 * the same monitor key, so each trigger can be traced.
 */
package com.sankuai.sailor.inspection.model;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.media.BuilderText;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.sailor.inspection.api.InspectionApi;
import com.sankuai.sailor.inspection.bean.InspectionGuideConfig;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.HashMap;
import java.util.Map;

public final class InspectionManager {
    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        static final InspectionManager instance = new InspectionManager();
    }

    public static InspectionManager getInstance() {
        return InspectionManager.InstanceHolder.instance;
    }

    private InspectionManager() {
    }

    private final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");

    /**
     * Set by markGuidePending and cleared by the next openGuidePage, so one mark allows one
     * request.
     */
    private boolean guidePending = false;
    /**
     * Both caches stay null until a response with code 0 arrives; each later success overwrites
     * them, and failures keep the previous values.
     */
    private String configJson;
    private InspectionGuideConfig config;

    public final InspectionGuideConfig getConfig() {
        return config;
    }

    public final String getConfigJson() {
        return configJson;
    }

    public final void openGuidePage(Bundle params) {
        String errMsg = i18nClient.translateOrDefault("courier_error_code_1", "System exception, please try again later");

        if (!guidePending) {
            // 未经 markGuidePending() 触发时不打开引导页
            Map<String, String> tags = new HashMap<>();
            // Step 2 counts dropped opens, as opposed to step 1 counted in markGuidePending.
            tags.put("step", String.valueOf(2));
            CourierMonitor.getInstance().reportCount("inspectionTriggerCheck", tags);
            return;

        }
        // Cleared before the request is sent, so retrying after a failure needs a new mark.
        guidePending = false;

        Dialog dialog = null;
        Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
        // The loader is shown only on a live activity; otherwise it stays null and dismissDialog
        // ignores it.
        if (activity!=null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog = LoadingDialogs.showLoadingDialog(activity);
        }
        int node = 1;
        String taskId = null;
        // Without params the request uses node 1 and a null task id; the same Bundle is later
        // handed to the guide page.
        if (params != null) {
            node = params.getInt("inspectNode", 1);
            taskId = params.getString("taskId", null);
        }
        // Copied into a final local so the anonymous subscriber can capture it.
        final Dialog loadingDialog = dialog;
        RequestManager.subscribe(RequestManager.create(InspectionApi.class)
                .getStartWorkInspectionConfig(node, taskId), new RequestManager.QuietSubscriber<BaseResponse2<String>>() {
            @Override
            public void onError(Throwable e) {
                dismissDialog(loadingDialog);
                // Network errors and non-zero codes both dismiss the loader and show the same
                // localised toast without opening the guide.
                ToastUtil2.showToast(PushLogger.getContext(), errMsg, 2);
            }

            @Override
            public void onNext(BaseResponse2<String> response) {
                dismissDialog(loadingDialog);
                // Example: code 0 with JSON data caches both forms, then opens machUrl plus the
                // guide bundle query, forwarding the caller's Bundle.
                if (response != null && response.code == 0) {
                    configJson = response.data;
                    config = GsonUtils.newGson().fromJson(configJson, InspectionGuideConfig.class);
                    String url = BuilderText.appendTwo(new StringBuilder(), AppUrls.machUrl, "?mach_bundle_name=mach_pro_sailor_d_inspectionGuide");
                    FoundationRouter.open(PushLogger.getContext(), url, params);
                } else {
                    ToastUtil2.showToast(PushLogger.getContext(), errMsg, 2);
                }
            }
        }, RequestManager.LOCK);
    }

    public void markGuidePending() {
        guidePending = true;

        Map<String, String> tags = new HashMap<>();
        tags.put("step", String.valueOf(1));
        CourierMonitor.getInstance().reportCount("inspectionTriggerCheck", tags);
    }
    /**
     * Dismisses only a dialog that is showing, and logs any exception from dismiss instead of
     * letting it reach the subscriber.
     */
    private static void dismissDialog(Dialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                SailorUtils.logError("dismiss loading dialog error", e);
            }
        }
    }
}
