/*
 * Runs IP-based location lookups against one endpoint built from the provider key. A synchronous
 * call converts, logs and rethrows any exception. An asynchronous call hands the result, or null
 * with an error code, to the single listener and sends nothing when no listener is set.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.httpdns.HttpDnsUtils;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IIPLocateSearch;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateQuery;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateResult;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateSearch;

/**
 * IP定位的实现。
 *
 */
public final class IPLocateSearchImpl extends BaseSearch implements IIPLocateSearch {

    /**
     * Built once in the constructor from the provider key read at that moment.
     */
    public final String url;
    public IPLocateSearch.OnSearchListener listener;

    public IPLocateSearchImpl(@NonNull Context context) {
        super(context);
        url = DataServiceUtils.getProviderKey() + "/v1/iplocate";
    }

    /**
     * 根据 IPLocateQuery 的条件进行IP定位（同步）
     *
     * @param query 查询IP的条件
     * @return 查询结果
     */
    @Override
    public IPLocateResult getIPLocate(@NonNull IPLocateQuery query)
            throws MTMapException {
        IPLocateResult result = null;
        String apiPath = url;
        try {
            // Headers hold only the query key, so the platform tag defaults to Android.
            result = client.get(apiPath, createDefaultHeaders(query.getKey()), toParams(query), IPLocateResult.class);
        } catch (Exception exception) {
            MTMapException mtException = toMTMapException(exception);
            HttpDnsUtils.logSearchError(HttpDnsUtils.extractApiPath(apiPath), query, mtException);
            throw mtException;
        }
        return result;
    }

    /**
     * 根据 IPLocateQuery 的条件进行IP定位（异步），结果通过监听器回调
     *
     * @param query 查询IP的条件
     */
    @Override
    public void getIPLocateAsync(@NonNull final IPLocateQuery query) {
        // The check happens at send time, so a listener set later does not receive results for
        // earlier calls.
        if (listener != null) {
            client.getAsync(url, createDefaultHeaders(query.getKey()), toParams(query),
                    new ApiCallback<IPLocateResult>(url, query) {
                        @Override
                        public final void handleResult(int retCode, Object respData) {
                            IPLocateResult result = (IPLocateResult) respData;
                            // Copied to a local so the null check and the call use the same
                            // listener even if the field is changed meanwhile.
                            IPLocateSearch.OnSearchListener currentListener = listener;
                            if (currentListener != null) {
                                currentListener.onIPLocateSearched(query, result, retCode);
                            }
                        }
                    });
        }
    }

    /**
     * 设置IP定位查询结果回调监听。
     *
     * @param listener 监听
     */
    @Override
    public void setOnSearchListener(IPLocateSearch.OnSearchListener listener) {
        // Replaces any earlier listener; pending callbacks deliver to whichever listener is set
        // when they complete.
        this.listener = listener;
    }

}
