/*
 * Helpers for evaluating DSL expressions with RpnEvaluator and for filling #name# placeholders in
 * strings from a map.
 */
package com.meituan.banma.matrix.feature.util;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;
import com.meituan.banma.matrix.iotengine.expression.runtime.Value;

import java.util.Map;

public class DSLUtil {
    public static final String TAG = "DSLUtil";
    public static final String PLACE_HOLDER_SYMBOL = "#";

    /**
     * 用于DSL表达式的解析计算，params为普通参数，values为注入的JavaInterface
     *
     * @Param expression 表达式 params 参数
     **/
    public static Value dslEXE(String expression, Map<String, Object> params, JavaInterface... values) {
        // A fresh evaluator per call, so variables and interfaces injected here do not carry over
        // into other evaluations.
        RpnEvaluator evaluator = new RpnEvaluator();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                evaluator.injectVariable(entry.getKey(), entry.getValue());
            }
        }
        if (values.length > 0) {
            for (JavaInterface value : values) {
                evaluator.injectInterface(value);
            }
        }
        return evaluator.evaluate(expression);
    }

    /**
     * 用于DSL表达式的解析计算前的预处理注入
     *
     * @Param params 参数 evaluator 计算表达式的实例
     **/
    public static void registerDSLParams(Map<String, Object> params, RpnEvaluator evaluator) {
        // Unlike dslEXE, this injects into an evaluator the caller keeps, so it can serve several
        // evaluate calls; null or empty inputs do nothing.
        if (params != null && params.size() > 0 && evaluator != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                evaluator.injectVariable(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Each key K replaces every "#K#" with String.valueOf of its value, so a null value becomes
     * "null"; then every remaining '#' is stripped. For "id=#uid#&t=#x#" and {uid: 7} the result
     * is "id=7&t=x".
     */
    public static String replacePlaceHolder(String value, Map<String, Object> placeHolderData) {
        if (!TextUtils.isEmpty(value)) {
            if (value.contains(PLACE_HOLDER_SYMBOL)) {
                // With a null or empty map the text is returned unchanged, '#' characters
                // included.
                if (placeHolderData != null && placeHolderData.size() > 0) {
                    for (Map.Entry<String, Object> entry : placeHolderData.entrySet()) {
                        String originValue = entry.getKey();
                        String replaceValue = String.valueOf(entry.getValue());
                        String symbolValue = PLACE_HOLDER_SYMBOL + originValue + PLACE_HOLDER_SYMBOL;
                        if (value.contains(symbolValue)) {
                            value = new String(value.replace(symbolValue, replaceValue));
                        }
                    }
                    // This also strips '#' from substituted values and from placeholders with no
                    // matching key.
                    value = new String(value.replaceAll(PLACE_HOLDER_SYMBOL, ""));
                }
            }
        }
        return value;
    }
}
