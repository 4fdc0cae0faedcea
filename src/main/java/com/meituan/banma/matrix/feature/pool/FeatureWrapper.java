/*
 * Pairs a feature key with a value in a form suited to comparing two samples of the same feature.
 * The constructor records the value's runtime class, then normalizes String values holding a JSON
 * object by dropping a timestamp-like field chosen from the key, so samples that differ only in
 * that field compare equal. equals compares within one runtime class, element by element for the
 * array types it lists, and hashCode hashes arrays by content.
 */
package com.meituan.banma.matrix.feature.pool;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.Arrays;
import java.util.Objects;

public class FeatureWrapper {

    private static final String TAG = "FeatureWrapper";

    /**
     * Runtime class of the raw value; equals requires both wrappers to share it.
     */
    private Class dataType;
    private String featureKey;
    /**
     * Value after parseFeature, which can differ from the raw value only for Strings.
     */
    public Object featureValue;

    public FeatureWrapper(String key, Object value) {
        featureKey = key;
        // A null value throws NullPointerException here.
        dataType = value.getClass();
        featureValue = parseFeature(value);
    }

    private Object parseFeature(Object value) {
        Object result = value;
        // Removes every underscore followed by digits, so _arrive_mall_12 becomes _arrive_mall and
        // matches the case below.
        String temp = featureKey.replaceAll("[_][0-9]+", "");
        int type = -1;
        switch (temp) {
            case "_arrive_mall":
                type = 0;
                break;
            case "_leave_mall":
                type = 1;
                break;
            case "_har_judge":
                type = 2;
                break;
            case "_iod_judge":
                type = 3;
                break;
            case "_client_layer":
                type = 4;
                break;
            default:
                break;
        }
        // Mall keys drop get_time, the two judge keys drop eTime, and every other key,
        // _client_layer included, drops time. The rewritten JSON replaces the value only when the
        // field was present; non-String values and Strings that do not parse to a JSON object are
        // kept as given.
        if (type == 0 || type == 1) {
            if (dataType.equals(String.class)) {
                // Example: {"id":3,"get_time":5} under _leave_mall becomes {"id":3}.
                JsonElement jsonElement = IotJson.parse((String) value);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject jsonObjectTemp = jsonElement.getAsJsonObject();
                    if (jsonObjectTemp != null && jsonObjectTemp.has("get_time")) {
                        jsonObjectTemp.remove("get_time");
                        result = jsonObjectTemp.toString();
                    }
                }
            }
        } else if (type == 2 || type == 3) {
            if (dataType.equals(String.class)) {
                JsonElement jsonElement = IotJson.parse((String) value);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject jsonObjectTemp = jsonElement.getAsJsonObject();
                    if (jsonObjectTemp != null && jsonObjectTemp.has("eTime")) {
                        jsonObjectTemp.remove("eTime");
                        result = jsonObjectTemp.toString();
                    }
                }
            }
        } else if (dataType.equals(String.class)) {
            JsonElement jsonElement = IotJson.parse((String) value);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObjectTemp = jsonElement.getAsJsonObject();
                if (jsonObjectTemp != null && jsonObjectTemp.has("time")) {
                    jsonObjectTemp.remove("time");
                    result = jsonObjectTemp.toString();
                }
            }
        }
        return result;
    }

    /**
     * 逻辑： dataType一致时，
     *        如果dataType是普通类型(Not Array)，那么特征值是同级别的，
     *              => obj1.equals(obj2) 即可
     *        如果是数组类型，根据不同类型调用Arrays.equals或Util对应的判定函数
     * @param pO obj
     * @return boolean
     */
    @Override
    public boolean equals(Object pO) {

        if (pO instanceof FeatureWrapper) {
            FeatureWrapper that = (FeatureWrapper) pO;
            // Different runtime classes never compare equal, for example Integer against Long, or
            // int[] against Integer[].
            if (dataType.equals(that.dataType)) {
                if (!dataType.isArray()) {
                    return featureValue.equals(that.featureValue);
                } else {
                    // The name is built from the component type, so for int[][] the component
                    // int[] yields int[][].
                    String temp = dataType.getComponentType().getSimpleName() + "[]";
                    if (!TextUtils.isEmpty(temp)) {
                        switch (temp) {
                            case "int[]":
                                return Arrays.equals((int[]) featureValue, (int[]) that.featureValue);
                            case "Integer[]":
                                return Arrays.equals((Integer[]) featureValue, (Integer[]) that.featureValue);
                            case "long[]":
                                return Arrays.equals((long[]) featureValue, (long[]) that.featureValue);
                            case "Long[]":
                                return Arrays.equals((Long[]) featureValue, (Long[]) that.featureValue);
                            case "float[]":
                                return Arrays.equals((float[]) featureValue, (float[]) that.featureValue);
                            case "Float[]":
                                return Arrays.equals((Float[]) featureValue, (Float[]) that.featureValue);
                            case "String[]":
                                return Arrays.equals((String[]) featureValue, (String[]) that.featureValue);
                            case "int[][]":
                                // Two-dimensional primitive arrays use Arrays.deepEquals, which
                                // compares the inner arrays by content.
                                return Arrays.deepEquals((Object[]) featureValue, (Object[]) that.featureValue);
                            case "Integer[][]":
                                // Boxed two-dimensional, String[][] and Object[][] values go
                                // through Util.equals.
                                return Util.equals((Integer[][]) featureValue, (Integer[][]) that.featureValue);
                            case "long[][]":
                                return Arrays.deepEquals((Object[]) featureValue, (Object[]) that.featureValue);
                            case "Long[][]":
                                return Util.equals((Long[][]) featureValue, (Long[][]) that.featureValue);
                            case "float[][]":
                                return Arrays.deepEquals((Object[]) featureValue, (Object[]) that.featureValue);
                            case "Float[][]":
                                return Util.equals((Float[][]) featureValue, (Float[][]) that.featureValue);
                            case "String[][]":
                                return Util.equals((String[][]) featureValue, (String[][]) that.featureValue);
                            case "Object[]":
                                // Object[] uses shallow Arrays.equals, so nested arrays inside it
                                // compare by reference.
                                return Arrays.equals((Object[])featureValue, (Object[])that.featureValue);
                            case "Object[][]":
                                return Util.equals((Object[][])featureValue, (Object[][])that.featureValue);
                            // Any array type not listed, such as double[] or boolean[], returns
                            // false, even against the same instance.
                            default:
                                break;
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Wrapping the value in a one-element array lets deepHashCode hash array contents at any
        // depth, so content-equal arrays hash alike; non-array values hash by their own hashCode.
        return Objects.hash(dataType, Arrays.deepHashCode(new Object[]{featureValue}));
    }
}
