/*
 * Generic envelope for server replies, holding an int code, a message and a typed data payload,
 * with a Gson deserializer that fills these fields by hand.
 */
package com.rallavik.android.i18n.client.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class I18nBaseResponse<T> implements Serializable {
    public int code;
    public String msg;
    public T data;

    public I18nBaseResponse() {

    }

    public I18nBaseResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Both conditions are needed, so code 0 with a null data field is not a success.
     */
    public boolean isSuccess() {
        return data != null && code == 0;
    }

    public static class BaseResponseDeserializer implements JsonDeserializer<I18nBaseResponse> {


        /**
         * Returns null for any JSON that is not an object. "code" and "message" are read only when
         * present as primitives; otherwise code stays 0 and msg stays null.
         */
        private I18nBaseResponse _deserialize(JsonElement src, Type typeOfSrc, JsonDeserializationContext context) throws JsonParseException {
            if(!src.isJsonObject()){
                return null;
            }
            I18nBaseResponse baseResponse = new I18nBaseResponse();
            JsonObject jo = (JsonObject) src;
            // 解析 code
            if (jo.has("code") && jo.get("code").isJsonPrimitive()) {
                baseResponse.code = jo.get("code").getAsInt();
            }

            // 解析 message
            if (jo.has("message") && jo.get("message").isJsonPrimitive()) {
                baseResponse.msg = jo.get("message").getAsString();
            }

            // 解析 data
            if (jo.has("data")) {
                JsonElement dataJson = jo.get("data");
                Type dataType = null;
                // The payload type comes from the first type argument, so data stays null when the
                // target type is the raw class.
                if (typeOfSrc instanceof ParameterizedType) {
                    ParameterizedType parameterizedType = (ParameterizedType) typeOfSrc;
                    dataType = parameterizedType.getActualTypeArguments()[0];
                    if (dataType.equals(String.class)) {
                        // For String payloads a JSON string is unwrapped and anything else is kept
                        // as its JSON text, so {"a":1} becomes the text {"a":1} and 5 becomes "5".
                        if (dataJson instanceof JsonPrimitive && ((JsonPrimitive) dataJson).isString()) {
                            baseResponse.data = dataJson.getAsString();
                        } else {
                            baseResponse.data = dataJson.toString();
                        }
                    } else if (!dataJson.isJsonNull() && (dataJson.isJsonObject() || dataJson.isJsonArray())) {
                        baseResponse.data = context.deserialize(dataJson, dataType);
                    }
                }
            }
            return baseResponse;
        }

        @Override
        public I18nBaseResponse deserialize(JsonElement src, Type typeOfSrc, JsonDeserializationContext context) throws JsonParseException {
            return _deserialize(src, typeOfSrc, context);
        }
    }
}
