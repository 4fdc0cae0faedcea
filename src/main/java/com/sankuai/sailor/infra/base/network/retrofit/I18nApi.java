package com.sankuai.sailor.infra.base.network.retrofit;

import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * 获取入淘图片鉴权
 */
public interface I18nApi {

    /**
     * 获取入淘图片鉴权
     *
     * @return BaseResponse2<Object>
     */
    @POST("/api/launch_admin/image/getReferenceImageToken")
    Observable<BaseResponse2<Object>> getReferenceImageToken();
}
