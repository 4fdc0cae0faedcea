/*
 * Dialog button handler for a server-driven popup. When clicked, it opens the popup's actionScheme
 * through FoundationRouter if that scheme is non-empty, and then dismisses the dialog in either
 * case. CourierPopupUtils.showPopupDialog attaches it as the confirm button.
 */
package com.sankuai.sailor.homepage.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.waimai.foundation.router.FoundationRouter;

public final class ActionClickListener implements DialogInterface.OnClickListener {
	public final WorkStatusInfo.PopupConfig popupConfig;
	public final Activity activity;

	public ActionClickListener(Activity activity, WorkStatusInfo.PopupConfig popupConfig) {
		this.popupConfig = popupConfig;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!TextUtils.isEmpty(popupConfig.actionScheme)) {
			FoundationRouter.open(activity, popupConfig.actionScheme);
		}
		dialog.dismiss();
	}
}
