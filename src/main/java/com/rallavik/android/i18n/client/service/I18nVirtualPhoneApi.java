/*
 * Fetches virtual-number rules as an array of VirtualPhoneNumberRule, the same type that
 * VirtualPhoneRules can save as JSON and match numbers against; region, cityId and appId go as
 * query parameters.
 */
package com.rallavik.android.i18n.client.service;

import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.VirtualPhoneNumberRule;

import rx.Observable;

public interface I18nVirtualPhoneApi {
    @POST("launch_admin/phone/getVirtualPhoneRule")
    Observable<I18nBaseResponse<VirtualPhoneNumberRule[]>> getVirtualPhoneRule(@Query("region") String region,
                                                                                @Query("cityId") String cityId,
                                                                                @Query("appId") String appId);
}
