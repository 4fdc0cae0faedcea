/*
 * Declares the two form-encoded POST calls for hardware firmware. One asks whether the device
 * identified by snId needs an update from its current version. The other reports the version it
 * was upgraded to. Both return Rx observables that carry the server's wrapped response.
 */
package com.meituan.banma.bluetoothota;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface BMOtaApi {
    /**
     * 检测OTA固件版本
     */
    @FormUrlEncoded
    @POST("/intelligent/validHardwareFirmware")
    Observable<BaseBanmaResponse<BMOtaCheckBean>> otaCheck(@Field("snId") String snId, @Field("type") int otaType, @Field("version") final String currentVersion);

    /**
     * 上报OTA固件升级结果
     */
    @FormUrlEncoded
    @POST("/intelligent/reportUpdateFirmwareResult")
    Observable<BaseBanmaResponse> otaResultReport(@Field("snId") String snId, @Field("type") int otaType, @Field("version") String targetVersion);
}
