/*
 * Status strings and a proxy flag supplied by the host app, reachable through
 * SkyeyeCore.getLauncher().
 */
package com.sankuai.meituan.skyeye.library.core;

/**
 * 启动器主机接口
 */
public interface LauncherTaskHost {
    String getMno();

    String getLoginDescription();

    boolean isProxyConfigured();

    String getNotificationStatus();

    String getPushStatus();
}
