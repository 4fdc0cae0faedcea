/*
 * Gives the msi runtime KSI's implementations of its protocol parts: trace metrics, permission
 * handling, config key mapping, API registration and logging.
 */
package com.sankuai.sailor.ksi.runtime;

import com.meituan.msi.protocol.IApiProtocolProvider;
import com.meituan.msi.util.ConfigKeyResolver;
import com.sankuai.sailor.ksi.runtime.permission.OneByOnePermissionRequester;
import com.sankuai.sailor.ksi.runtime.report.KsiTraceReporter;
import com.sankuai.sailor.ksi.runtime.utils.KsiLogger;

public class KsiProtocolProvider implements IApiProtocolProvider {

    /**
     * Only this requester is shared: getPermissionHandler() always returns it, while the other getters build a new
     * object per call.
     */
    public final OneByOnePermissionRequester permissionHandler = new OneByOnePermissionRequester();

    @Override
    public final com.meituan.msi.metrics.ApiTraceListener getMetrics() {
        return new KsiTraceReporter();
    }

    @Override
    public final com.meituan.msi.protocol.msi.MsiPermissionHandler getPermissionHandler() {
        return permissionHandler;
    }

    @Override
    public final ConfigKeyResolver getHelper() {
        // A new mapper per call; it holds no state, so any instance maps keys the same way.
        return new WbrConfigNameMapper();
    }

    @Override
    public final com.meituan.msi.protocol.register.ProtocolRegister getProtocolRegister() {
        // KsiApiProtocol has no fields, so a fresh register per call behaves the same as a shared
        // one.
        return new KsiApiProtocol();
    }

    @Override
    public final com.meituan.msi.log.MsiLog getLogger() {
        return new KsiLogger();
    }
}
