/*
 * Parses a response body into the requested type with Gson and, when that fails, tries to recover
 * an error envelope. If the JSON object carries code and msg, and has either a non-zero code or an
 * empty data field, a new instance of the target's raw type gets code, msg and action set by
 * reflection. Any other failure is logged and rethrown. The body is closed in every case.
 */
package com.meituan.banma.matrix.base.net.convert;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.utils.ReflectUtils;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Response body converter.
 */
public class BanmaResponseBodyConverter<T> implements Converter<ResponseBody2, T> {
    private static final String TAG = "Converter";

    private final Gson mGson;
    private final Type mType;

    public BanmaResponseBodyConverter(Gson gson, Type type) {
        mGson = gson;
        mType = type;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public T convert(ResponseBody2 value) throws IOException {
        // The whole body is read into a string first, so the same text can be parsed a second time
        // as a plain JsonObject in the fallback.
        String content = value.string();
        try {
            return mGson.fromJson(content, mType);
        } catch (Exception e) {
            JsonObject jsonObject = IotJson.parseJsonObject(content);
            // {"code":1,"msg":"busy"} qualifies through its non-zero code, and
            // {"code":0,"msg":"ok","data":""} through its empty data. {"code":0,"data":""} has no
            // msg, so its error is rethrown.
            if (jsonObject != null
                    && jsonObject.has("code")
                    && jsonObject.get("code").isJsonPrimitive()
                    && (jsonObject.get("code").getAsInt() != 0
                        || !jsonObject.has("data")
                        || jsonObject.get("data").isJsonNull()
                        || (jsonObject.get("data").isJsonPrimitive()
                            && TextUtils.isEmpty(jsonObject.get("data").getAsString())))
                    && jsonObject.has("msg")) {
                int code  = jsonObject.get("code").getAsInt();
                String msg = jsonObject.get("msg").getAsString();
                // JsonElement.toString() yields JSON text, so a string action keeps its quotes,
                // and an absent action becomes an empty string.
                String action = jsonObject.has("action") ? jsonObject.get("action").toString() : "";
                Object resp = ReflectUtils.newInstance(TypeToken.get(mType).getRawType());
                ReflectUtils.setValue(resp, "code", code);
                ReflectUtils.setValue(resp, "msg", msg);
                ReflectUtils.setValue(resp, "action", action);
                LogUtils.e(TAG, "response body convert exception and extract code/msg/action");
                return (T) resp;
            } else {
                LogUtils.e(TAG, "response body convert exception " + e.getMessage());
                throw e;
            }
        } finally {
            value.close();
        }
    }
}
