/*
 * Abstract source of safe-mode settings: subclasses supply init, apkUrl, blackList and appVersion,
 * while initConfig fetches the remote launch-protection config. The query names the project and an
 * OS tag that is test or production depending on debug, and it passes the same timeout for both
 * timeout arguments of Utils.readUrl.
 */
package com.meituan.metrics;

import android.text.TextUtils;

import org.json.JSONObject;

public abstract class SafeModeConfig {
    /**
     * 前置初始化
     */
    public abstract void init();

    /**
     * @return APK下载地址
     */
    public abstract String apkUrl();

    public abstract String[] blackList();

    /**
     * 当前app版本
     */
    public abstract String appVersion();

    /**
     * 拉取启动保护的远程配置，失败时返回空配置
     */
    public JSONObject initConfig(int timeout) {
        try {
            String biz = "launch_protect_" + LaunchDefender.instance().env().project();
            String url = "https://config.example/horn?from=" + biz + "&os="  + (LaunchDefender.instance().env().debug() ? "android_test" : "android") + "&version=v1&source=launch_protect";
            String info = Utils.readUrl(url, timeout, timeout);

            if (!TextUtils.isEmpty(info)) {
                JSONObject rawTitan = new JSONObject(info);
                JSONObject customer = rawTitan.optJSONObject("customer");
                if (LaunchDefender.instance().isDebug()) {
                    System.out.println("LD SafeModeConfig:" + " " + customer);
                }
                // optJSONObject gives null when the reply has no customer object, so this can
                // return null; the empty JSONObject below is returned only for an empty reply or a
                // thrown error.
                return customer;
            }
        } catch (Throwable throwable) {
            System.out.println("LD SafeModeConfig fetch failed: " + throwable.getMessage());
        }

        return new JSONObject();
    }
}
