/*
 * Result envelope sent back across the CSI bridge and serialized to JSON. Static factories fill it
 * for a success, a failure or a broadcast event. Request-based responses copy name and callbackId
 * from the request so the receiver can match a reply to its call.
 */
package com.meituan.banma.csi.base;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.banma.base.common.utils.JsonUtils;

public class CsiResponse<T> extends BaseBean {
    public static final int STATUS_CODE_SUCCESS = 200;
    /**
     * 状态码
     */
    public int statusCode;
    /**
     * 状态描述
     */
    public String statusMsg;
    /**
     * 反馈结果类型 returnValue callbackValue broadcastEvent
     */
    public String type;
    /**
     * csi名字
     */
    public String name;
    /**
     * callback id
     */
    public String callbackId;

    /**
     * 业务异常码
     */
    public int businessCode;

    /**
     * 结果体
     */
    public T body;

    /**
     * A null request leaves name and callbackId null; the event factory relies on this and then
     * sets the name itself.
     */
    public CsiResponse(CsiRequest request) {
        if (request != null) {
            name = request.name;
            callbackId = request.callbackId;
        }
    }

    public enum InvokeType {
        returnValue, callbackValue, broadcastEvent
    }

    public static <T> CsiResponse negativeResponse(CsiRequest csiRequest, CsiError error, InvokeType invokeType) {
        CsiResponse<T> csiResponse = new CsiResponse<>(csiRequest);
        // Framework errors put their code in statusCode with no body, e.g. API_NOT_FOUND gives
        // statusCode 404 and businessCode 0. Any other CsiError counts as a business failure:
        // statusCode stays 200 while businessCode and body carry the error's details.
        if (error instanceof InnerCsiError) {
            csiResponse.statusCode = error.code;
        } else {
            csiResponse.statusCode = STATUS_CODE_SUCCESS;
            csiResponse.businessCode = error.code;
            csiResponse.body = (T) error.body;
        }
        // Stores the enum constant's name, so the JSON says which delivery channel the response
        // belongs to.
        csiResponse.type = invokeType.name();
        csiResponse.statusMsg = error.msg;
        return csiResponse;
    }

    public static <T> CsiResponse positiveEventResponse(String csiEventStr, T csiResponseBody) {
        CsiResponse<T> csiEventResponse = new CsiResponse<>(null);
        csiEventResponse.name = csiEventStr;
        csiEventResponse.statusCode = STATUS_CODE_SUCCESS;
        csiEventResponse.type = InvokeType.broadcastEvent.name();
        csiEventResponse.body = csiResponseBody;
        return csiEventResponse;
    }

    public static <T> CsiResponse positiveResponse(CsiRequest csiRequest, T t, InvokeType invokeType) {
        CsiResponse<T> csiResponse = new CsiResponse<>(csiRequest);
        csiResponse.statusCode = STATUS_CODE_SUCCESS;
        csiResponse.type = invokeType.name();
        csiResponse.body = t;
        return csiResponse;
    }

    /**
     * A serialization failure is logged and yields an empty string instead of an exception.
     */
    public String toJson() {
        String json;
        try {
            json = JsonUtils.toJson(this);
        } catch (BmJsonException e) {
            LogUtils.et(TAG, e);
            json = "";
        }
        return json;
    }
}
