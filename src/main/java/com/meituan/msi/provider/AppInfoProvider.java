package com.meituan.msi.provider;

/**
 * 应用信息的提供者
 */
public interface AppInfoProvider {

    /**
     * 获取uuid
     */
    String getUUID();

    /**
     * 获取sessionId
     */
    String getSessionId();

    /**
     * 获取userId
     */
    String getUserId();

    /**
     * 获取appVersion
     */
    String getAppVersion();

    /**
     * 领域产品线
     */
    String getChannel();



}
