package com.meituan.banma.router.base.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.router.base.protocol.ProtocolBean;
import com.meituan.banma.router.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 分发路由中转工具类
 */
public class RouterDispatchUtil {
    private static final String TAG = "RouterDispatchUtil";
    private static final String MRN_PAGE_TYPE = "9";
    private static final String PAGE_TYPE = "pageType";
    private static final String PREFIX = "banma://";
    private static final String TARGET_NAME = "target";

    /**
     * 处理MRN URL，主要根据约定将所有参数参数拼到URL中
     */
    private static HashMap<String, String> buildMrnData(HashMap<String, String> data) {
        // Null or empty input yields an empty map. Otherwise the only entry is url.
        HashMap<String, String> data2md = new HashMap<>();
        if (data == null || data.size() == 0) {
            return data2md;
        }
        String mrnUrl = buildMrnUrl(data);
        data2md.put("url", mrnUrl);
        return data2md;
    }

    /**
     * 将所有参数拼到URL中
     */
    private static String buildMrnUrl(HashMap<String, String> data) {
        if (data == null || data.size() == 0) {
            return "";
        }
        StringBuilder uri = new StringBuilder();
        // 先添加上URL
        String url = data.get("url");
        uri.append(url == null ? "" : url);
        // 再拼凑其他的参数
        data.remove("url");
        for (Map.Entry<String, String> param : data.entrySet()) {
            uri.append("&").append(Uri.encode(param.getKey())).append("=").append(Uri.encode(param.getValue()));
        }
        return uri.toString();
    }

    /**
     * 将string 转变为 json对象
     */
    private static HashMap<String, Object> convertToJsonObject(HashMap<String, String> data){
        HashMap<String, Object> newData = new HashMap<>();
        for(String key: data.keySet()){
            String jsonStr = data.get(key);
            // Values that parse as JSON objects are stored as a Gson JsonObject. A failed parse
            // falls back to the raw string below.
            if(JsonUtils.isJsonObject(jsonStr)){
                try {
                    newData.put(key, JsonUtils.fromJson(jsonStr, JsonObject.class));
                } catch (Exception e){
                }
            }
            if(!newData.containsKey(key)){
                newData.put(key, jsonStr);
            }
        }
        return newData;
    }

    /**
     * 处理data数据，比如将MRN data处理成Map类
     */
    public static HashMap<String, String> getProtocolData(HashMap<String, String> data) {
        // Reads pageType before removing it. The passed map itself loses its target and pageType
        // keys.
        String pageType = data.get(PAGE_TYPE);
        // 移除固定不要的参数
        data.remove(TARGET_NAME);
        data.remove(PAGE_TYPE);
        // The MRN check compares against the string 9, which is the value of RouteTypes.POP_MRN.
        return MRN_PAGE_TYPE.equals(pageType) ? buildMrnData(data) : data;
    }

    /**
     * 解析参数部分
     */
    public static HashMap<String, String> parseParameters(@NonNull Uri uri) {
        HashMap<String, String> data = new HashMap<>();
        Set<String> querySet = uri.getQueryParameterNames();
        if (querySet == null) {
            return data;
        }
        for (Object aQuerySet : querySet) {
            String key = String.valueOf(aQuerySet);
            // For a repeated key, Uri.getQueryParameter returns only the first value.
            String value = uri.getQueryParameter(key);
            data.put(key, value);
        }
        return data;
    }

    /**
     * 对Uri协议解析成ProtocolBean
     */
    public static ProtocolBean parseProtocol(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            String scheme = uri.getScheme();
            ProtocolBean pb = new ProtocolBean();
            HashMap<String,String> data = parseParameters(uri);
            String target = PREFIX + scheme + "/" + data.get(TARGET_NAME);
            if (TextUtils.isEmpty(target) || TextUtils.isEmpty(data.get(TARGET_NAME))) {
                return null;
            }
            pb.setTarget(target);
            pb.setPageType(CommonUtil.parseInt(data.get(PAGE_TYPE)));
            HashMap<String, String> protocolData = getProtocolData(data);
            HashMap<String, Object> newData = convertToJsonObject(protocolData);
            pb.setData(newData);
            return pb;
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            return null;
        }
    }

    /**
     * 将对象转换成json
     */
    public static String toJson(Object src){
        try {
            // HTML escaping is off, so characters such as < and = stay literal in the output. A
            // JsonParseException yields the empty string.
            return new GsonBuilder().disableHtmlEscaping().create().toJson(src);
        } catch (JsonParseException e) {
            LogUtils.et(TAG, e);
        }
        return "";
    }
}
