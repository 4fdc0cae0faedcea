/*
 * Declares the Retrofit endpoint that fetches the user-to-merchant conversation info as an Rx
 * stream wrapped in BaseResponse2.
 */
package com.sankuai.sailor.oversea.im.cb_im.api.service;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.oversea.im.cb_im.api.bean.CbIMCommonInfo;

import rx.Observable;

public interface CbIMServerApi {

    /**
     * Sends the order id and the shop id as form-encoded fields of a single POST request.
     */
    @FormUrlEncoded
    @POST("im/getUserToMerchantConversationInfo")
    Observable<BaseResponse2<CbIMCommonInfo>> getUserToMerchantConversionInfo(
            @Field("orderViewId") long orderId, @Field("shopId") String shopId);
}
