/*
 * Declares the helmet binding endpoints: bind and unbind by QR code, fetch the current bind info,
 * get the basic and function config in two variants, and get OTA upgrade info. Each method posts
 * its arguments as form fields and returns an Observable of the server's response wrapper, which a
 * subscriber such as BaseSubscriber can consume.
 */
package com.meituan.banma.smarthelmet.request;

import androidx.annotation.Keep;

import com.meituan.banma.smarthelmet.bean.HelmetBindBean;
import com.meituan.banma.smarthelmet.bean.HelmetConfigFuncBean;
import com.meituan.banma.smarthelmet.bean.HelmetInfoBean;
import com.meituan.banma.smarthelmet.bean.HelmetOtaInfoBean;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

/**
 * getBindInfo sends no fields, so it is declared without FormUrlEncoded, which requires at least
 * one field.
 */
@Keep
public interface HelmetBindApi {

    // 绑定头盔
    @FormUrlEncoded
    @POST("helmet/iot/intelligent/helmet/bind")
    Observable<BaseResponse2<HelmetBindBean>> bindHelmet(@Field("qrCode") String qrCode, @Field("isConfirmProtocol") int isConfirmProtocol);

    // 获取绑定信息
    @POST("helmet/iot/intelligent/helmet/getBindInfo")
    Observable<BaseResponse2<HelmetInfoBean>> getBindInfo();

    // 获取基础及功能配置信息
    @FormUrlEncoded
    @POST("helmet/iot/intelligent/helmet/app/config/getBasicAndFuncInfoV2")
    Observable<BaseResponse2<HelmetConfigFuncBean>> getBasicAndFuncInfoV2(@Field("deviceKey") String deviceKey, @Field("bmUserId") long bmUserId,
                                                                          @Field("modelVersion") String modelVersion);

    /**
     * Takes the same three fields as getBasicAndFuncInfoV2 and returns the same bean type,
     * differing only in the path it posts to.
     */
    @FormUrlEncoded
    @POST("helmet/iot/intelligent/helmet/app/config/getBasicAndFuncInfo")
    Observable<BaseResponse2<HelmetConfigFuncBean>> getBasicAndFuncInfo(@Field("deviceKey") String deviceKey, @Field("bmUserId") long bmUserId,
                                                                        @Field("modelVersion") String modelVersion);

    // 解绑头盔
    @FormUrlEncoded
    @POST("helmet/iot/intelligent/unbind")
    Observable<BaseResponse2<HelmetInfoBean>> unbindHelmet(@Field("qrCode") String qrCode, @Field("remark") String msg, @Field("deviceType") int deviceType);

    // 获取OTA升级信息
    @FormUrlEncoded
    @POST("helmet/iot/intelligent/helmet/getOtaInfo")
    Observable<BaseResponse2<HelmetOtaInfoBean>> getOtaInfo(@Field("deviceKey") String deviceKey, @Field("productKey") String productKey);
}
