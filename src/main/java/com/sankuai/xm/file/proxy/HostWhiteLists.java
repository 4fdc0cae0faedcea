/*
 * Holds the fixed host white lists for each network environment, which FileProxyConfig.switchEnv
 * copies into ProxyRules. The release and staging lists hold the same eleven hosts, and the test
 * list holds one.
 */
package com.sankuai.xm.file.proxy;

import com.sankuai.xm.base.util.CollectionUtils2;

import java.util.HashSet;

/**
 * These sets are public and mutable; switchEnv copies them with addAll into a new set before
 * passing them on, which leaves the sets here unchanged.
 */
public final class HostWhiteLists {
    // 正式环境的白名单
    public static final HashSet releaseHosts = new HashSet(CollectionUtils2.toArrayList(new String[]{"files-a.example", "files-b.example", "files-c.example",
            "drive-a.example", "files-d.example", "gateway-a.example", "portal-a.example","files-e.example",
            "mailbox-a.example", "gateway-b.example", "gateway-c.example"}));

    // 预发环境的白名单
    public static final HashSet stagingHosts = new HashSet(CollectionUtils2.toArrayList(new String[]{"files-a.example", "files-b.example", "files-c.example",
            "drive-a.example", "files-d.example", "gateway-a.example", "portal-a.example","files-e.example",
            "mailbox-a.example", "gateway-b.example", "gateway-c.example"}));

    // 测试环境的白名单
    public static final HashSet testHosts = new HashSet(CollectionUtils2.toArrayList(new String[]{"gateway-test.example"}));

    // 开发环境的白名单
    static {
        new HashSet(CollectionUtils2.toArrayList(new String[]{"gateway-dev.example"}));
    }
}
