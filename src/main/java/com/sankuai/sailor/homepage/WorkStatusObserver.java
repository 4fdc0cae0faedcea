/*
 * Acts on the result of a work-status request. The two not-in-work-area codes draw the returned
 * area paths on the map as restricted areas. Code 0 resyncs work status through the activity.
 * Every other code is only logged, and a null response is ignored entirely.
 */
package com.sankuai.sailor.homepage;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.homepage.api.bean.WorkStatusErrorCode;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

public final class WorkStatusObserver implements Observer<BaseResponse2<WorkStatusInfo>> {

    public final CourierMainActivity activity;

    public WorkStatusObserver(CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(@Nullable BaseResponse2<com.sankuai.sailor.homepage.api.bean.WorkStatusInfo> baseResponse) {
        if (baseResponse != null) {
            SailorUtils.logWarnWithTag("CourierMainActivity", "WorkStatusInfo changed, code: " + baseResponse.code);
            int baseResponseCode = baseResponse.code;
            switch (baseResponseCode) {
                case WorkStatusErrorCode.NOT_IN_WORK_AREA_SCHEDULE:
                case WorkStatusErrorCode.NOT_IN_WORK_AREA:
                    // Only these two codes read baseResponse.data. For code 0 the payload is
                    // ignored and the activity resyncs instead.
                    WorkStatusInfo workStatusInfo = baseResponse.data;
                    this.activity.mapView.drawRestrictAreas(workStatusInfo.areaPathList);
                    break;
                case 0:
                    this.activity.syncWorkStatus();
                    break;
            }
        }
    }
}
