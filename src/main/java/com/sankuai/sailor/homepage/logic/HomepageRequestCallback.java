/*
 * Result callback for the work-status update sent by checkLocationAndFetch. It only surfaces
 * problems: a long toast reading "data error" for a null response, or the error's message on
 * failure. A non-null response is ignored.
 */
package com.sankuai.sailor.homepage.logic;

import android.widget.Toast;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

public final class HomepageRequestCallback implements CourierManageModel.ResultCallback {
	@Override
	public final void onSuccess(BaseResponse2<WorkStatusInfo> response) {
		if (response == null) {
			Toast.makeText(PushLogger.getContext(), "data error", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onError(Throwable throwable) {
		Toast.makeText(PushLogger.getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
	}
}
