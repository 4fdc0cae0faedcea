package com.meituan.msi.protocol.register;

import com.meituan.msi.protocol.ApiHandler;
import com.meituan.msi.bean.ApiContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * In MsiProtocolRegister both parse methods return null when the annotation is absent, so callers
 * handle null.
 */
public interface ProtocolRegister {

    ParamRule parseParamRule(Field field);

    Class getApiInterface();

    Map<String, String> getServiceMap();

    ApiHandler createApi(Object serialExecutor, ApiContext context, boolean isInterceptor);

    ApiMethodInfo parseApiMethod(Method method);

}
