package com.sankuai.sailor.homepage.api.service;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.homepage.api.bean.CourierContactInfo;
import com.sankuai.sailor.oversea.im.api.bean.PrivacyPhoneInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

/**
 * The courier's contact number behind the privacy (virtual) number, and binding a new one.
 */
public interface PrivacyPhoneApi {
    @POST("courier/privacyPhone/contact")
    Observable<BaseResponse2<CourierContactInfo>> getContactMobile();

    @FormUrlEncoded
    @POST("courier/privacyPhone/rebind")
    Observable<BaseResponse2<PrivacyPhoneInfo>> rebindPrivacyPhone(@Field("bindCountryCode") String bindCountryCode,
                                                         @Field("bindNum") String bindNum,
                                                         @Field("deliveryTaskId") String deliveryTaskId,
                                                         @Field("resultCode") String resultCode,
                                                         @Field("platformOrderId") String platformOrderId);
}
