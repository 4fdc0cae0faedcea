/*
 * Contract for a protocol provider that supplies the register, metrics listener, permission
 * handler, config-key resolver and logger used for API dispatch.
 */
package com.meituan.msi.protocol;

import androidx.annotation.NonNull;

import com.meituan.msi.log.MsiLog;
import com.meituan.msi.metrics.ApiTraceListener;
import com.meituan.msi.protocol.msi.MsiPermissionHandler;
import com.meituan.msi.protocol.register.ProtocolRegister;
import com.meituan.msi.util.ConfigKeyResolver;

import java.util.Arrays;
import java.util.HashSet;

public interface IApiProtocolProvider {

    /**
     * Shared constant set of protocol names, "msi" and "ksi"; the field is final but the raw
     * HashSet itself is mutable.
     */
    HashSet supportedProtocols = new HashSet<>(Arrays.asList("msi", "ksi"));

    ProtocolRegister getProtocolRegister();

    ApiTraceListener getMetrics();

    @NonNull
    MsiPermissionHandler getPermissionHandler();

    ConfigKeyResolver getHelper();

    MsiLog getLogger();

}
