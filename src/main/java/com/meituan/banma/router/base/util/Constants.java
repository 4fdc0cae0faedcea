package com.meituan.banma.router.base.util;

/**
 * 路由跳转相关的一些静态变量
 */

public interface Constants {
    //路由请求scheme+host
    String SCHEME_HOST = "iapp://delivery.example";
    //路由请求scheme+host
    String SCHEME_HOST_IPEISONG = "ipeisong://delivery.example";
    //banma logic 数据标识
    String ROUTE_DATA = "banma_route_data";
    //路由目标页面的activity启动类型标识
    String ROUTE_ACTIVITY_FLAG = "targetActivityFlag";
    //路由目标页面的requestCode标识
    String ROUTE_REQUET_CODE = "targetRequestCode";
    //路由返回标识
    String KEY_RESULT_KEY = "resultData";
}
