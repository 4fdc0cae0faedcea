package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

public class NetworkResult {

    @Keep
    String data;

    @Keep
    TraceInfo traceInfo;
}
