/*
 * Builds the Retrofit proxies that carry the navigation server requests, and declares the five
 * POST interfaces they implement. buildRetrofit assembles one client with the response converter,
 * a logging interceptor and the injected call factory. initApis calls it once per field, so each
 * of the fourteen proxies gets its own client, all pointing at whatever AppUtils2.naviBaseUrl
 * holds at that moment. RouteDataService picks a field by server type and route mode, calls one
 * interface method and enqueues the resulting Call, reading the field anew on each request.
 */
package com.meituan.sankuai.navisdk.routeplan.dataservice;

import androidx.annotation.NonNull;

import com.meituan.uploadfile.s3.NetInjectorHolder;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.sankuai.navisdk.playback.upload.LoggingInterceptor;
import com.meituan.sankuai.navisdk.infrastructure.request.ResponseConverterFactory;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.RetrofitProxy;
import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.Map;

public final class RetrofitService {

    /**
     * The field only selects a client instance; the interface method the caller invokes selects
     * the path, so a riding route comes from calling ridingRoute, not from using ridingRouteApi.
     */
    public RouteApi drivingRouteApi;
    public RouteApi ridingRouteApi;
    public RouteApi walkingRouteApi;
    public RLinkApi drivingRLinkApi;
    public RLinkApi ridingRLinkApi;
    public RLinkApi walkingRLinkApi;
    public RLinkApi motorcycleRLinkApi;
    /**
     * Traffic has a single proxy with no per-mode variant, and RouteDataService uses it for server
     * type 3 whatever the route mode.
     */
    public TrafficApi trafficApi;
    public TrafficLightApi trafficLightApi;
    public TrafficLightApi ridingTrafficLightApi;
    public TrafficLightApi walkingTrafficLightApi;
    public MatchRoadApi matchRoadApi;
    public MatchRoadApi ridingMatchRoadApi;
    public MatchRoadApi walkingMatchRoadApi;

    /**
     * All proxies are built eagerly, so the base URL must already be set before construction.
     * RouteDataService.init calls initNaviUrl first for this reason.
     */
    public RetrofitService() {
        initApis();
    }

    /**
     * Returns a fresh client on every call and caches nothing, so two calls with the same baseUrl
     * give two independent instances, each with its own interceptor and converter.
     */
    @NonNull
    public static Retrofit buildRetrofit(@NonNull String baseUrl) {
        final RetrofitProxy.Builder builder = new RetrofitProxy.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ResponseConverterFactory.create());
        builder.addInterceptor(new LoggingInterceptor());
        return builder.callFactoryWithInjector(NetInjectorHolder.getProxy()).build();
    }

    /**
     * Running this again replaces every field with proxies for the current naviBaseUrl.
     * RouteDataService.release relies on this after updating the URL, so later requests go to the new
     * host.
     */
    public final void initApis() {
        // naviBaseUrl is read separately for each field, so the fourteen proxies share one host
        // only if the URL does not change while this method runs.
        drivingRouteApi = buildRetrofit(AppUtils2.naviBaseUrl).create(RouteApi.class);
        drivingRLinkApi = buildRetrofit(AppUtils2.naviBaseUrl).create(RLinkApi.class);
        trafficApi = buildRetrofit(AppUtils2.naviBaseUrl).create(TrafficApi.class);
        trafficLightApi = buildRetrofit(AppUtils2.naviBaseUrl).create(TrafficLightApi.class);
        matchRoadApi = buildRetrofit(AppUtils2.naviBaseUrl).create(MatchRoadApi.class);

        ridingRouteApi = buildRetrofit(AppUtils2.naviBaseUrl).create(RouteApi.class);
        ridingRLinkApi = buildRetrofit(AppUtils2.naviBaseUrl).create(RLinkApi.class);
        ridingTrafficLightApi = buildRetrofit(AppUtils2.naviBaseUrl).create(TrafficLightApi.class);
        ridingMatchRoadApi = buildRetrofit(AppUtils2.naviBaseUrl).create(MatchRoadApi.class);

        walkingRouteApi = buildRetrofit(AppUtils2.naviBaseUrl).create(RouteApi.class);
        walkingRLinkApi = buildRetrofit(AppUtils2.naviBaseUrl).create(RLinkApi.class);
        walkingTrafficLightApi = buildRetrofit(AppUtils2.naviBaseUrl).create(TrafficLightApi.class);
        walkingMatchRoadApi = buildRetrofit(AppUtils2.naviBaseUrl).create(MatchRoadApi.class);

        // Only the road-network interface has a motorcycle proxy; for other server types
        // Motorcycle falls through to the driving or default proxy in RouteDataService.
        motorcycleRLinkApi = buildRetrofit(AppUtils2.naviBaseUrl).create(RLinkApi.class);
    }

    /**
     * Road-network requests for server type 2. Every method in these interfaces sends the query
     * map as URL parameters, the body and the per-request header map, and returns a Call of
     * NaviRouteResponse that is not yet enqueued.
     */
    public interface RLinkApi {
        @POST("direction/roadnetwork/v1")
        Call<NaviRouteResponse> drivingRLinkRoute(
                @QueryMap Map<String, Object> params,
                @Body RequestBody2 body,
                @HeaderMap Map<String, String> headerMap);

        @POST("direction/riding/navi_riding_roadnet")
        Call<NaviRouteResponse> ridingRLinkRoute(
                @QueryMap Map<String, Object> params,
                @Body RequestBody2 body,
                @HeaderMap Map<String, String> headerMap);

        @POST("direction/walking/roadnet")
        Call<NaviRouteResponse> walkingRLinkRoute(
                @QueryMap Map<String, Object> params,
                @Body RequestBody2 body,
                @HeaderMap Map<String, String> headerMap);

        @POST("direction/motorcycle/roadnet")
        Call<NaviRouteResponse> MotorcycleRLinkRoute(
                @QueryMap Map<String, Object> params,
                @Body RequestBody2 body,
                @HeaderMap Map<String, String> headerMap);
    }

    /**
     * Route planning for server type 1; these three paths are the ones
     * RouteDataService.applyRouteType recognises when rewriting URLs for reporting.
     */
    public interface RouteApi {
        @POST("direction/driving/v1")
        Call<NaviRouteResponse> drivingRoute(
                @QueryMap Map<String, Object> params,
                @Body RequestBody2 body,
                @HeaderMap Map<String, String> headerMap);

        @POST("direction/riding/navi_riding")
        Call<NaviRouteResponse> ridingRoute(
                @QueryMap Map<String, Object> params,
                @Body RequestBody2 body,
                @HeaderMap Map<String, String> headerMap);

        @POST("direction/walking/navi")
        Call<NaviRouteResponse> walkingRoute(
                @QueryMap Map<String, Object> params,
                @Body RequestBody2 body,
                @HeaderMap Map<String, String> headerMap);
    }

    public interface TrafficApi {
        @POST("direction/eta_traffic/v1")
        Call<NaviRouteResponse> getRouteCondition(
                @QueryMap Map<String, Object> params,
                @Body RequestBody2 body,
                @HeaderMap Map<String, String> headerMap);
    }

    /**
     * One path serves every mode; the riding, walking and default traffic-light proxies differ
     * only as separate client instances.
     */
    public interface TrafficLightApi {
        @POST("direction/light_countdown/v1")
        Call<NaviRouteResponse> trafficLightStatus(
                @QueryMap Map<String, Object> params,
                @Body RequestBody2 body,
                @HeaderMap Map<String, String> headerMap);
    }

    public interface MatchRoadApi {
        @POST("direction/navi_matchroad/v1")
        Call<NaviRouteResponse> matchRoad(
                @QueryMap Map<String, Object> params,
                @Body RequestBody2 body,
                @HeaderMap Map<String, String> headerMap);
    }
}
