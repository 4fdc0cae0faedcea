/*
 * Holds the active passport interception config and answers questions against it. The questions
 * are whether a URL should be intercepted and whether the logout dialog should be hidden for a
 * URL. config is replaced as a whole, here from local storage at first init and in
 * StandardHornCallback on each Horn push, and both swap it under configLock's write lock.
 * shouldIntercept checks a built-in local bean before the remote one. Matching works in layers:
 * host lists (isHostInList), host-to-rule lookup with domain-suffix fallback, then path pattern
 * lists (matchesPatternList) gated by a rule status (isUrlAllowed).
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.passport.standard.pojo.StandardHornBean;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class StandardHornConfig {

    /**
     * Guards swaps of config. Readers hold the read lock while they use several fields of one
     * config instance.
     */
    public static final ReentrantReadWriteLock configLock = new ReentrantReadWriteLock();

    public static volatile StandardHornBean config = new StandardHornBean();

    public static volatile boolean initialized = false;

    /**
     * A list entry starting with "." matches any host ending with it, so .a.com matches x.a.com
     * but not a.com itself. Any other entry must equal the host exactly. An empty list or host
     * never matches.
     */
    public static boolean isHostInList(final String host, final List<String> hostList) {
        if (!PassportUtils.isListEmpty(hostList) && !TextUtils.isEmpty(host)) {
            for (String domain : hostList) {
                if (domain.startsWith(".")) {
                    if (host.endsWith(domain)) {
                        return true;
                    }
                } else if (TextUtils.equals(host, domain)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An entry matches when the path starts with it. An entry may also hold one {placeholder}: the
     * text before the first { is the prefix and the text after the first } is the postfix. For
     * example, /api/{id}/info matches /api/12/info.
     */
    public static boolean matchesPatternList(String path, List<String> patternList) {
        if (!PassportUtils.isListEmpty(patternList) && !TextUtils.isEmpty(path)) {
            for (String name : patternList) {
                if (path.startsWith(name)) {
                    return true;
                }
                if (name.contains("{") && name.contains("}")) {
                    int prefixLength = name.indexOf("{");
                    int postfixStart = name.indexOf("}");
                    String prefix = name.substring(0, prefixLength);
                    String postfix = postfixStart + 1 == name.length() ? "" : name.substring(postfixStart + 1);
                    if (TextUtils.isEmpty(prefix) && path.endsWith(postfix)) {
                        return true;
                    }
                    if (TextUtils.isEmpty(postfix) && path.startsWith(prefix)) {
                        return true;
                    }
                    if (path.startsWith(prefix) && path.endsWith(postfix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * The status chooses the mode. In w mode the path must be whitelisted. In b mode any path not
     * blacklisted passes. In wb mode the blacklist excludes first, then the whitelist must match.
     * A null rule, empty status or any other status rejects.
     */
    public static boolean isUrlAllowed(String path, StandardHornBean.StandardHornItemBean hornItemBean) {
        if (hornItemBean != null && !TextUtils.isEmpty(hornItemBean.status)) {
            switch (hornItemBean.status) {
                case "w":
                    return matchesPatternList(path, hornItemBean.whiteList);
                case "b":
                    return !matchesPatternList(path, hornItemBean.blackList);
                default:
                    if (TextUtils.equals("wb", hornItemBean.status)) {
                        if (!matchesPatternList(path, hornItemBean.blackList)) {
                            return matchesPatternList(path, hornItemBean.whiteList);
                        }
                    }
                    break;
            }
        }
        return false;
    }
    public static boolean isCtnEnabled() {
        return config.enableCTN;
    }
    /**
     * 首次调用时读取本地缓存配置并注册horn，返回配置是否启用
     * @return 配置是否启用
     */
    public static boolean initAndIsEnabled() {
        if (!initialized) {
            synchronized (StandardHornConfig.class) {
                if (initialized) {
                    return config.enable;
                }
                initialized = true;
            }
            String result = ConfigStorage.getConfig();
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Restores the last config saved by StandardHornCallback, so rules apply
                    // before Horn delivers a fresh value. Unparseable JSON is logged and the
                    // default bean is kept.
                    StandardHornBean hornBean = new Gson().fromJson(result, StandardHornBean.class);
                    if (hornBean != null) {
                        configLock.writeLock().lock() ;  // 获得写锁
                        try {
                            StandardHornConfig.config = hornBean;
                        } finally {
                            StandardHornConfig.configLock.writeLock().unlock();  // 释放写锁
                        }
                        PassportLogger.logWarning("parseBean:", StandardHornConfig.config.toString(), "");
                    }
                } catch (Throwable e) {
                    PassportLogger.logWarning("parseBean,", "Exception e=" + e, "");
                }
            }
            HashMap<String, Object> horn = new HashMap<>();
            horn.put("packageName", PassportUtils.getPackageName());
            Horn.register("passport_std_config_oversea_android", new StandardHornCallback(), horn);
        }
        return config.enable;
    }

    public static boolean shouldIntercept(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        URI uri = PassportUtils.parseUri(url);
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The built-in local bean is checked first and does not depend on the remote enable flag.
        // Only disableLocalConfig turns it off.
        if (!config.disableLocalConfig && matchesBean(StandardHornBean.getLocalBean(), host, path)) {
            return true;
        }
        configLock.readLock().lock();
        try {
            if (!config.enable) {
                return false;
            }
            // The remote rules are consulted only when the pushed config is enabled. The read lock
            // keeps the enable flag and the rules from the same config instance.
            return matchesBean(config, host, path);
        } finally {
            configLock.readLock().unlock();
        }
    }

    public static boolean shouldHideLogoutDialog(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        URI uri = PassportUtils.parseUri(url);
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        configLock.readLock().lock();
        try {
            // Hosts in the hide list suppress the dialog for every path.
            if (isHostInList(host, config.hideLogoutDialogHostList)) {
                return true;
            }
            if (!PassportUtils.isMapEmpty(config.hideLogoutDialogPathMap) && !TextUtils.isEmpty(host)) {
                String matchHost = null;
                if (config.hideLogoutDialogPathMap.containsKey(host)){
                    matchHost = host;
                }else {
                    // Suffix fallback tries keys from the longest suffix to the shortest. For
                    // a.b.com it checks .b.com, then .com. The loop stops before the last
                    // character, so a lone trailing "." is never a key.
                    for (int i = 0; i < host.length() - 1; ++i) {
                        if (host.charAt(i) == '.') {
                            String sub = host.substring(i);
                            if (config.hideLogoutDialogPathMap.containsKey(sub)){
                                matchHost = sub;
                                break;
                            }
                        }
                    }
                }
                if (matchHost == null) {
                    return false;
                }
                // When the matched host key has no pattern list, the call returns false.
                return matchesPatternList(path,config.hideLogoutDialogPathMap.get(matchHost));
            }
            return false;
        } finally {
            configLock.readLock().unlock();
        }
    }

    /**
     * A wb host rule grants interception when the host is not blacklisted and is whitelisted.
     * Otherwise the per-host path rules decide. The exact host key is tried first, then dotted
     * suffixes from longest to shortest. The first key found decides the result, even when its
     * rule rejects the path.
     */
    public static boolean matchesBean(StandardHornBean standardHornBean, String hostDomain, String path) {
        StandardHornBean.StandardHornItemBean hostItemBean = standardHornBean.hostBean;
        if (hostItemBean != null && TextUtils.equals("wb", hostItemBean.status)) {
            if (!isHostInList(hostDomain, hostItemBean.blackList)) {
                if (isHostInList(hostDomain, hostItemBean.whiteList)) {
                    return true;
                }
            }
        }
        Map<String, StandardHornBean.StandardHornItemBean> pathBeanMap = standardHornBean.pathBeanMap;
        if (PassportUtils.isMapEmpty(pathBeanMap)) {
            return false;
        }
        if (pathBeanMap.containsKey(hostDomain)) {
            return isUrlAllowed(path, pathBeanMap.get(hostDomain));
        }
        for (int i = 0; i < hostDomain.length() - 1; ++i) {
            if (hostDomain.charAt(i) == '.') {
                String sub = hostDomain.substring(i);
                if (pathBeanMap.containsKey(sub)) {
                    return isUrlAllowed(path, pathBeanMap.get(sub));
                }
            }
        }
        return false;
    }
}
