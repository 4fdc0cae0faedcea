/*
 * Exposes a courier's profile, id, rider info, a work-status value and a LiveData of the
 * work-status response; CourierState returns its CourierManageModel through this type.
 */
package com.sankuai.sailor.baseadapter.extension.courier.courier;

import androidx.lifecycle.MutableLiveData;

import com.meituan.banma.matrix.waybill.data.RiderInfo;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

/**
 * 数据类型
 */
public interface CourierData
{
    /** The courier's profile (CourierManageModel narrows it to CourierInfo). */
    Object getCourier();

    long getCourierId();

    RiderInfo getRiderInfo();

    int getWorkStatus2();

    MutableLiveData<BaseResponse2<WorkStatusInfo>> getCourierLiveData();
}
