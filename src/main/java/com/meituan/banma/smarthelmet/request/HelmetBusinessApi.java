/*
 * Declares two form-posting endpoints: one sends a device command, its payload and device details
 * to a caller-chosen path under helmet/, and the other fetches function configuration for a list
 * of names passed as a single string.
 */
package com.meituan.banma.smarthelmet.request;

import com.meituan.banma.smarthelmet.bean.HelmetBindLocationBean;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

public interface HelmetBusinessApi {

    /**
     * The path value is marked as encoded, so its slashes remain path separators; a commandPath of
     * iot/x/cmd posts to helmet/iot/x/cmd.
     */
    @FormUrlEncoded
    @POST("helmet/{path}")
    Observable<BaseResponse2<String>> translateCommand(@Path(value = "path", encoded = true) String commandPath,
                                                             @Field("cmd") int command, @Field("data") String data, @Field("productKey") String productKey,
                                                             @Field("deviceKey") String deviceKey, @Field("protocolVersion") String protocolVersion,
                                                             @Field("firmwareVersion") String firmwareVersion, @Field("traceId") String traceId,
                                                             @Field("encryptType") int encryptType, @Field("timestamp") long timestamp);

    @FormUrlEncoded
    @POST("helmet/iot/client/getFunctionConfigByNames")
    Observable<BaseResponse2<HelmetBindLocationBean>> getFunctionConfigData(@Field("functionNameList") String functionNameList);
}
