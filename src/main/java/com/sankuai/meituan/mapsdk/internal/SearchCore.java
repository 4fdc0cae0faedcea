/*
 * Shared request plumbing for the search classes. The constructor initializes network services and
 * obtains a network channel with reporting and header interceptors. Static helpers build header
 * maps, turn a query object into string parameters by reflection, and convert request exceptions
 * into MTMapException. Subclasses pair createDefaultHeaders or createHeaders with toParams for
 * each request and pass both to client.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapfoundation.starship.NetworkChannel;
import com.sankuai.meituan.mapfoundation.starship.NetworkChannelFactory;
import com.sankuai.meituan.mapfoundation.starship.interceptor.MapHeaderInterceptor;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

import java.io.IOException;
import java.lang.reflect.Field;

// 搜索服务的抽象基类
public abstract class SearchCore {

    /**
     * 访问客户端
     */
    public final NetworkChannel client;

    /**
     * 抽象构造函数
     *
     * @param context 上下文
     */
    public SearchCore(@NonNull final Context context) {
        // A null context skips network service initialization, but the channel is still obtained.
        if (context != null) {
            DataServiceUtils.initNetworkServices(context.getApplicationContext());
        }
        client = NetworkChannelFactory.getOrCreate(false, null, ReportInterceptor.getInstance(), MapHeaderInterceptor.getInstance());
    }

    /**
     * 获取 MTMapException 异常结果
     *
     * @param exception 原始异常
     * @return MTMapException 异常结果
     */
    public static MTMapException toMTMapException(Exception exception) {
        // Same mapping as ApiCallback.onFailure: the cause decides the code. A cause of
        // ApiException2 yields its offset code with its own message; any other IOException cause
        // yields 1810 with the outer exception's text.
        Throwable cause = exception.getCause();
        if (cause instanceof ApiException2) {
            ApiException2 apiException = (ApiException2) cause;
            return new MTMapException(DataServiceUtils.offsetErrorCode(apiException.getCode()), "", apiException.getErrorMessage());
        } else if (cause instanceof IOException) {
            return new MTMapException(1810, "", exception.toString());
        } else {
            return new MTMapException(1890, "", exception.toString());
        }
    }

    /**
     * 访问参数 (默认)
     *
     * @param key 用户秘钥
     *
     * @return Map
     */
    public static ArrayMap createDefaultHeaders(@NonNull final String key) {
        return createHeaders(key, null, null);
    }

    /**
     * 访问参数
     *
     * @param key      用户秘钥
     * @param biz      区分业务渠道
     * @param platform 平台
     * @return Map
     */
    public static ArrayMap createHeaders(@NonNull final String key, String biz,
                                  SearchPlatform platform) {
        // A null platform falls back to the Android tag, which is what createDefaultHeaders always
        // gets.
        String platformTag = (platform != null) ? platform.toString()
                : SearchPlatform.Android.toString();
        String version = "4.1231.0";
        ArrayMap map = MapHeaderInterceptor.newParamMap(key, platformTag, biz, version);
        // The HTTP Connection: close header asks for the connection to be closed after each
        // response instead of kept alive.
        map.put("Connection", "close");
        return map;
    }

    /**
     * 将对象转换为参数
     *
     * @param parameter 对象
     * @return ArrayMap
     */
    public static ArrayMap toParams(@NonNull Object parameter) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // getDeclaredFields covers only fields declared on the query's own class, static ones
        // included, and none inherited from superclasses.
        Field[] fields = parameter.getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
            // Any reflection failure ends the loop, and the parameters gathered up to that field
            // are still returned.
            try {
                for (Field field : fields) {
                    field.setAccessible(true);
                    String fieldName = field.getName();
                    Object fieldValue = field.get(parameter);
                    // Null values and values whose toString is empty are left out, so unset fields
                    // never become empty parameters.
                    if (fieldValue == null || fieldValue.toString().isEmpty()) {
                        continue;
                    }
                    SerializedName an = field.getAnnotation(SerializedName.class);
                    // A non-empty Gson SerializedName value replaces the field name as the key;
                    // for example, a field pageSize annotated "page_size" holding 20 becomes
                    // page_size=20.
                    if (an != null && !TextUtils.isEmpty(an.value())) {
                        fieldName = an.value();
                    }
                    params.put(fieldName, fieldValue.toString());
                }
            } catch (Exception ignored) {
                // do nothing ...
            }
        }
        return params;
    }

}
