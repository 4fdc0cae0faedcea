/*
 * Declares one field-free POST that fetches the helmet's latest state, so it carries no form
 * encoding.
 */
package com.meituan.banma.smarthelmet.request;

import com.meituan.banma.smarthelmet.bean.HelmetNbIotBean;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

public interface HelmetNbIotApi {
    @POST("helmet/iot/helmet/getLatestState")
    Observable<BaseResponse2<HelmetNbIotBean>> getHelmetNbIotData();
}
