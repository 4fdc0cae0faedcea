package com.meituan.msi.api;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.init.MsiInit;
import com.meituan.msi.log.MsiLog;
import com.sankuai.meituan.serviceloader.ServiceLoader;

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
