/*
 * Builds and serves a registry of callable CSI methods by reflection. registerApi walks the
 * interfaces an implementation class declares and instantiates the class. Each interface method
 * with a CsiMethod annotation is recorded as a CsiMethodNode keyed by its CSI name, with
 * per-parameter metadata and default values. getNode then lets dispatch code look a method up by
 * name. The map is one static ConcurrentHashMap shared by all callers, and the first registration
 * of a name wins.
 */
package com.meituan.banma.csi.base;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.utils.CsiUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class CsiMethodManager {

    public static final String TAG = "CsiMethodManager";
    /**
     * Keyed by CSI name: the annotation's name, or the Java method name when that is empty.
     */
    private static final ConcurrentHashMap<String, CsiMethodNode> sCacheMethods = new ConcurrentHashMap<>();

    /**
     * Returns the live map itself, so callers see and can change the registry directly.
     */
    public static ConcurrentHashMap<String, CsiMethodNode> getCacheMethods() {
        return sCacheMethods;
    }

    /**
     * Produces one node per parameter in declaration order, pairing each generic type with its
     * first annotation only. A parameter whose first annotation is not CsiParam is handled as
     * unannotated.
     */
    private static ArrayList<CsiParamNode> getCsiParamNodes(Method method) {
        Annotation[][] annotations = method.getParameterAnnotations();
        Type[] parameterTypes = method.getGenericParameterTypes();
        ArrayList<CsiParamNode> paramNodes = new ArrayList<>();
        for (int i = 0; i < parameterTypes.length; i++) {
            Type type = parameterTypes[i];
            Annotation annotation = annotations[i].length > 0 ? annotations[i][0] : null;
            CsiParamNode node;
            if (annotation instanceof CsiParam) {
                node = getParamNode(type, (CsiParam) annotation);
            } else {
                // Callback parameters are recognised by their type and get the fixed name
                // Callback.
                if (CsiUtils.isCallbackType(type)) {
                    //callback不需要注解
                    node = new CsiParamNode();
                    node.name = "Callback";
                    node.type = type;
                } else {
                    node = new CsiParamNode();
                    node.name = "unkown";
                    node.type = type;
                    String message = method.getName() + " 参数没有加注解！";
                    LogUtils.e(TAG, message);
                    // In debug builds the throw reaches the catch in registerMethods, so the whole
                    // method is left unregistered. In release builds it is registered with this
                    // placeholder node.
                    if (CommonAgent.isDebugMode()) {
                        throw new IllegalArgumentException(message);
                    }
                }
            }
            paramNodes.add(node);
        }
        return paramNodes;
    }

    /**
     * Returns null both for an empty name and for a name never registered.
     */
    public static CsiMethodNode getNode(String csiName) {
        if (TextUtils.isEmpty(csiName)) {
            return null;
        }
        return sCacheMethods.get(csiName);
    }

    private static CsiParamNode getParamNode(Type type, CsiParam param) {
        CsiParamNode node = new CsiParamNode();
        node.name = param.name();
        node.type = type;
        try {
            Object defaultValue;
            // The annotation's defaultValue string is parsed as JSON into the parameter's declared
            // type, e.g. "5" for an int parameter gives 5.
            defaultValue = JsonUtils.fromJson(param.defaultValue(), type);
            if (defaultValue != null) {
                node.defaultValue = defaultValue;
                return node;
            }

            // When parsing yields null, primitives fall back to zero or false and String to the
            // empty string; any other type keeps a null default.
            if (type == int.class) {
                node.defaultValue = Integer.valueOf(0);
            } else if (type == long.class) {
                node.defaultValue = Long.valueOf(0);
            } else if (type == double.class) {
                node.defaultValue = Double.valueOf(0);
            } else if (type == float.class) {
                node.defaultValue = Float.valueOf(0f);
            } else if (type == boolean.class) {
                node.defaultValue = Boolean.FALSE;
            } else if (type == String.class) {
                node.defaultValue = "";
            }
        } catch (BmJsonException e) {
            LogUtils.d(TAG, "getDefaultValue fail! " + param.name() + "." + param.defaultValue());
        }
        return node;
    }

    public static void registerApi(Class<?> implCls) {
        if (implCls == null) {
            LogUtils.e(" 信息为空");
            return;
        }
        long startTime = SystemClock.elapsedRealtime();
        // getInterfaces returns only the interfaces declared directly on implCls, not those
        // inherited from its superclasses.
        Class<?>[] interfaces = implCls.getInterfaces();
        for (Class interfaceCls : interfaces) {
            registerMethods(interfaceCls, implCls);
        }
        long endTime = SystemClock.elapsedRealtime();
        // Logs how long registration took, in milliseconds of elapsed real time.
        LogUtils.d(TAG, "注册:" + implCls.getName() + " 耗时:" + (endTime - startTime));
    }

    private static void registerMethods(Class interfaceCls, Class implCls) {
        Object callClassObj = null;
        try {
            // Needs an accessible no-arg constructor, and any exception is swallowed and caught by
            // the null check below. Each interface creates its own instance, so a class with two
            // interfaces is instantiated twice.
            callClassObj = implCls.newInstance();
        } catch (Exception e) {
        }
        if (callClassObj == null) {
            LogUtils.e(TAG, "registerMethods fail! callClassObj is null! impl=" + implCls.getName());
            return;
        }
        // Only methods declared on the interface itself are scanned, not those inherited from
        // super-interfaces.
        Method[] methods = interfaceCls.getDeclaredMethods();
        for (Method method : methods) {
            try {
                CsiMethod annotation = method.getAnnotation(CsiMethod.class);
                if (annotation == null) {
                    continue;
                }
                String name = annotation.name();
                if (TextUtils.isEmpty(name)) {
                    name = method.getName();
                }
                // A name already present is not overwritten; the later duplicate is only logged,
                // so registration order decides which implementation serves a name.
                if (!sCacheMethods.containsKey(name)) {
                    CsiMethodNode node = new CsiMethodNode(name);
                    node.originMethod = method;
                    node.callClassObj = callClassObj;
                    node.runOnUiThread = annotation.runOnUiThread();
                    node.hasReturnValue = method.getReturnType() != void.class;

                    ArrayList<CsiParamNode> paramNodeArray = getCsiParamNodes(method);
                    node.apiParamNodes = paramNodeArray;
                    // hasCallback becomes true as soon as any parameter has a callback type.
                    boolean hasCallBack = false;
                    for (CsiParamNode paramNode : paramNodeArray) {
                        if (CsiUtils.isCallbackType(paramNode.type)) {
                            hasCallBack = true;
                            break;
                        }
                    }
                    node.hasCallback = hasCallBack;
                    sCacheMethods.put(name, node);
                } else {
                    String message = name + " 已经注册过, interface=" + interfaceCls.getName();
                    LogUtils.e(message);
                }
            } catch (Exception e) {
                LogUtils.et(TAG, e);
            }
        }
    }
}
