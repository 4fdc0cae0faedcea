/*
 * Declares the single POST call that fetches the domain replacement map. The caller supplies the
 * full URL through @Url.
 */
package com.sankuai.sailor.infra.base.network.retrofit.failover;

import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import java.util.Map;

import rx.Observable;

public interface FailoverApi {

    /**
     * 容灾配置刷新
     */
    @POST
    public Observable<BaseResponse2<Map<String, String>>> fetchMutilDomain(@Url String url);
}
