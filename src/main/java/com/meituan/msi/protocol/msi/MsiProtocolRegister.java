/*
 * Reads MSI annotations off API classes, methods and fields by reflection and wraps each one it
 * finds in an info object for the registration code, returning null when the annotation is absent.
 * It also names IMsiApi as the API interface, looks up that interface's entries in the
 * ServiceLoader service maps, and builds a DefaultApiHandler for each API.
 */
package com.meituan.msi.protocol.msi;

import com.bumptech.glide.manager.b;
import com.bumptech.glide.manager.d;
import com.dianping.nvtunnelkit.ext.MsiClassPermission;
import com.dianping.nvtunnelkit.ext.MsiMethodPermission;
import com.dianping.nvtunnelkit.kit.MsiSupportInfo;
import com.google.android.datatransport.runtime.scheduling.persistence.n;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.annotations.MsiApiGray;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.annotations.MsiNewApi;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.api.DefaultApiHandler;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.protocol.ApiHandler;
import com.meituan.msi.protocol.register.ApiMethodInfo;
import com.meituan.msi.protocol.register.ParamRule;
import com.meituan.msi.protocol.register.ProtocolRegister;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class MsiProtocolRegister implements ProtocolRegister {

    @Override
    public ParamRule parseParamRule(Field field) {
        MsiParamChecker paramChecker = field.getAnnotation(MsiParamChecker.class);
        return paramChecker == null ? null : new MsiParamRule(paramChecker);
    }

    @Override
    public Class getApiInterface() {
        return IMsiApi.class;
    }

    @Override
    public Map<String, String> getServiceMap() {
        // Raw cast of the ServiceLoader service-map entry keyed by the fully qualified name of
        // IMsiApi.
        return (Map) ServiceLoader.getServiceMaps().get(IMsiApi.class.getName());
    }

    @Override
    public ApiHandler createApi(Object serialExecutor, ApiContext context, boolean isInterceptor) {
        // Passes its three arguments through unchanged and builds a new handler on every call.
        return new DefaultApiHandler(serialExecutor, context, isInterceptor);
    }

    @Override
    public ApiMethodInfo parseApiMethod(Method method) {
        MsiApiMethod apiMethod = method.getAnnotation(MsiApiMethod.class);
        return apiMethod == null ? null : new MsiApiMethodInfo(apiMethod);
    }

    /**
     * Wraps the class's MsiApiGray annotation in a new n, or returns null when the class lacks it.
     */
    public final n parseApiGray(Class<?> clz) {
        MsiApiGray crossGray = clz.getAnnotation(MsiApiGray.class);
        return (crossGray == null) ? null : new n(crossGray);
    }


    /**
     * The argument is a class, and the wrapper receives the MsiComponent annotation found on it.
     */
    public final MsiComponentInfo parseComponent(Class<?> field) {
        MsiComponent component = field.getAnnotation(MsiComponent.class);
        return component == null ? null : new MsiComponentInfo(component);
    }

    public final b parseDefaultImpl(Method method) {
        // Only the presence of MsiApiDefaultImpl counts; the annotation's contents are not read,
        // and each hit yields a new b(0).
        return method.getAnnotation(MsiApiDefaultImpl.class) == null ? null : new b(0);
    }

    /**
     * A field-level MsiSupport annotation is wrapped in MsiSupportInfo, or null is returned.
     */
    public final MsiSupportInfo parseSupport(Field field) {
        MsiSupport support = field.getAnnotation(MsiSupport.class);
        return support == null ? null : new MsiSupportInfo(support);
    }

    public final d parseNewApi(Method method) {
        // Only the presence of MsiNewApi on the API method matters, as for parseDefaultImpl.
        return method.getAnnotation(MsiNewApi.class) == null ? null : new d(0);
    }

    /**
     * Class-level and method-level MsiApiPermission are read separately into different wrapper
     * types; nothing here merges a method's annotation with its class's.
     */
    public final MsiClassPermission parseClassPermission(Class<?> clz) {
        MsiApiPermission permission = clz.getAnnotation(MsiApiPermission.class);
        return permission == null ? null : new MsiClassPermission(permission);
    }

    public final MsiMethodPermission parseMethodPermission(Method method) {
        MsiApiPermission permission = method.getAnnotation(MsiApiPermission.class);
        return permission == null ? null : new MsiMethodPermission(permission);
    }
}
