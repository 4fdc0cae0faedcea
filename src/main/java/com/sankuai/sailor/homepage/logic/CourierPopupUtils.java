/*
 * Turns a courier's work-status request and its response into user-facing UI.
 * checkLocationAndFetch sends a status update only once continuous location is permitted, with
 * results routed to HomepageRequestCallback. handleOrderResult maps a response code to a dialog, a
 * router jump, an inspection page or a toast. For code 211601107 and for unmatched codes, it
 * prefers the server's PopupConfig, which showPopupDialog turns into an alert whose buttons use
 * ActionClickListener and CancelDismissListener.
 */
package com.sankuai.sailor.homepage.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.util.PermissionDialogHelper;
import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;
import com.sankuai.sailor.homepage.view.dialog.CourierInterceptDialog;
import com.sankuai.sailor.homepage.view.dialog.DepositLimitDialog;
import com.sankuai.sailor.homepage.view.dialog.LocationPermissionDialog;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.inspection.model.InspectionManager;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public final class CourierPopupUtils {
	public static void checkLocationAndFetch(Context context) {
		// Without the permission, only LocationPermissionDialog is shown and no request is sent.
		boolean isPermissionEnable = CourierLocationService.getInstance().isContinuousLocatePermitted(context);
		if (!isPermissionEnable) {
			new LocationPermissionDialog(context).show();
			return;
		}

		// The instanceof test already rejects null, so a plain Context still reaches the update
		// below without this dialog.
		if (context != null && context instanceof Activity) {
			PermissionDialogHelper.showLocationPermissionDialog((Activity) context);
		}

		// The outcome goes to HomepageRequestCallback, which reacts only to a null response or an
		// error.
		CourierManageModel.getInstance().updateWorkStatus2(1, RequestManager.LOCK, new HomepageRequestCallback());
	}

	public static void handleOrderResult(Activity activity, BaseResponse2 baseResponse) {
		if (baseResponse == null) {
			return;
		}
		// Used only for the confirm label, with "Confirm" as the fallback text.
		TextPackageManager pm = I18nFacade.getProductClient("7", "I18N_PROJECT_KEY");
		// The data is cast unchecked, so it must be a WorkStatusInfo or null.
		WorkStatusInfo info = (WorkStatusInfo) baseResponse.data;
		// The config is null whenever info is null, which is why the branches below test it before
		// use.
		WorkStatusInfo.PopupConfig popupConfig = info != null ? info.popupConfig : null;
		switch (baseResponse.code) {
			case 211601102:
				new DepositLimitDialog(activity).show();
				break;
			// Both codes show the same untitled alert with the server message.
			case 211601103:
			case 211601104:
				CourierAlertDialog courierAlertDialog = new CourierAlertDialog(activity, null, baseResponse.msg);
				courierAlertDialog.setConfirmButton(pm.translateOrDefault("popup_area_inconsistency_confirm_btn", "Confirm"),
						new ConfirmDismissListener());
				courierAlertDialog.show();
				break;
            case 211601107:
                // Only popupType 1 uses the server popup; any other type, or a missing config,
                // falls back to a plain alert.
                if (popupConfig != null && popupConfig.popupType == 1) {
                    showPopupDialog(activity, popupConfig);
                } else {
                    CourierAlertDialog alert = new CourierAlertDialog(activity, null, baseResponse.msg);
                    alert.setConfirmButton(pm.translateOrDefault("popup_area_inconsistency_confirm_btn", "Confirm"),
                            new ConfirmDismissListener());
                    alert.show();
                }
                break;
			case 211601108:
				// 证件认证弹窗
				if (CourierConfig.getInstance().getBoolean("certificateStateSwitch", false)) {
					CourierInterceptDialog dialog = new CourierInterceptDialog(activity, baseResponse.msg);
					dialog.show();
				}
				break;
			case 211601109:
				// The helper needs info.action, so a null payload shows nothing; "goOnline" is
				// passed as the source.
				if (info != null) {
					TrainInterceptHelper.showTrainIntercept(activity, info.action, "goOnline");
				}
				break;
			case 211601110:
				// Opens the inspection guide with inspectNode set to 1.
				Bundle bundle = new Bundle();
				bundle.putInt("inspectNode", 1);
				InspectionManager.getInstance().openGuidePage(bundle);
				break;
			case 211601113:
				if (info != null) {
					NotSignAgreementHelper.showProtocolUpdateAlert(activity, info.action);
				}
				break;
            case 211601120:
                // 跳转Mach页面 指引页
                String machUrl = AppUrls.machUrlWithBundleParam + "mach_pro_sailor_d_nafath_guide";
                FoundationRouter.open(activity, machUrl);
                break;
            case 211601121:
                // 跳转Mach页面 核验页
                String machUrlValidation = AppUrls.machUrlWithBundleParam + "mach_pro_sailor_d_nafath_verify";
                FoundationRouter.open(activity, machUrlValidation);
                break;
            default:
                // The toast fallback uses the global context from PushLogger rather than the
                // activity.
                if (popupConfig != null && popupConfig.popupType == 1) {
                    showPopupDialog(activity, popupConfig);
                } else {
                    String.valueOf(baseResponse.code);
                    ToastUtil2.showToast(PushLogger.getContext(), baseResponse.msg, 3, null);
                }
                break;
		}
	}

    /**
     * popupConfig must be non-null. Each button is added only when its text is non-empty, so empty
     * texts leave the alert without buttons from this method.
     */
    public static void showPopupDialog(Activity activity, WorkStatusInfo.PopupConfig popupConfig) {
        CourierAlertDialog alert = new CourierAlertDialog(activity, popupConfig.title, popupConfig.content);
        if (!TextUtils.isEmpty(popupConfig.actionButtonText)) {
            alert.setConfirmButton(popupConfig.actionButtonText, new ActionClickListener(activity, popupConfig));
        }
        if (!TextUtils.isEmpty(popupConfig.cancelButtonText)) {
            alert.setCancelButton(popupConfig.cancelButtonText, new CancelDismissListener());
        }
        alert.show();
    }
}
