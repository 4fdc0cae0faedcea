/*
 * Carries options for a route request: a strategy code, the id of a source route, a session id
 * linking several planning calls, a scene type and extra request data as a string. The values are
 * plain fields with getters, setters and an all-fields constructor.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviRouteOptions {
    //策略
    private int strategy;
    // 来源路线的id
    private String extendRouteId;
    //多次路径规划关联时的会话id
    private String sessionId;
    // 引导类业务类型
    private int sceneType;
    // 额外请求数据
    private String extRequestData;


    /**
     * Strings start as "" and ints as 0, so the getters return non-null strings until a setter or
     * the full constructor is given null. Neither of those checks for null, and the full
     * constructor stores every argument unchanged.
     */
    public NaviRouteOptions() {
        strategy = 0;
        extendRouteId = "";
        sessionId = "";
        sceneType = 0;
        extRequestData = "";
    }


    public String getExtRequestData() {
        return extRequestData;
    }

    public String getExtendRouteId() {
        return extendRouteId;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setExtRequestData(String extRequestData) {
        this.extRequestData = extRequestData;
    }

    public void setExtendRouteId(String extendRouteId) {
        this.extendRouteId = extendRouteId;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public NaviRouteOptions(int strategy, String extendRouteId, String sessionId, int sceneType,
                            String extRequestData) {
        this.strategy = strategy;
        this.extendRouteId = extendRouteId;
        this.sessionId = sessionId;
        this.sceneType = sceneType;
        this.extRequestData = extRequestData;
    }
}
