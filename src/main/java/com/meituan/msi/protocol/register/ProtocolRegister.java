package com.meituan.msi.protocol.register;

import com.meituan.msi.protocol.ApiHandler;
import com.meituan.msi.api.ApiMeta;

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

    /** The handler a request to the API runs through: the API object, its method, and whether it runs on a parent's. */
    ApiHandler createApi(Object api, ApiMeta meta, boolean isInherit);

    ApiMethodInfo parseApiMethod(Method method);

}
