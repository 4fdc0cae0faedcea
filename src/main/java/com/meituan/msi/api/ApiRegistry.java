package com.meituan.msi.api;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.init.MsiInit;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.protocol.IApiProtocolProvider;
import com.meituan.msi.protocol.register.ApiMethodInfo;
import com.meituan.msi.protocol.register.ProtocolRegister;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceLookup;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The MSI APIs of this app, read once from the ServiceLoader's IMsiApi classes: each public
 * @MsiApiMethod method is found under its scope and name joined; a @MsiApiDefaultImpl method
 * under the declaration of the adaptor interface it implements. An abstract class in that list
 * is an adaptor the host has not implemented: its APIs are "host unsupported".
 */
public final class ApiRegistry {
    private static final Map<String, ApiMeta> apis = new HashMap<>();
    private static final Set<String> hostUnsupported = new HashSet<>();
    private static volatile boolean initialized;

    private ApiRegistry() {
    }

    public static synchronized void ensureInit() {
        if (initialized) {
            return;
        }
        if (!ServiceLoader.isInitialized()) {
            ServiceLoader.initialize(MsiEnvironment.getContext(), new ServiceLoadListener());
        }
        Map<String, String> classes = (Map<String, String>) ServiceLoader.getServiceMaps().get(IMsiApi.class.getName());
        if (classes != null) {
            for (String className : classes.values()) {
                try {
                    register(Class.forName(className));
                } catch (ClassNotFoundException | LinkageError e) {
                    MsiLog.error("msi api class not loaded: " + className);
                }
            }
        }
        for (Object protocol : IApiProtocolProvider.supportedProtocols) {
            ServiceLookup<IApiProtocolProvider> lookup = "msi".equals(protocol) ? null
                    : ServiceLoader.loadIterable(IApiProtocolProvider.class, (String) protocol);
            IApiProtocolProvider provider = lookup == null ? null : lookup.load();
            ProtocolRegister register = provider == null ? null : provider.getProtocolRegister();
            if (register != null) {
                registerProtocol(register);
            }
        }
        initialized = true;
        MsiInit.initModules(MsiEnvironment.getContext() != null ? MsiEnvironment.getContext() : ServiceLoader.appContext);
    }

    static void register(Class<?> apiClass) {
        boolean unsupported = Modifier.isAbstract(apiClass.getModifiers());
        for (Method method : apiClass.getMethods()) {
            MsiApiMethod info = method.getAnnotation(MsiApiMethod.class);
            if (info == null && method.isAnnotationPresent(MsiApiDefaultImpl.class)) {
                info = adaptorDeclaration(apiClass, method);
            }
            if (info == null) {
                continue;
            }
            String key = info.scope() + info.name();
            if (unsupported) {
                hostUnsupported.add(key);
                continue;
            }
            ApiMeta meta = new ApiMeta(apiClass, method, info);
            ApiMeta known = apis.get(key);
            if (known != null && known.apiClass.isAssignableFrom(apiClass)) {
                meta.parentMeta = known;
            } else if (known != null && apiClass.isAssignableFrom(known.apiClass)) {
                known.parentMeta = meta;
                continue;
            }
            apis.put(key, meta);
        }
    }

    /** Another protocol's APIs (KSI's): each method its register reads a declaration from, under scope and name. */
    static void registerProtocol(ProtocolRegister register) {
        Map<String, String> classes = register.getServiceMap();
        for (String className : classes == null ? java.util.Collections.<String>emptyList() : classes.values()) {
            try {
                Class<?> apiClass = Class.forName(className);
                for (Method method : apiClass.getMethods()) {
                    ApiMethodInfo info = register.parseApiMethod(method);
                    if (info != null) {
                        apis.put(info.scope() + info.name(), new ApiMeta(apiClass, method, info, register));
                    }
                }
            } catch (ClassNotFoundException | LinkageError e) {
                MsiLog.error("api class not loaded: " + className);
            }
        }
    }

    private static MsiApiMethod adaptorDeclaration(Class<?> apiClass, Method method) {
        for (Class<?> type = apiClass; type != null; type = type.getSuperclass()) {
            for (Class<?> adaptor : type.getInterfaces()) {
                try {
                    return adaptor.getMethod(method.getName(), method.getParameterTypes()).getAnnotation(MsiApiMethod.class);
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        return null;
    }

    /** The API under this key, or null; source is checked by the caller against allowedSources. */
    public static synchronized ApiMeta findApi(String apiKey, String source) {
        return apis.get(apiKey);
    }

    public static synchronized boolean isHostUnsupported(String apiKey) {
        return !apis.containsKey(apiKey) && hostUnsupported.contains(apiKey);
    }
}
