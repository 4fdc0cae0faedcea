package com.meituan.sankuai.navisdk.routeplan;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

/**
 * 路径规划
 */
public interface RoutePlanner {

    /**
     * 初始化路径规划模块
     */
    void init();

    /**
     * 路径规划
     *
     * @param options 路径规划所需参数
     */
    void calculateRoute(@NonNull NaviRouteOptions options);

    /**
     * 取消路径规划请求
     *
     * @param requestId 请求 id
     */
    void cancelRoute(int requestId);

    /**
     * 设置路径规划模式
     *
     * @param mode 路径规划模式
     */
    void setRouteMode(NaviRouteMode mode);

    /**
     * 释放路径规划模块
     */
    void release();

}
