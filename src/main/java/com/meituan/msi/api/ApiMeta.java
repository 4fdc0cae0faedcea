package com.meituan.msi.api;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.protocol.register.ApiMethodInfo;
import com.meituan.msi.protocol.register.ProtocolRegister;

import java.lang.reflect.Method;
import java.util.List;

/**
 * One registered API method: the class that serves it, its @MsiApiMethod declaration and the
 * rules ApiManager applies before calling it.
 */
public final class ApiMeta {
    public final Class<?> apiClass;
    public final Method method;
    public final MsiApiMethod info;
    /** The same API as a registered superclass serves it; null when none does. */
    public ApiMeta parentMeta;
    /** The MigrateConfig switch that sends calls to parentMeta: "api_" and the API's name. */
    public final String migrateKey;
    /** The sources (env) that may call it; null for all. */
    public final List<String> allowedSources;
    /** A foreground API needs the container's activity. */
    public final boolean requireActivity;
    /** MSI APIs are served in the calling process. */
    public final int processType = 0;
    /** The register of the API's protocol when it is not MSI's (KSI): it hands out the API's handler. */
    public final ProtocolRegister register;

    public ApiMeta(Class<?> apiClass, Method method, MsiApiMethod info) {
        this.apiClass = apiClass;
        this.method = method;
        this.info = info;
        this.migrateKey = "api_" + info.name();
        this.allowedSources = info.env().length == 0 ? null : java.util.Arrays.asList(info.env());
        this.requireActivity = info.isForeground();
        this.register = null;
    }

    /** An API of another protocol, as its register reads the method's declaration. */
    public ApiMeta(Class<?> apiClass, Method method, ApiMethodInfo info, ProtocolRegister register) {
        this.apiClass = apiClass;
        this.method = method;
        this.info = null;
        this.migrateKey = "api_" + info.name();
        this.allowedSources = info.env().length == 0 ? null : java.util.Arrays.asList(info.env());
        this.requireActivity = info.isForeground();
        this.register = register;
    }
}
