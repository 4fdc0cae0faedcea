/*
 * Reads proxy settings for the current network environment from the loaded local config and passes
 * the open flag and host white list to ProxyRules. onConfigLoaded scans the "file_config" array
 * and applies only entries whose env matches the env field, so env has to be set before a reload
 * for another environment to be picked. switchEnv instead turns proxying on, resets ProxyRules and
 * installs the built-in hosts from HostWhiteLists. It then passes the hosts held in the whiteList
 * field in a second call.
 */
package com.sankuai.xm.file.proxy;

import android.text.TextUtils;

import com.sankuai.xm.base.util.LocalConfigBase;
import com.sankuai.xm.network.setting.NetworkEnv;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FileProxyConfig extends LocalConfigBase{
    public static volatile FileProxyConfig instance;



    public static FileProxyConfig getInstance() {
        if (instance == null) {
            synchronized (FileProxyConfig.class) {
                if (instance == null) {
                    instance = new FileProxyConfig();
                }
            }
        }
        return instance;
    }
    public NetworkEnv env = NetworkEnv.ENV_RELEASE;
    public final HashSet<String> whiteList = new HashSet<>();

    @Override
    public final void onConfigLoaded() throws Exception {
        JSONObject config = this.config;
        if (config == null) {
            return;
        }
        String open;
        HashSet<String> hostList;
        JSONObject proxyConfigJson;
        NetworkEnv configEnv;
        JSONArray fileConfigArr = config.optJSONArray("file_config");
        if (fileConfigArr == null || fileConfigArr.length() <= 0) {
            return;
        }
        for (int i = 0; i < fileConfigArr.length(); i++) {
            proxyConfigJson = fileConfigArr.getJSONObject(i);
            String env = proxyConfigJson.optString("env");
            // Any env value other than "test" or "staging" maps to release, including a missing
            // key, for which optString gives "".
            configEnv = TextUtils.equals(env, "test") ? NetworkEnv.ENV_TEST
                    : TextUtils.equals(env, "staging") ? NetworkEnv.ENV_STAGING
                    : NetworkEnv.ENV_RELEASE;
            // Entries for other environments are skipped, and each matching entry is applied in
            // array order.
            if (configEnv != this.env) {
                continue;
            }
            open = proxyConfigJson.optString("open");
            boolean isOpen=false;
            // Only the text "true", in any letter case, turns proxying on; a missing key gives ""
            // and so leaves it off.
            if(open.equalsIgnoreCase("true")){
                isOpen=true;
            }
            hostList = new HashSet<>();
            // 添加到白名单
            JSONArray allWhiteHosts = proxyConfigJson.optJSONArray("url");
            if (allWhiteHosts != null && allWhiteHosts.length() > 0) {
                for (int j = 0; j < allWhiteHosts.length(); j++) {
                    String whiteHost = allWhiteHosts.getString(j);
                    // Empty host strings in the "url" array are dropped.
                    if (!TextUtils.isEmpty(whiteHost)) {
                        hostList.add(whiteHost);
                    }
                }
            }

            // 设置
            ProxyRules.setOpen(isOpen);
            ProxyRules.setWhiteList(hostList);
        }
    }

    public final void refreshWhiteList() {
        configure("url_white_list", false, false);
    }
    public final void switchEnv(NetworkEnv env) {
        this.env = env;
        ProxyRules.setOpen(true);
        ProxyRules.reset();
        HashSet<String> hosts = new HashSet<>();
        if (this.env == NetworkEnv.ENV_TEST) {
            hosts.addAll(HostWhiteLists.testHosts);
        } else if (this.env == NetworkEnv.ENV_STAGING) {
            hosts.addAll(HostWhiteLists.stagingHosts);
        } else {
            hosts.addAll(HostWhiteLists.releaseHosts);
        }
        ProxyRules.setWhiteList(hosts);

        HashSet<String> hostList = new HashSet<>();
        // whiteList is copied while holding the instance lock, so ProxyRules receives a separate
        // set rather than the field itself.
        synchronized (FileProxyConfig.this) {
            hostList.addAll(whiteList);
        }
        ProxyRules.setWhiteList(hostList);
    }
}
