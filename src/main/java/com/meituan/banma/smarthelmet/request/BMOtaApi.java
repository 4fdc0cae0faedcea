package com.meituan.banma.smarthelmet.request;

import com.meituan.banma.bluetoothota.BMOtaCheckBean;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

/**
 * Ota接口
 */

public interface BMOtaApi {

    // 检查是否需要更新
    @FormUrlEncoded
    @POST("helmet/iot/intelligent/validHardwareFirmware")
    Observable<BaseResponse2<BMOtaCheckBean>> otaCheck(@Field("snId") String deviceKey,
                                                       @Field("type") int componentType,
                                                       @Field("version") String curVersionCode);

    // ota结果上报
    @FormUrlEncoded
    @POST("helmet/iot/intelligent/reportUpdateFirmwareResult")
    Observable<BaseResponse2<Object>> otaResultReport(@Field("snId") String deviceKey,
                                                      @Field("type") int componentType,
                                                      @Field("version") String curVersionCode);
}
