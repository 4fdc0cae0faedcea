/*
 * Initializes Cronet. It reads the httpdns IP and IP-fetch URL from the compass platform hosts and
 * builds a fallback fetch URL when none is configured. It then starts CronetConfigManager with a
 * CronetConfig and registers CronetProvider with NVLinker.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;

import dianping.com.nvlinker.NVLinker;

public final class CronetTask extends AuroraAsyncTask {

    public CronetTask() {
        super("cronet");
    }

    @Override
    public void execute(Application application) {
        I18nBiz.setBizTag("Sailor_Cronet");
        // The compass info and its config are dereferenced without null checks, so a missing one
        // throws here.
        String httpdnsIp = (String) I18nManager.getInstance().getCompassInfo().getConfig().getPlatformtHostsMap().get("Httpdns.ip");
        String ipFetchUrl = (String) I18nManager.getInstance().getCompassInfo().getConfig().getPlatformtHostsMap().get("Httpdns.IPFetchUrl");
        if (TextUtils.isEmpty(ipFetchUrl)) {
            Pair dnsHost = ServerUrls.dnsHost;
            String host = CompassUtil.getPlatformHost((String) dnsHost.first, (String) dnsHost.second);
            Pair dnsVip = ServerUrls.dnsVip;
            // The fallback is the dnsHost platform host plus /fetch?dm= plus whatever
            // CompassUtil.extractHost returns for the dnsVip platform host.
            ipFetchUrl = host + "/fetch?dm="
                    + CompassUtil.extractHost(CompassUtil.getPlatformHost((String) dnsVip.first, (String) dnsVip.second));
        }
        // Started before the provider is registered; CronetProvider still returns null until the
        // engine reports ready.
        com.meituan.cronet.config.CronetConfigManager.startInit(new CronetConfig(application, ipFetchUrl, httpdnsIp));
        // 通过 NVLinker 注册基于 Cronet 的 HttpURLConnection 提供者
        NVLinker.registerHttpURLConnectionProvider(new CronetProvider());
    }
}
