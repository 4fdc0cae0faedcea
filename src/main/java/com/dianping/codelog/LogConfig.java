/*
 * Host-supplied settings that CodeLog.init stores and getConfig returns.
 */
package com.dianping.codelog;

import org.json.JSONObject;

public interface LogConfig {
    /**
     * 获取渠道号
     */
    String getChannel();

    /**
     * 获取appId
     */
    String getAppId();

    /**
     * 获取额外参数
     */
    JSONObject getExtras();
}
