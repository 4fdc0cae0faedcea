package com.meituan.sankuai.navisdk.utils;

/**
 * Bean to JSON text for the navigation SDK's statistics log.
 */
public class JsonUtils {

    public static String beanToJson(Object bean) {
        return JsonUtils2.toJson(bean);
    }
}
