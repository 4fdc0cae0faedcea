/*
 * Supplies BaseMonitorService with the command name and union id for risk monitoring records.
 */
package com.meituan.android.risk.mtretrofit.monitor.report;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.nvnetwork.NetworkConfig;

import java.net.MalformedURLException;
import java.net.URL;

public final class RiskMonitorReporter extends BaseMonitorService {

    public RiskMonitorReporter(Context context, int flowInfo) {
        super(context, flowInfo);
    }

    @Override
    public final String getCommand(String url) {
        // The command is host plus path, so a URL with host h and path /a/b gives h/a/b. Query
        // strings are dropped, and a malformed URL gives an empty command.
        String command = "";
        try {
            URL u = new URL(url);
            command = u.getHost() + u.getPath();
        } catch (MalformedURLException e) {
            // ignore
        }
        return command;
    }

    @Override
    public final String getUnionid() {
        return NetworkConfig.getUnionId();
    }
}
