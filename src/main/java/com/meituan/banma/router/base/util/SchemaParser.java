/*
 * Turns a router scheme URI into a JSON protocol string, and builds router and Flutter scheme URIs
 * from parameter maps. getJsonProtocol first checks the URI. It then looks up a protocol JSON by
 * the URI's target parameter, first in the shared PageDegradeDataModel map and then in the
 * caller's map, and parses it into a ProtocolBean. It merges the URI's query parameters into that
 * bean with addRouteParams, or with addRouteParamsMrn for page type 9. It reports the
 * re-serialized bean, or a numeric error code, through OnSchemaListener.
 */
package com.meituan.banma.router.base.util;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.router.base.degrade.PageDegradeDataModel;
import com.meituan.banma.router.base.protocol.ProtocolBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SchemaParser {

    /**
     * getJsonProtocol calls onErr with 101, 401, 404, 400, 102 or 110; if onSuccess throws, the
     * catch blocks call onErr afterwards, so both can fire.
     */
    public interface OnSchemaListener {
        void onSuccess(String json);

        void onErr(int errCode);
    }

    private static final String TAG = "ProtocolParser";
    private final static String SCHEME_MRN_URL = "url";//mrn协议url
    private static final String SCHEME_TARGET = "target";

    /**
     * Gathers the URI's query parameters into a map and merges it into the bean's data, where URI
     * values win on key clashes. The target parameter is kept only for page type 10, renamed to
     * pagename, and dropped otherwise. Types 5 and 6 parse action, and type 3 parses lAction and
     * rAction, from JSON into JsonObject; a parse exception is logged and that parameter skipped.
     * Example: type 10 with ?target=home&a=1 gives {pagename=home, a=1}.
     */
    private static ProtocolBean addRouteParams(ProtocolBean protocolBean, Uri uri) {
        HashMap<String, Object> routeParams = new HashMap<>();
        Set<String> queryParameters = uri.getQueryParameterNames();
        for (String parameter : queryParameters) {
            if (SCHEME_TARGET.equals(parameter)) {
                //此处进行防御性容错
                if (10 == protocolBean.getPageType()) {
                    if (queryParameters.contains(SCHEME_TARGET)) {
                        routeParams.put("pagename", uri.getQueryParameter(SCHEME_TARGET));
                    }
                }
            } else {
                switch (protocolBean.getPageType()) {
                    case 5:
                    case 6: {
                        if (parameter.equals("action")) {
                            String json = uri.getQueryParameter(parameter);
                            try {
                                JsonObject jsonObject = JsonUtils.fromJson(json, JsonObject.class);
                                routeParams.put(parameter, jsonObject);
                            } catch (Exception e) {
                                LogUtils.d(TAG, "addRouteParams failed on Json " + e.getMessage());
                                break;
                            }
                        } else {
                            routeParams.put(parameter, uri.getQueryParameter(parameter));
                        }
                        break;
                    }
                    case 3:
                        if (parameter.equals("lAction") || parameter.equals("rAction")) {
                            String json = uri.getQueryParameter(parameter);
                            try {
                                JsonObject jsonObject = JsonUtils.fromJson(json, JsonObject.class);
                                routeParams.put(parameter, jsonObject);
                            } catch (Exception e) {
                                LogUtils.d(TAG, "addRouteParams failed on Json " + e.getMessage());
                                break;
                            }
                        } else {
                            routeParams.put(parameter, uri.getQueryParameter(parameter));
                        }
                        break;
                    default: {
                        routeParams.put(parameter, uri.getQueryParameter(parameter));
                        break;
                    }
                }
            }
        }
        // With no parameters, data is left as it was, so null stays null; data that is neither
        // null nor a Map keeps its value and the parameters are only logged.
        if (routeParams.size() > 0) {
            if (protocolBean.getData() == null) {
                protocolBean.setData(routeParams);
            } else if (protocolBean.getData() instanceof Map) {
                Map originMap = (Map) protocolBean.getData();
                originMap.putAll(routeParams);
                protocolBean.setData(originMap);
            } else {
                LogUtils.e(TAG, "addRouteParams 添加scheme 参数失败，原data非map："
                        + protocolBean.getData().toString());
            }
        }
        return protocolBean;
    }

    private static ProtocolBean addRouteParamsMrn(ProtocolBean protocolBean, Uri uri) {
        Set<String> queryParameters = uri.getQueryParameterNames();
        String url = ((Map) protocolBean.getData()).get(SCHEME_MRN_URL).toString();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String parameter : queryParameters) {
            String value = uri.getQueryParameter(parameter);
            builder.appendQueryParameter(parameter, value);
        }
        url = builder.build().toString();
        ((Map) protocolBean.getData()).put(SCHEME_MRN_URL, url);

        return protocolBean;
    }

    /**
     * The target is concatenated without encoding, while each params entry is appended encoded by
     * Uri.Builder in the map's iteration order; null or empty params yields just the target URI.
     */
    public static String getSchemeByTargetParams(String target, Map<String, String> params) {
        String scheme = "exampleapp://delivery.example?" + SCHEME_TARGET + "=" + target;
        Uri uri = Uri.parse(scheme);
        Uri.Builder builder = uri.buildUpon();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                builder.appendQueryParameter(key, value);
            }
        }
        return builder.build().toString();
    }

    /**
     * With a url key, its value is the base and pagename is dropped; otherwise the fixed mtf base
     * is used and pagename becomes mtf_page. Every other key is appended as a query parameter.
     */
    public static String getFltterSchema(Map<String, String> paramsMap) {
        //拼接mtf协议
        String url = "exampleapp://delivery.example/mtf?";
        if (paramsMap.keySet().contains("url")) {
            //如果协议中携带url,重定向url重新拼接flutter协议头
            url = paramsMap.get("url");
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : paramsMap.keySet()) {
            if ("pagename".equals(key)) {
                if (!paramsMap.keySet().contains("url")) {
                    builder.appendQueryParameter("mtf_page", paramsMap.get(key));
                }
            } else if ("url".equals(key)) {
                //已经拼过了，略过替换
            } else {
                //拼接其他参数
                builder.appendQueryParameter(key, paramsMap.get(key));
            }
        }
        return builder.build().toString();
    }

    /**
     * The callback is notified before the failure is logged.
     */
    private static void responseErr(int errCode, String params, OnSchemaListener callback) {
        callback.onErr(errCode);
        LogUtils.e(TAG, "route Schema 解析失败：" + errCode + "\nSchema内容：" + params);
    }

    public static void getJsonProtocol(String uriStr, Map<String, String> preUrlMap, @NonNull OnSchemaListener callback) {
        LogUtils.d(TAG, "parsing route scheme: " + uriStr);
        try {
            // Null or empty input is reported as 101 before Uri.parse sees it.
            if (uriStr == null || uriStr.isEmpty()) {
                responseErr(101, uriStr, callback);
                return;
            }
            Uri uri = Uri.parse(uriStr);
            if (!BmRouterUtil.isRouterUrl(uriStr)) {
                responseErr(401, uriStr, callback);
                return;
            }
            //先查询热客户端页面降级数据，如果target有命中的，直接进行路由。
            PageDegradeDataModel dataModel = PageDegradeDataModel.getInstance();
            //map中包含不同target对应的协议
            Map preMap = dataModel.getRefreshSchemeMap();
            // The degrade map takes priority; only a null or empty entry falls through to
            // preUrlMap, and a miss in both gives 404.
            String degradeStr = (String) preMap.get(uri.getQueryParameter(SCHEME_TARGET));
            //降级get不到，再重新从拼接协议内容中取
            if (degradeStr == null || degradeStr.isEmpty()) {
                degradeStr = preUrlMap.get(uri.getQueryParameter(SCHEME_TARGET));
            }
            //一二级路由都结束匹配后，还是无内容处理，统一返回路由错误
            if (degradeStr == null || degradeStr.isEmpty()) {
                responseErr(404, uriStr, callback);
                return;
            }
            //匹配成功，获取协议对象，并添加url上的路由参数
            ProtocolBean newProtocolBean = null;
            ProtocolBean protocolBean = JsonUtils.fromJson(degradeStr, ProtocolBean.class);
            // Page type 9 needs Map data holding a url to append to; other data is reported as
            // 400.
            if (protocolBean.getPageType() == 9) {
                //mrn路由by url添加url参数
                if (!(protocolBean.getData() instanceof Map)) {
                    responseErr(400, uriStr, callback);
                    return;
                }
                newProtocolBean = addRouteParamsMrn(protocolBean, uri);
            } else {
                newProtocolBean = addRouteParams(protocolBean, uri);
            }
            String newJsonStr = JsonUtils.toJson(newProtocolBean);
            LogUtils.d(TAG, "parsed route scheme to: " + newJsonStr);
            callback.onSuccess(newJsonStr);
        } catch (JSONException e) {
            //JSON 转换失败
            responseErr(102, uriStr, callback);
        } catch (Exception e) {
            //未知异常
            callback.onErr(110);
            // Other exceptions, for example from onSuccess, from a null preUrlMap after a degrade
            // miss, or from addRouteParamsMrn, end here as 110.
            LogUtils.e(TAG, "route Scheme 解析异常：" + e.getMessage() + "\n协议内容：" + uriStr);
        }
    }
}
