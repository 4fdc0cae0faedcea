/*
 * Builds an error-code string for JS from a map whose "exceptionInfo" entry holds a code, an
 * optional type and optional extra data. The input is converted to a HashMap, and "exceptionInfo"
 * must itself be a HashMap. The result comes from ErrorMonitorUtils.buildErrorCode, called with
 * the Mach instance's Android context. A null map, a failed conversion, a missing or non-map
 * "exceptionInfo", or any Throwable all yield the empty string.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.text.TextUtils;

import com.sankuai.sailor.infra.base.errorcode.ErrorMonitorUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;

public class DTExceptionModule extends MPModule {
    public DTExceptionModule(MPContext context) {
        super(context);
    }

    /*
     * 根据异常信息生成异常码
     *
     *       exceptionInfo = @{
     *         @"code":@"1234",
     *         @"type": @"F",// 缺省或为空时为 F
     *         @"extraInfo": @{ // 可选
     *         }
     *       };
     */
    @JSMethod (methodName = "dtExceptionCode")
    public String dtExceptionCode(MachMap infoMap) {
        String result = "";
        try {
            if (infoMap == null) {
                return result;
            }
            HashMap<String, Object> map = ConvertUtils.toHashMap(infoMap);
            if (map == null) {
                return result;
            }
            // When "exceptionInfo" is absent or not a HashMap after conversion, no branch runs and
            // the empty result is returned.
            Object oExceptionInfo = map.get("exceptionInfo");
            if (oExceptionInfo instanceof HashMap) {
                HashMap<String, Object> exceptionInfo = (HashMap<String, Object>) oExceptionInfo;
                // String.valueOf on an absent code gives the text "null", not a null reference, so
                // buildErrorCode always receives a non-null code.
                String code = String.valueOf(exceptionInfo.get("code"));
                // An absent "type" key falls back to "F". A key present with a null value also
                // falls back to "F".
                String errorType = exceptionInfo.get("type") != null ? String.valueOf(exceptionInfo.get("type")) : "F";
                // An empty "type" string also falls back to "F", so null, missing and "" all end
                // up as "F".
                if (TextUtils.isEmpty(errorType)) {
                    errorType = "F";
                }
                String extraInfoJson = null;
                Object oExtraInfo = exceptionInfo.get("extraInfo");
                // An "extraInfo" that is absent or not a map (for example a string or a list)
                // leaves extraInfoJson null instead of being serialized.
                if (oExtraInfo instanceof HashMap) {
                    extraInfoJson = ErrorMonitorUtils.toJsonString((HashMap<String, Object>) oExtraInfo);
                }
                result = ErrorMonitorUtils.buildErrorCode(getMachContext().getContext(), errorType, code, extraInfoJson);
            }
        } catch (Throwable e) {
            // ignore
        }
        return result;
    }
}
