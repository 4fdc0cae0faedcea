/*
 * Holds the options for a route request as an immutable object built through a mutable nested
 * builder. Callers fill the builder's public fields or setters, and build() then copies each value
 * into the final fields of a new NaviRouteOptions. Maps and strings are copied by reference, so
 * later changes to a map given to the builder show through the built object. sceneType and
 * extRequestData have no builder input and are always 0 and null. getNaviRouteMode turns the
 * stored engine mode index into a NaviRouteMode.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import java.util.Map;

@Keep
public class NaviRouteOptions {

    /**
     * Builder fields are public and start at Java defaults, so any value not set before build()
     * reaches the options as 0 or null.
     */
    public static final class RouteOptionsBuilder {

        public int engineMode;

        public Map<String, Object> kvParams;

        public Map<String, Object> kvSdkParams;

        public String postBody;

        public int reqId;

        public String requestParams;

        public int routeType;

        public int serverType;

        @NonNull
        public final NaviRouteOptions build() {
            return new NaviRouteOptions(this);
        }

        public final void setEngineMode(int engineMode) {
            this.engineMode = engineMode;
        }

        /**
         * Takes a raw Map and stores it in the Map<String, Object> field through an unchecked
         * assignment; the map itself is kept, not copied.
         */
        public final void setKvParams(Map kvParams) {
            this.kvParams = kvParams;
        }

        public final void setKvSdkParams(Map kvSdkParams) {
            this.kvSdkParams = kvSdkParams;
        }

        public final void setPostBody(String postBody) {
            this.postBody = postBody;
        }

        public final void setReqId(int reqId) {
            this.reqId = reqId;
        }

        public final void setRequestParams(String requestParams) {
            this.requestParams = requestParams;
        }

        public final void setRouteType(int routeType) {
            this.routeType = routeType;
        }

        public final void setServerType(int serverType) {
            this.serverType = serverType;
        }
    }

    private final int engineMode;

    private final Map<String, Object> extRequestData;

    private final Map<String, Object> kvParams;

    private final Map<String, Object> kvSdkParams;

    private final String postBody;

    private final int reqId;

    private final String requestParams;

    private final int routeType;

    private final int sceneType;

    private final int serverType;

    public int getEngineMode() {
        return this.engineMode;
    }

    public Map<String, Object> getExtRequestData() {
        return this.extRequestData;
    }

    public Map<String, Object> getKvParams() {
        return this.kvParams;
    }

    public Map<String, Object> getKvSdkParams() {
        return this.kvSdkParams;
    }

    @NonNull
    public NaviRouteMode getNaviRouteMode() {
        // Looks up the route mode whose index equals engineMode through
        // NaviRouteMode.getFromIndex.
        return NaviRouteMode.getFromIndex(this.engineMode);
    }

    public String getPostBody() {
        return this.postBody;
    }

    public int getReqId() {
        return this.reqId;
    }

    public String getRequestParams() {
        return this.requestParams;
    }

    public int getRouteType() {
        return this.routeType;
    }

    public int getSceneType() {
        return this.sceneType;
    }

    public int getServerType() {
        return this.serverType;
    }

    /**
     * Reachable only through RouteOptionsBuilder.build(), so every instance comes from a builder.
     */
    private NaviRouteOptions(RouteOptionsBuilder builder) {
        this.engineMode = builder.engineMode;
        this.reqId = builder.reqId;
        this.serverType = builder.serverType;
        this.routeType = builder.routeType;
        this.requestParams = builder.requestParams;
        this.kvParams = builder.kvParams;
        this.kvSdkParams = builder.kvSdkParams;
        this.postBody = builder.postBody;
        // These two have no builder input: every instance reports scene type 0 and no extra
        // request data.
        this.sceneType = 0;
        this.extRequestData = null;
    }
}
