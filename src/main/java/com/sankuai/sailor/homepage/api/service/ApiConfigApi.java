package com.sankuai.sailor.homepage.api.service;

import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.homepage.api.bean.PrivacyPhoneConfig;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

/**
 * The server-side settings of the privacy number check.
 */
public interface ApiConfigApi {
    @POST("courier/config/privacyPhone")
    Observable<BaseResponse2<PrivacyPhoneConfig>> getConfig();
}
