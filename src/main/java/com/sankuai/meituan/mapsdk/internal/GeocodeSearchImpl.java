/*
 * Runs forward and reverse geocoding against two endpoints built from the provider key, each
 * either synchronously or asynchronously. Sync calls go through client.get, and any exception is
 * converted by toMTMapException, logged and rethrown. Async calls send one request per registered
 * listener: a typed request for the object listener and a separate String request, with the
 * query's biz and platform headers, for the JSON listener. Both listener fields are read again
 * when each callback runs, so clearing one before a response arrives drops that result.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.httpdns.HttpDnsUtils;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeResult;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeSearch;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeResult;
import com.sankuai.meituan.mapsdk.search.interfaces.IGeocodeSearch;

/**
 * 逆地理编码和地理编码。
 *
 * <ul>
 * <li> "地址(Address)→坐标(LatLon)"的地理编码 -> {@link #getGeocodeAsync(GeocodeQuery)}
 * <li> "坐标(LatLon)→地址(Address)"的逆地理编码 -> {@link #getReGeocodeAsync(ReGeocodeQuery)}
 * </ul>
 *
 */
public final class GeocodeSearchImpl extends BaseSearch implements IGeocodeSearch {

    /**
     * Built once in the constructor, so they keep the provider key read at that moment.
     */
    public final String geocodeUrl;
    public final String regeocodeUrl;
    /**
     * With neither listener set the async methods send nothing; with both set each async call
     * sends two requests.
     */
    public GeocodeSearch.OnSearchListener geocodeListener;
    public GeocodeSearch.OnSearchForJSONListener jsonListener;

    public GeocodeSearchImpl(@NonNull Context context) {
        super(context);
        geocodeUrl = DataServiceUtils.getProviderKey() + "/v1/location/geo";
        regeocodeUrl = DataServiceUtils.getProviderKey() + "/v1/location/regeo";
    }

    /**
     * 地理编码查询（同步）
     *
     * @param query 地理编码查询实例
     * @return 地理编码结果
     */
    @Override
    public GeocodeResult getGeocode(@NonNull GeocodeQuery query)
            throws MTMapException {
        // Stays null only if client.get itself returns null, since every exception path rethrows.
        GeocodeResult geocodeResult = null;
        String apiPath = geocodeUrl;
        try {
            // Default headers carry only the key, so biz and platform from the query are not sent
            // and the platform tag falls back to Android.
            geocodeResult = client.get(apiPath, createDefaultHeaders(query.getKey()),
                    toParams(query), GeocodeResult.class);
        } catch (Exception exception) {
            MTMapException mtException = toMTMapException(exception);
            // The URL goes through extractApiPath before logging, while on the async path
            // ApiCallback logs the URL exactly as it was given.
            HttpDnsUtils.logSearchError(HttpDnsUtils.extractApiPath(apiPath), query, mtException);
            throw mtException;
        }
        return geocodeResult;
    }

    /**
     * 地理编码查询（异步），结果通过监听器回调
     *
     * @param query 地理编码查询实例
     */
    @Override
    public void getGeocodeAsync(@NonNull final GeocodeQuery query) {
        // The typed request's result arrives in handleResult, where respData is null whenever
        // ApiCallback mapped a failure or non-200 status.
        if (geocodeListener != null) {
            final String apiPath = geocodeUrl;
            client.getAsync(apiPath, createDefaultHeaders(query.getKey()), toParams(query),
                    new ApiCallback<GeocodeResult>(apiPath, query) {
                        @Override
                        public final void handleResult(int retCode, Object respData) {
                            GeocodeResult result = (GeocodeResult) respData;
                            // Read again here because the listener may have been replaced or
                            // cleared while the request was in flight.
                            if (geocodeListener != null) {
                                geocodeListener.onGeocodeSearched(query, (GeocodeResult) result, retCode);
                            }
                        }
                    });
        }

        // The JSON listener gets its own request with a String response type and headers that
        // include the query's biz and platform.
        if (jsonListener != null) {
            final String apiPath = geocodeUrl;
            client.getAsync(apiPath,
                    createHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
                    toParams(query), new ApiCallback<String>(apiPath, query) {
                        @Override
                        public final void handleResult(int retCode, Object respData) {
                            String result = (String) respData;
                            if (jsonListener != null) {
                                jsonListener.onGeocodeSearched(query, result, retCode);
                            }
                        }
                    });
        }
    }

    /**
     * 逆地理编码查询（同步）
     *
     * @param query 逆地理编码查询实例
     * @return 地址描述以及地址组成要素
     */
    @Override
    public ReGeocodeResult getReGeocode(@NonNull ReGeocodeQuery query)
            throws MTMapException {
        ReGeocodeResult reGeocodeResult = null;
        String apiPath = regeocodeUrl;
        try {
            // Same flow as getGeocode, against the regeo URL with a ReGeocodeResult response.
            reGeocodeResult = client.get(apiPath, createDefaultHeaders(query.getKey()), toParams(query), ReGeocodeResult.class);
        } catch (Exception exception) {
            MTMapException mtException = toMTMapException(exception);
            HttpDnsUtils.logSearchError(HttpDnsUtils.extractApiPath(apiPath), query, mtException);
            throw mtException;
        }
        return reGeocodeResult;
    }

    /**
     * 逆地理编码查询（异步），结果通过监听器回调
     *
     * @param query 逆地理编码查询实例
     */
    @Override
    public void getReGeocodeAsync(@NonNull final ReGeocodeQuery query) {
        // Mirrors getGeocodeAsync: one request per non-null listener, sent to the regeo URL.
        if (geocodeListener != null) {
            final String apiPath = regeocodeUrl;
            client.getAsync(apiPath, createDefaultHeaders(query.getKey()),
                    toParams(query), new ApiCallback<ReGeocodeResult>(apiPath, query) {
                        @Override
                        public final void handleResult(int retCode, Object respData) {
                            ReGeocodeResult result = (ReGeocodeResult) respData;
                            // Rechecked at delivery time, as in the forward geocoding callbacks.
                            if (geocodeListener != null) {
                                geocodeListener.onReGeocodeSearched(query, (result), retCode);
                            }
                        }
                    });
        }

        // A second, independent request, so the two listeners may be called in either order.
        if (jsonListener != null) {
            final String apiPath = regeocodeUrl;
            client.getAsync(apiPath,
                    createHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
                    toParams(query), new ApiCallback<String>(apiPath, query) {
                        @Override
                        public final void handleResult(int retCode, Object respData) {
                            String result = (String) respData;
                            if (jsonListener != null) {
                                jsonListener.onReGeocodeSearched(query, result, retCode);
                            }
                        }
                    });
        }
    }

    /**
     * 设置数据返回的JSONObject结果的监听器
     *
     * @param listener 监听器
     */
    @Override
    public void setOnSearchForJSONListener(GeocodeSearch.OnSearchForJSONListener listener) {
        // Affects requests sent afterwards and also pending callbacks, because handleResult reads
        // this field when it runs.
        this.jsonListener = listener;
    }

    /**
     * 设置查询结果回调监听
     *
     * @param listener 监听器
     */
    @Override
    public void setOnSearchListener(GeocodeSearch.OnSearchListener listener) {
        // Replacing the listener redirects results of requests still in flight, since callbacks
        // read this field on arrival.
        this.geocodeListener = listener;
    }

}
