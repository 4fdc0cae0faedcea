/*
 * Default provider of the MSI protocol pieces. One permission handler and one protocol register
 * are created per provider and returned on every call, while the metrics listener, logger and
 * config-key resolver are built anew on each call.
 */
package com.meituan.msi.protocol;

import com.meituan.msi.log.MsiLog;
import com.meituan.msi.metrics.ApiStageLifecycle;
import com.meituan.msi.metrics.ApiTraceListener;
import com.meituan.msi.protocol.msi.MsiPermissionHandler;
import com.meituan.msi.protocol.msi.MsiProtocolRegister;
import com.meituan.msi.protocol.register.ProtocolRegister;
import com.meituan.msi.util.ConfigKeyResolver;

public class DefaultProtocolProvider implements IApiProtocolProvider {

    /**
     * Shared by all callers of getPermissionHandler; its permission manager stays null until
     * initPermissionManager runs.
     */
    public final MsiPermissionHandler msiPermissionHandler = new MsiPermissionHandler();

    public final MsiProtocolRegister msiProtocolRegister = new MsiProtocolRegister();

    @Override
    public final ApiTraceListener getMetrics() {
        // Each call returns a new ApiStageLifecycle, so callers do not get the same listener back
        // twice.
        return new ApiStageLifecycle();
    }

    @Override
    public final MsiPermissionHandler getPermissionHandler() {
        return msiPermissionHandler;
    }

    @Override
    public final ConfigKeyResolver getHelper() {
        // MSI's own config keys are used as they are.
        return new ConfigKeyResolver() {
            @Override
            public String getConfigKey(String key) {
                return key;
            }
        };
    }

    @Override
    public final ProtocolRegister getProtocolRegister() {
        return msiProtocolRegister;
    }

    @Override
    public final MsiLog getLogger() {
        // Likewise a new MsiLog on every call.
        return new MsiLog();
    }
}
