/*
 * Models a JSON reply envelope of an int code, a message and a typed payload, and supplies the
 * Gson deserializer that fills it. RetrofitCreator registers the deserializer for BaseResponse2,
 * so a reply declared as BaseResponse2<X> reaches parseResponse with X as its type argument, and
 * the status checks then read code and data together.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseResponse2<T> implements Serializable {
    public int code;
    public String msg;
    public T data;

    public BaseResponse2() {
    }

    public BaseResponse2(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Looks at code alone, so code 0 with a null data is neither failed nor a success.
     */
    public boolean isFailed() {
        return code != 0;
    }

    /**
     * Code 100 with non-null data is also reported failed by isFailed, since 100 is not 0.
     */
    public boolean isForbiddenLimited() {
        return data != null && code == 100;
    }

    public boolean isSuccess() {
        return data != null && code == 0;
    }

    @Override
    @NonNull
    public String toString() {
        return "BaseResponse:(" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ')';
    }

    public final static class BaseResponseDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            try {
                return parseResponse(json, typeOfT, context);
            } catch (Exception e) {
                // Logs under the tag BaseResponse2 and rethrows the same exception, so Gson and
                // the caller still see the failure.
                android.util.Log.w("BaseResponse2", "response does not parse", e);
                throw e;
            }
        }

        public static BaseResponse2 parseResponse(
                JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Arrays, primitives and JSON null yield a null response instead of an exception.
            if (!json.isJsonObject()) {
                return null;
            }

            BaseResponse2 base = new BaseResponse2();
            JsonObject obj = (JsonObject) json;

            // getAsInt parses a string primitive, so "5" gives 5 while a non-numeric string
            // throws; a missing or non-primitive code leaves 0, which isFailed treats as not
            // failed.
            if (obj.has("code") && obj.get("code").isJsonPrimitive()) {
                base.code = obj.get("code").getAsInt();
            }

            // "msg" wins when both keys are present; "message" is read only as a fallback.
            if (obj.has("msg") && obj.get("msg").isJsonPrimitive()) {
                base.msg = obj.get("msg").getAsString();
            } else if (obj.has("message") && obj.get("message").isJsonPrimitive()) {
                base.msg = obj.get("message").getAsString();
            }

            if (obj.has("data")) {
                JsonElement jsonElement = obj.get("data");
                // A raw BaseResponse2 carries no type argument, so data stays null whatever the
                // JSON holds.
                if (typeOfT instanceof ParameterizedType) {
                    Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                    // A string primitive is unwrapped; anything else becomes its JSON text, so
                    // {"a":1} arrives as that text and a JSON null arrives as "null".
                    if (type.equals(String.class)) {
                        if (jsonElement instanceof JsonPrimitive && ((JsonPrimitive) jsonElement).isString()) {
                            base.data = jsonElement.getAsString();
                        } else {
                            base.data = jsonElement.toString();
                        }
                    } else {
                        // For non-String targets only objects and arrays are converted; a
                        // primitive such as 5 or true leaves data null, which makes isSuccess
                        // false.
                        if (!jsonElement.isJsonNull()) {
                            if (jsonElement.isJsonObject() || jsonElement.isJsonArray()) {
                                base.data = context.deserialize(jsonElement, type);
                            }
                        }
                    }
                }
            }
            return base;
        }
    }
}
