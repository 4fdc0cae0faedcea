/*
 * Reads per-call request options and the relative URL path from the annotations on a Retrofit
 * service method and its parameters, using only static, stateless reflection. The boolean getters
 * each return the flag stored on one marker annotation, and fall back to true when the method is
 * null or lacks that annotation. getConnectionType maps three force annotations to a
 * ConnectionType constant. parseRelativeUrl takes the path template from the first HTTP verb
 * annotation that has a non-empty value and fills its @Path placeholders from the call arguments.
 * When there is no such template, it takes the path from a @Url argument instead, and in both
 * cases it then ensures a leading slash.
 */
package com.meituan.banma.matrix.base.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.banma.matrix.base.net.annotation.CatReport;
import com.meituan.banma.matrix.base.net.annotation.CipForce;
import com.meituan.banma.matrix.base.net.annotation.CipPostFailOverForce;
import com.meituan.banma.matrix.base.net.annotation.ConnectionType;
import com.meituan.banma.matrix.base.net.annotation.HttpForce;
import com.meituan.banma.matrix.base.net.annotation.Signature;
import com.meituan.banma.matrix.base.net.annotation.WithDefaultParams;
import com.meituan.banma.matrix.base.net.annotation.WithDefaultQueries;
import com.meituan.banma.matrix.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Url;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Method解析工具类
 */
public class ServiceMethodParser {

    /**
     * Signature has no default value, so an annotated method always states its flag; only an
     * absent annotation or a null method yields true.
     */
    public static boolean getSignature(@NonNull Method method) {
        if (method != null && method.isAnnotationPresent(Signature.class)) {
            Signature annotation = method.getAnnotation(Signature.class);
            return annotation.value();
        }
        return true;
    }

    public static boolean getWithDefaultParams(@NonNull Method method) {
        if (method != null && method.isAnnotationPresent(WithDefaultParams.class)) {
            WithDefaultParams annotation = method.getAnnotation(WithDefaultParams.class);
            return annotation.value();
        }
        return true;
    }

    public static boolean getCatReport(@NonNull Method method) {
        if (method != null && method.isAnnotationPresent(CatReport.class)) {
            CatReport annotation = method.getAnnotation(CatReport.class);
            return annotation.value();
        }
        return true;
    }

    /**
     * Returns the constant for the first HttpForce, CipForce or CipPostFailOverForce met while
     * walking the method's annotations, so if several are present the walk order decides. With
     * none of them, or with a null method, the result is CONNECTION_TYPE_CONFIG (0).
     */
    @ConnectionType
    public static int getConnectionType(@NonNull Method method) {
        if (method != null && method.getAnnotations() != null) {
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation instanceof HttpForce) {
                    return ConnectionType.CONNECTION_TYPE_HTTP;
                } else if (annotation instanceof CipForce) {
                    return ConnectionType.CONNECTION_TYPE_CIP;
                } else if (annotation instanceof CipPostFailOverForce) {
                    return ConnectionType.CONNECTION_TYOE_CIP_POST_FAIL_OVER;
                }
            }
        }
        return ConnectionType.CONNECTION_TYPE_CONFIG;
    }

    public static boolean getWithDefaultQueries(@NonNull Method method) {
        if (method != null && method.isAnnotationPresent(WithDefaultQueries.class)) {
            WithDefaultQueries annotation = method.getAnnotation(WithDefaultQueries.class);
            return annotation.value();
        }
        return true;
    }

    /**
     * 解析Method中标注的相对路径
     */
    public static String parseRelativeUrl(@NonNull Method method, Object[] args) {
        // A null method gives an empty path rather than a lone slash, because the prefix step
        // below skips empty strings.
        if (method == null) {
            return "";
        }
        Annotation[] methodAnnotations = method.getAnnotations();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        String methodAnnotationValue = parseMethodAnnotations(methodAnnotations);
        String relativeUrlPath;
        if (TextUtils.isEmpty(methodAnnotationValue)) {
            // 如果通过方法注解的相对路径为空，获取参数注解的相对路径
            relativeUrlPath = paramDynamicUrlAnnotations(parameterAnnotations, args);
        } else {
            // Example: @GET("order/{id}") with a @Path("id") argument of 42 yields "order/42",
            // which the slash step turns into "/order/42".
            relativeUrlPath = paramDynamicPathAnnotations(methodAnnotationValue, parameterAnnotations, args);
        }
        // Only a non-empty path gets the slash, so when neither a template nor a @Url argument is
        // found the result stays an empty string.
        if (!TextUtils.isEmpty(relativeUrlPath) && !relativeUrlPath.startsWith("/")) {
            relativeUrlPath = "/" + relativeUrlPath;
        }
        return relativeUrlPath;
    }


    /**
     * Returns the value of the first annotation that parseMethodAnnotation resolves to a non-empty
     * string; a verb annotation with an empty value is passed over, so later annotations still get
     * a chance.
     */
    private static String parseMethodAnnotations(Annotation[] methodAnnotations) {
        String methodAnnotationValue = "";
        if (methodAnnotations == null || methodAnnotations.length == 0) {
            return methodAnnotationValue;
        }
        for (Annotation methodAnnotation : methodAnnotations) {
            methodAnnotationValue = parseMethodAnnotation(methodAnnotation);
            if (!TextUtils.isEmpty(methodAnnotationValue)) {
                return methodAnnotationValue;
            }
        }
        return methodAnnotationValue;
    }

    /**
     * Only GET, POST, PUT and DELETE supply a path here; any other annotation, including any other
     * HTTP verb, maps to an empty string.
     */
    private static String parseMethodAnnotation(Annotation methodAnnotation) {
        if (methodAnnotation instanceof GET) {
            return ((GET) methodAnnotation).value();
        }
        if (methodAnnotation instanceof POST) {
            return ((POST) methodAnnotation).value();
        }
        if (methodAnnotation instanceof PUT) {
            return ((PUT) methodAnnotation).value();
        }
        if (methodAnnotation instanceof DELETE) {
            return ((DELETE) methodAnnotation).value();
        }
        return "";
    }

    private static String paramDynamicUrlAnnotations(Annotation[][] parameterAnnotations, Object[] args) {
        if (parameterAnnotations == null || parameterAnnotations.length == 0) {
            return "";
        }
        for (int i = 0; i < parameterAnnotations.length; i++) {
            Annotation[] paramAnnotationArray = parameterAnnotations[i];
            if (paramAnnotationArray == null || paramAnnotationArray.length == 0) {
                continue;
            }
            for (Annotation annotation : paramAnnotationArray) {
                if (annotation instanceof Url && args[i] != null) {
                    return UrlUtils.getPath(args[i].toString());
                }
            }
        }
        return "";
    }

    private static String paramDynamicPathAnnotations(String methodAnnotationValue, Annotation[][] parameterAnnotations, Object[] args) {
        // A null or empty template, or a method without parameters, is returned as is.
        if (TextUtils.isEmpty(methodAnnotationValue) || parameterAnnotations == null || parameterAnnotations.length == 0) {
            return methodAnnotationValue;
        }

        String pathString = "";
        String pathStringValue = "";

        for (int i = 0; i < parameterAnnotations.length; i++) {
            Annotation[] paramAnnotationArray = parameterAnnotations[i];
            if (paramAnnotationArray == null || paramAnnotationArray.length == 0) {
                continue;
            }
            for (Annotation annotation : paramAnnotationArray) {
                if (annotation instanceof Path && args[i] != null) {
                    pathString = ((Path) annotation).value();
                    pathStringValue = args[i].toString();
                    // Each @Path argument fills its own placeholder; with none, the template is
                    // returned unchanged, braces included.
                    if (!TextUtils.isEmpty(pathString) && !TextUtils.isEmpty(pathStringValue)) {
                        // String.replace swaps every occurrence of the placeholder, so a template
                        // that repeats {id} has each copy filled with the same argument's
                        // toString().
                        methodAnnotationValue = methodAnnotationValue.replace("{" + pathString + "}", pathStringValue);
                    }
                }
            }
        }
        return methodAnnotationValue;
    }
}
