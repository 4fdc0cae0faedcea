/*
 * Turns calls into ApiRequest objects: createRequest makes an empty GsonApiRequest bound to a
 * container context, and parseRequest decodes an Item's JSON params with Gson, then sets protocol
 * fields, the raw JSON and extra data on the result.
 */
package com.meituan.msi.parser;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.GsonApiRequest;
import com.meituan.msi.bean.Item;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.container.ContainerContext;
import com.meituan.msi.util.GsonHelper;

/**
 * 解析 ApiRequest
 */
public final class ApiRequestParser {

    public static GsonApiRequest createRequest(final ContainerContext containerContext) {
        GsonApiRequest gsonApiRequest = new GsonApiRequest();
        gsonApiRequest.initProtocol();
        gsonApiRequest.setContainerContext(containerContext);
        gsonApiRequest.setApiCallback(null);
        return gsonApiRequest;
    }

    /**
     * 参数解析完成之后，会调用一次 setExtra
     *
     * @param item SDK 传递过来的参数
     * @return Api 需要的参数
     */
    public static ApiRequest parseRequest(@Nullable Item item) throws MsiException {
        // Both clocks are read before any parsing, so the times passed to setExtra also cover the
        // JSON decode.
        long startTime = SystemClock.elapsedRealtime();
        long addEventJavaTime = System.currentTimeMillis();
        if (item == null || item.getParams() == null) {
            throw new MsiException("params is empty", 0);
        }
        ApiRequest msiRequest = (ApiRequest) GsonHelper.fromJson(item.getParams(), GsonApiRequest.class);
        if (null == msiRequest) {
            throw new MsiException("fail to parse params", 0);
        }
        // Protocol setup runs after deserialization, and setExtra comes last, once per parse.
        msiRequest.initProtocol();
        msiRequest.setOriginRequestData(item.getParams());
        msiRequest.setExtra(item, startTime, addEventJavaTime);
        return msiRequest;
    }
}
