package com.sankuai.waimai.machpro.util;

import android.util.Log;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The JSMethod methods of a module or component class by their JS name, and the (MPContext)
 * constructor that makes an instance for a page.
 */
public final class JSMethodTable {
    private final Map<String, Method> methods = new HashMap<>();

    public JSMethodTable(Class<?> type) {
        for (Method method : type.getMethods()) {
            JSMethod annotation = method.getAnnotation(JSMethod.class);
            if (annotation != null) {
                methods.put(annotation.methodName(), method);
            }
        }
    }

    public <T> T newInstance(Class<T> type, MPContext context) {
        try {
            return type.getConstructor(MPContext.class).newInstance(context);
        } catch (Exception e) {
            Log.w("DaltaVo", "create " + type.getName() + " failed | " + e);
            return null;
        }
    }

    /**
     * Extra JS arguments are dropped and missing ones passed as null; null when the name is unknown
     * or the call throws.
     */
    public Object invoke(Object target, String methodName, Object[] args) {
        Method method = methods.get(methodName);
        if (method == null || target == null) {
            Log.w("DaltaVo", "JS method not found | " + methodName);
            return null;
        }
        Object[] callArgs = new Object[method.getParameterTypes().length];
        for (int i = 0; i < callArgs.length && args != null && i < args.length; i++) {
            callArgs[i] = args[i];
        }
        try {
            return method.invoke(target, callArgs);
        } catch (Exception e) {
            Log.w("DaltaVo", "JS method " + methodName + " failed | " + e);
            return null;
        }
    }
}
