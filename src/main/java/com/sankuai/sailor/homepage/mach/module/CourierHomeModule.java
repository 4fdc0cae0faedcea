/*
 * Exposes courier home-page operations to Mach JS pages. Each @JSMethod does one of four things:
 * reads local state (the map style config or the cached foreground switch data), sends a
 * work-status change through CourierManageModel.updateWorkStatus2 and reports the outcome through
 * an MPJSCallBack, resolves a short link through ShortLinkResolver, or builds and shows a dialog.
 * Every method reaches the Android Context through getMachContext(), and goToONline and
 * shortLinkToLongLink use it for some steps only when it is an Activity. The shared client field
 * supplies the translated dialog texts. showOnlineModal chains into goToONline, so confirming that
 * dialog starts the online request with no JS callback.
 */
package com.sankuai.sailor.homepage.mach.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.utils.b;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.networklog.Logan;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.sailor.base.utils.PermissionSettingsUtil;
import com.sankuai.sailor.base.utils.ShortLinkResolver;
import com.sankuai.sailor.baseadapter.MapStyleRes;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.ForegroundSwitchManager;
import com.sankuai.sailor.homepage.util.PermissionDialogHelper;
import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;
import com.sankuai.sailor.homepage.view.dialog.CourierInterceptDialog;
import com.sankuai.sailor.homepage.view.dialog.DepositLimitDialog;
import com.sankuai.sailor.homepage.view.dialog.DisclosureDialog;
import com.sankuai.sailor.homepage.view.dialog.LocationPermissionDialog;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import org.json.JSONObject;

/** 骑手首页JSBridge */
public class CourierHomeModule extends MPModule {
    /**
     * Translation client shared by the dialog methods; translateOrDefault calls pass an English
     * text as the second argument to serve as the default.
     */
    TextPackageManager client =
            I18nFacade.getProductClient(
                    "7",
                    "YOUR_I18N_PROJECT_KEY");

    public CourierHomeModule(MPContext context) {
        super(context);
    }

    // 获取地图样式
    @JSMethod(methodName = "getMapStyle")
    public String getMapStyle() {

        // The flag defaults to true, so when the config has no useGoogleDefaultMapStyle entry, the
        // default_map_style resource is read rather than map_style.
        boolean useGoogleStyle =
                CourierConfig.getInstance().getBoolean("useGoogleDefaultMapStyle", true);
        Context context = this.getMachContext().getContext();

        return PermissionSettingsUtil.readRawText(
                useGoogleStyle ? MapStyleRes.default_map_style : MapStyleRes.map_style, context);
    }

    // 获取页面异常提示
    @JSMethod(methodName = "getPageExceptionTip")
    public MachMap getPageExceptionTip() {
        // JS receives null when foregroundSwitchData is missing or is not a JSON object. In that
        // case the JSONObject constructor throws, the exception is only logged, and this variable
        // is never assigned.
        MachMap respnseMQ = null;
        try {
            JSONObject jsonObject =
                    new JSONObject(ForegroundSwitchManager.getInstance().foregroundSwitchData);
            respnseMQ = ConvertUtils.toMachMap(jsonObject);
        } catch (Exception e) {
            Logan.w(e.getMessage(), 3);
        }
        return respnseMQ;
    }

    // 点击离线
    @JSMethod(methodName = "goToOFFline")
    public void goToOFFline(final MPJSCallBack back) {
        // Sends status 0 under RequestManager.LOCK. The JS callback gets true only for response
        // code 0. It gets false for a non-zero code, a null response or a request error, and each
        // of those also shows a toast.
        CourierManageModel.getInstance()
                .updateWorkStatus2(
                        0,
                        RequestManager.LOCK,
                        new CourierManageModel.ResultCallback() {
                            @Override
                            public void onSuccess(BaseResponse2<WorkStatusInfo> response) {
                                if (response != null) {
                                    if (response.code == 0) {
                                        // Mirrors status 0 into the cached courier so local
                                        // readers see it without refetching; this step is skipped
                                        // when no courier is cached.
                                        if (CourierManageModel.getInstance().getCourier() != null) {
                                            CourierManageModel.getInstance()
                                                    .getCourier()
                                                    .setWorkStatus(0);
                                        }
                                        // back is invoked here without a null check, so callers
                                        // must pass a non-null callback.
                                        back.invoke(true);
                                        b.reportGoToOfflineSuccess("waybillList");
                                    } else {
                                        back.invoke(false);
                                        // Shows the server's msg so the courier sees why going
                                        // offline was refused.
                                        ToastUtil2.show(PushLogger.getContext(), response.msg);
                                    }
                                } else {
                                    back.invoke(false);
                                    android.widget.Toast.makeText(PushLogger.getContext(), "data error", android.widget.Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                back.invoke(false);
                                android.widget.Toast.makeText(PushLogger.getContext(), error.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                            }
                        });
    }

    // 点击上线
    @JSMethod(methodName = "goToONline")
    public void goToONline(final MPJSCallBack back) {

        // When continuous location is not permitted, the authorization dialog is shown and the
        // method returns before any request. On this path back is never invoked.
        if (!CourierLocationService.getInstance()
                .isContinuousLocatePermitted(
                        this.getMachContext().getContext())) {
            showLocationAuthModal();
            return;
        }
        // With an Activity context, PermissionDialogHelper is called first, but the status request
        // below still proceeds without waiting for it.
        if (this.getMachContext().getContext() != null
                && this.getMachContext().getContext() instanceof Activity) {
            PermissionDialogHelper.showLocationPermissionDialog(
                    (Activity) this.getMachContext().getContext());
        }
        // Sends status 1. Unlike goToOFFline, this path does not update the cached courier status.
        // The callback receives a map of the server's code and message, for example {code: 0,
        // message: ...}, which leaves it to JS to decide whether the request succeeded.
        CourierManageModel.getInstance()
                .updateWorkStatus2(
                        1,
                        RequestManager.LOCK,
                        new CourierManageModel.ResultCallback() {
                            @Override
                            public void onSuccess(BaseResponse2<WorkStatusInfo> response) {
                                if (response != null) {
                                    // back can be null because showOnlineModal starts going online
                                    // with goToONline(null).
                                    if (null != back) {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("code", response.code);
                                            jsonObject.put("message", response.msg);
                                            MachMap map = ConvertUtils.toMachMap(jsonObject);
                                            back.invoke(map);
                                        } catch (Exception e) {
                                            if (null != back) {
                                                back.invoke(null);
                                            }
                                        }
                                    }

                                } else {
                                    if (null != back) {
                                        back.invoke(null);
                                    }
                                    android.widget.Toast.makeText(PushLogger.getContext(), "data error", android.widget.Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                if (null != back) {
                                    back.invoke(null);
                                }
                                android.widget.Toast.makeText(PushLogger.getContext(), error.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                            }
                        });
    }

    /**
     * MACH内短链转换为长链
     *
     * @param map shortUrl: 短链, delay: 延迟时间(S), newUrlPriority: 是否新链接优先
     * @param back longLink: 长链, shortLink: 短链, errorMsg: 错误信息
     */
    @JSMethod(methodName = "shortLinkToLongLink")
    public void shortLinkToLongLink(MachMap map, final MPJSCallBack back) {
        // A null map returns without invoking back, so the JS caller gets no result at all.
        if (map == null) {
            return;
        }
        Object shortLinkObj = map.get("shortUrl");
        Object  delaySecondsObj = map.get("delay");
        Object newUrlPriorityObj = map.get("newUrlPriority");

        // These defaults apply when a key is missing or has the wrong type: no link, 10 seconds,
        // and no new-URL priority. For example, a delay sent as the string "5" is not a Number, so
        // the delay stays 10.
        String shortLink = "";
        long delaySeconds = 10;
        boolean newUrlPriority = false;
        if (shortLinkObj instanceof String) {
            shortLink = (String)shortLinkObj;
        }
        if (delaySecondsObj instanceof Number) {
            delaySeconds = ((Number)delaySecondsObj).longValue();
        }
        if (newUrlPriorityObj instanceof Boolean) {
            newUrlPriority = ((Boolean)newUrlPriorityObj).booleanValue();
        }

        // Rejects an empty link or a non-positive delay. The error result has the same keys as
        // ShortLinkCallback.invokeError, but with an empty shortLink instead of the requested one.
        if (TextUtils.isEmpty(shortLink) || delaySeconds < 0 || delaySeconds == 0) {
            if (back != null) {
                MachMap result = new MachMap();
                result.put("errorMsg", "invalid param");
                result.put("longLink", "");
                result.put("shortLink", "");
                back.invoke(result);
            }
            return;
        }

        Context context = this.getMachContext().getContext();
        // The delay is converted to milliseconds: delay 3 becomes 3000, and the default 10 becomes
        // 10000. ShortLinkCallback carries the short link so that whichever result arrives echoes
        // it back to JS.
        if (context instanceof Activity) {
            ShortLinkResolver.getInstance((Activity)context).resolveUrl(shortLink, delaySeconds * 1000,
                    newUrlPriority, new ShortLinkCallback(shortLink, back));
        } else {
            // Without an Activity, the result reports the error but still echoes the requested
            // short link.
            if (back != null) {
                MachMap result = new MachMap();
                result.put("errorMsg", "Context is not an Activity");
                result.put("longLink", "");
                result.put("shortLink", shortLink);
                back.invoke(result);
            }
        }
    }

    // 打开存款不足弹窗
    @JSMethod(methodName = "showDepositModal")
    public void showDepositModal() {
        // Nothing is reported back to JS; the dialog is simply shown.
        new DepositLimitDialog(this.getMachContext().getContext()).show();
    }

    // 权限披露弹窗
    @JSMethod(methodName = "showDisclosureDialog")
    public void showDisclosureDialog(MachMap map, final MPJSCallBack back) {

        // Falls back to the PushLogger context when the Mach context or its Android context is
        // null.
        Context context =
                this.getMachContext() != null && this.getMachContext().getContext() != null
                        ? this.getMachContext().getContext()
                        : PushLogger.getContext();

        // A positive result from the permission guard counts as already granted, so JS gets {auth:
        // true} at once and no dialog is shown.
        if (Privacy.createPermissionGuard().checkPermission(context, "Storage", "sailor_d_privacy_token") > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("auth", true);
                MachMap mMap = ConvertUtils.toMachMap(jsonObject);
                // back is invoked without a null check on both paths, so callers must pass one; a
                // conversion failure reports null.
                back.invoke(mMap);
            } catch (Exception e) {
                back.invoke(null);
            }

        } else {

            // The title and description fall back to the English texts given here.
            String title =
                    client.translateOrDefault("courier_photo_permission_popup_title", "Permission Notification");
            String description =
                    client.translateOrDefault("courier_photo_permission_popup_text",
                            "Example Courier need access your camera and photo album to upload ID pictures and report abnormal orders.");

            DisclosureDialog disclosureDialog =
                    new DisclosureDialog(context, title, description, true);
            String batchEditorTip =
                    client.translateOrDefault("courier_location_permission_popup_btn_continue", "Continue");
            // On this path back is invoked only from the Continue action, always with {auth:
            // true}. This method never reports a refusal, and it makes no callback unless Continue
            // is tapped.
            disclosureDialog.setContinueAction(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(android.view.View v) {
                            AopHelper.onViewClicked(v);
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("auth", true);
                                MachMap mMap = ConvertUtils.toMachMap(jsonObject);
                                back.invoke(mMap);
                            } catch (Exception e) {
                                back.invoke(null);
                            }
                        }
                    }, batchEditorTip);

            disclosureDialog.show();
        }
    }

    // 展示证件信息逾期弹窗
    @JSMethod(methodName = "showExpiredDocumentsModal")
    public void showExpiredDocumentsModal(String message) {
        new CourierInterceptDialog(this.getMachContext().getContext(), message).show();
    }

    // 展示管控提示弹窗
    @JSMethod(methodName = "showInControlModal")
    public void showInControlModal(String message) {

        // The title is left empty and only a confirm button is set, which just dismisses the
        // dialog.
        final CourierAlertDialog dialog =
                new CourierAlertDialog(this.getMachContext().getContext(), "", message);
        String buttonText =
                client.translateOrDefault("popup_area_inconsistency_confirm_btn", "Confirm");
        dialog.setConfirmButton(
                buttonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                    }
                });
        dialog.show();
    }

    // 展示定位授权弹窗
    @JSMethod(methodName = "showLocationAuthModal")
    public void showLocationAuthModal() {
        // goToONline also opens this dialog when continuous location is not permitted, and in that
        // case no status request is sent.
        LocationPermissionDialog locationPermissionDialog = new LocationPermissionDialog(this.getMachContext().getContext());
        locationPermissionDialog.show();
    }

    // 展示超出工作区域
    @JSMethod(methodName = "showNotInWorkAreaModal")
    public void showNotInWorkAreaModal(String message) {

        // Built the same way as showInControlModal, including the shared
        // popup_area_inconsistency_confirm_btn text key; only the message from JS differs.
        final CourierAlertDialog dialog =
                new CourierAlertDialog(this.getMachContext().getContext(), "", message);
        String buttonText =
                client.translateOrDefault("popup_area_inconsistency_confirm_btn", "Confirm");
        dialog.setConfirmButton(
                buttonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                    }
                });
        dialog.show();
    }

    // 展示上线弹窗
    @JSMethod(methodName = "showOnlineModal")
    public void showOnlineModal() {

        // Unlike the other dialogs, this one uses translate with no English defaults for the
        // title, description and both buttons.
        final CourierAlertDialog dialog = new CourierAlertDialog(this.getMachContext().getContext(),
                client.translate("order_billboard_go_online"),
                client.translate("order_billboard_go_online_description"), true);
        dialog.setCancelButton(
                client.translate("order_billboard_go_online_no"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setConfirmButton(
                client.translate("order_billboard_go_online_yes"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        dialog.dismiss();
                        // Passes null as the callback, so the outcome of going online is not
                        // reported to JS. goToONline still runs its location checks first and
                        // still shows toasts on a null response or an error.
                        goToONline(null);
                    }
                });

        if (!dialog.isShowing()) dialog.show();
    }
}
