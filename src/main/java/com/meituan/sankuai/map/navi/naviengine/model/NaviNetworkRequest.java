package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * A route request that the native engine asks the SDK to send for it.
 */
@Keep
public class NaviNetworkRequest {
    public int engineMode;
    public int reqId;
    public int serverType;
    public int routeType;
    public String requestParams;
    public Map kvParams;
    public Map extraParams;
    public String data;
}
