/*
 * Tells the msi register how to find and run KSI APIs. Implementations of IKsiApi are located
 * through the service loader's map for that interface. Methods carrying KsiApiMethod become
 * ApiMethodConfig entries, and fields carrying KsiParamChecker become ParamCheckerConfig rules.
 * Each API is then run by a new ReflectApiInvoker.
 */
package com.sankuai.sailor.ksi.runtime;

import com.meituan.msi.api.ApiMeta;
import com.meituan.msi.protocol.ApiHandler;
import com.meituan.msi.protocol.register.ProtocolRegister;
import com.sankuai.sailor.ksi.runtime.annotation.KsiApiMethod;
import com.sankuai.sailor.ksi.runtime.annotation.KsiParamChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * KSI's register: its APIs (IKsiApi, KsiApiMethod) are called through ReflectApiInvoker. It implements the register
 * MsiProtocolRegister implements (whose MSI annotation parsers KSI does not use; MsiProtocolRegister is left out).
 */
public final class KsiApiProtocol implements ProtocolRegister {
    @Override
    public final com.meituan.msi.protocol.register.ParamRule parseParamRule(final Field field) {
        KsiParamChecker annotation = field.getAnnotation(KsiParamChecker.class);
        // Fields without the annotation yield null, meaning no rule.
        if (annotation == null) {
            return null;
        }
        return new ParamCheckerConfig(annotation);
    }

    @Override
    public final Class getApiInterface() {
        return IKsiApi.class;
    }

    @Override
    public final Map<String, String> getServiceMap() {
        // The raw cast reads the loader's entry keyed by IKsiApi's class name; with no such entry,
        // get returns null and so does this method.
        return (Map) com.sankuai.meituan.serviceloader.ServiceLoader.getServiceMaps().get(IKsiApi.class.getName());
    }

    @Override
    public final ApiHandler createApi(final Object target, final ApiMeta apiInfo, final boolean isInherit) {
        return new ReflectApiInvoker(target, apiInfo, isInherit);
    }

    @Override
    public final com.meituan.msi.protocol.register.ApiMethodInfo parseApiMethod(final Method method) {
        KsiApiMethod annotation = method.getAnnotation(KsiApiMethod.class);
        // Methods without the annotation yield null, so only annotated methods get a config.
        if (annotation == null) {
            return null;
        }
        return new ApiMethodConfig(annotation);
    }
}
