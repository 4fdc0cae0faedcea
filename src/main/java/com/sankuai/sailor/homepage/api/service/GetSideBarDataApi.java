package com.sankuai.sailor.homepage.api.service;

import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.homepage.api.bean.AppealInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

/**
 * The side bar's data: the appeal tip.
 */
public interface GetSideBarDataApi {
    @POST("courier/sidebar/appealTip")
    Observable<BaseResponse2<AppealInfo>> getAppealTip();
}
