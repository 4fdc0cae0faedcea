/*
 * Raw route protocol: a target URL, a page type, untyped data and a business id. The URL getters
 * split the target at "://". getProtocolDataBean turns the bean into a ProtocolDataBean holding
 * the path, the target, and the data converted to the handler's data class.
 */
package com.meituan.banma.router.base.protocol;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.model.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class ProtocolBean extends BaseBean {

    private static final String TAG = "ProtocolBean";

    /**
     * 跳转链接
     */
    private String target;

    /**
     * 页面类型
     */
    private int pageType;

    /**
     * 参数
     */
    private Object data;

    private String bizId;


    public String getScheme() {
        return target.isEmpty()||!target.contains("://") ? "" : target.substring(0, target.indexOf("://"));
    }

    public String getHost() {
        if (target.isEmpty() || !target.contains("://"))
            return "";
        String host = target.substring(target.indexOf("://") + 3);
        return host.contains("/") ? host.substring(0, host.indexOf("/")) : host;
    }

    public String getBizId() {
        return bizId;
    }

    public String getPath() {
        if (target == null || target.isEmpty() || !target.contains("://") ) {
            return target;
        }else {

            String pathStr = target.substring(target.indexOf("://") + 3);
            if(pathStr.contains("/") && pathStr.length() > 1){
                return pathStr.substring(pathStr.indexOf("/") + 1);
            }else{
                return "";
            }

        }
    }


    public Object getData() {
        return data;
    }

    public int getPageType() {
        return pageType;
    }

    public String getTarget() {
        return target;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setTarget(String target) {
        this.target = target;
    }


    public Object getProtocolData(Class<?> dataClass) {
        LogUtils.i(TAG, "parse route data to ：" + dataClass.getName());
        // Matches only Map itself by name, not its subtypes. Each top-level value is read back as
        // a string, so nested objects arrive as JSON text, and null data gives an empty map.
        if (dataClass.getName().equals(Map.class.getName())) {
            Map map = new HashMap<>();

            if(data!=null){
                String dataStr = JSON.toJSONString(data);
                JSONObject jsonObject = JSON.parseObject(dataStr);

                for (Object key : jsonObject.keySet()) {
                    map.put(key.toString(), jsonObject.getString(key.toString()));
                }
            }
            return map;
        } else {
            //将数据自动转为指定model
            return JSON.parseObject(JSON.toJSONString(data), dataClass);
        }
    }



    public ProtocolDataBean getProtocolDataBean(@NonNull Class<?> dataClass) {

        ProtocolDataBean protocolDataBean = new ProtocolDataBean<>();
        protocolDataBean.setPath(getPath());
        protocolDataBean.setTarget(getTarget());
        protocolDataBean.setData(getProtocolData(dataClass));
        protocolDataBean.pageType = getPageType();

        return protocolDataBean;

    }

}
