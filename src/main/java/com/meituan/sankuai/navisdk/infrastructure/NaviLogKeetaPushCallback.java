/*
 * Push callback that logs every push or error it receives and hands the payload of the
 * mt_navi_log_keeta command to LogManager2 for upload.
 */
package com.meituan.sankuai.navisdk.infrastructure;

import com.meituan.sankuai.navisdk.log.LogManager2;
import com.meituan.sankuai.navisdk.shadow.proxy.SharkProxy;
import com.sankuai.andytools.DebugLogger;

public final class NaviLogKeetaPushCallback implements SharkProxy.PushCallback {
    @Override
    public final void onError(String cmd, int errorCode, String errorMsg) {
        DebugLogger.logMessage("error message:" + cmd + " code:" + errorCode + "extra:" + errorMsg);
    }

    @Override
    public final void onReceive(String cmd, byte[] message) {
        // new String(message) decodes with the platform default charset. Payloads of other
        // commands are only logged, not uploaded.
        DebugLogger.logMessage("receive perf push cmd: " + cmd + " content：" + new String(message));
        if ("mt_navi_log_keeta".equals(cmd)) {
            LogManager2.getInstance().upload(message);
        }
    }
}
