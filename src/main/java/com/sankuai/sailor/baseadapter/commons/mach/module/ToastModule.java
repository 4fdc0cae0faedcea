/*
 * Exposes toast display to Mach scripts through "show", "showToast" and "hideToast". Both show
 * methods resolve a Context the same way, then either show a plain toast or, when error data is
 * present, build an error-code log string and show it with the message. Before that error path,
 * the shared mediator from ServiceLocator gets the code first and can consume it, in which case no
 * toast appears. "hideToast" picks between ToastUtils.hide and ToastUtils.cancel from an integer
 * flag.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.rallavik.android.i18n.I18nFacade;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.infra.base.errorcode.ErrorMonitorUtils;
import com.sankuai.sailor.infra.commons.utils.ToastUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.HashMap;

public class ToastModule extends MPModule {
    /**
     * Looked up once per module instance and may be null, so each use is null-checked; the base
     * class returns false, which lets every code fall through to a toast.
     */
    private final IToastModuleMediator mMediator = (IToastModuleMediator) ServiceLocator.getInstance().getService(IToastModuleMediator.class);

    public ToastModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "show")
    public void show(String message, Integer time, MachMap params) {
        // Falls back to ApplicationContextHolder.getContext() when the Mach context or its Context is missing.
        Context context = getMachContext() != null && getMachContext().getContext() != null ? getMachContext().getContext() : ApplicationContextHolder.getContext();
        // A null duration becomes 2, e.g. show("hi", null, null) calls showSimple(context, "hi",
        // 2).
        int timeLength = time != null ? time : 2;
        //是否存在拓展参数
        if (params != null && params.containsKey("code")) {
            HashMap<String, Object> hashMap = com.sankuai.waimai.machpro.util.ConvertUtils.toHashMap(params);
            // String.valueOf turns a null "code" value into the string "null", which is what the
            // mediator and error log then receive.
            String code = String.valueOf(hashMap.get("code"));
            // 是否由外部处理 code
            if (mMediator != null && mMediator.handleCode(code)) return;

            // 未传 type 或为空时默认 "F"
            String type = hashMap.get("type") != null ? String.valueOf(hashMap.get("type")) : "F";
            // Covers a "type" that is present but empty; an absent "type" is already "F" from the
            // line above.
            if (TextUtils.isEmpty(type)) type = "F";

            //type为B 且message 空 显示为默认的提示信息
            if ("B".equals(type) && TextUtils.isEmpty(message)) {
                // Only type "B" gets the translated default text; other types keep an empty or
                // null message as is.
                message = I18nFacade.getProductClient("7", "zte7ghmmjk").translate("cart_system_error");
            }

            //自定义领域 key:value
            Object extraInfoObj = hashMap.get("extraInfo");
            // Only a HashMap is serialized; any other "extraInfo" value, or none, passes null to
            // the error log.
            String extraInfo = extraInfoObj instanceof HashMap ? ErrorMonitorUtils.toJsonString((HashMap<String, Object>) extraInfoObj) : null;

            //错误码信息
            String logInfo = ErrorMonitorUtils.buildErrorCode(context, type, code, extraInfo);
            ToastUtils.showMessage(context, message, logInfo, timeLength);
        } else {
            ToastUtils.showSimple(context, message, timeLength);
        }
    }

    @JSMethod(methodName = "showToast")
    public void showToast(MachMap machMap) {
        // Same Context fallback as show.
        Context context = getMachContext() != null && getMachContext().getContext() != null ? getMachContext().getContext() : ApplicationContextHolder.getContext();

        if (machMap != null) {
            try {
                HashMap<String, Object> map = com.sankuai.waimai.machpro.util.ConvertUtils.toHashMap(machMap);
                // Stops here if the conversion gives no map.
                if (map == null) {
                    return;
                }
                // toast 内容
                String message = map.get("message") != null ? String.valueOf(map.get("message")) : null;
                //显示时长, 非 Integer 时默认 2
                int duration = map.containsKey("duration") && map.get("duration") instanceof Integer ? (Integer) map.get("duration") : 2;
                // Unlike show, the error path is chosen by a nested "exceptionInfo" map rather
                // than a top-level "code" key.
                Object exceptionInfoObj = map.get("exceptionInfo");

                if (exceptionInfoObj instanceof HashMap) {//存在异常信息时,比如code
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) exceptionInfoObj;

                    String code = String.valueOf(hashMap.get("code"));
                    // 是否由外部处理 code
                    if (mMediator != null && mMediator.handleCode(code)) return;
                    // 未传 type 或为空时默认 "F"
                    String type = hashMap.get("type") != null ? String.valueOf(hashMap.get("type")) : "F";
                    if (TextUtils.isEmpty(type)) type = "F";

                    //type为B 且无message  显示为默认的提示信息
                    if ("B".equals(type) && TextUtils.isEmpty(message)) {
                        message = I18nFacade.getProductClient("7", "zte7ghmmjk").translate("cart_system_error");
                    }

                    //自定义领域 key:value
                    Object extraInfoObj = hashMap.get("extraInfo");
                    String extraInfo = extraInfoObj instanceof HashMap ? ErrorMonitorUtils.toJsonString((HashMap<String, Object>) extraInfoObj) : null;
                    //错误码信息
                    String logInfo = ErrorMonitorUtils.buildErrorCode(context, type, code, extraInfo);
                    // Uses the same type, default-message and extraInfo rules as show, with
                    // "duration" in place of show's time argument.
                    ToastUtils.showMessage(context, message, logInfo, duration);
                } else {//只包含toast相关字段,message和duration
                    // Message may be null here when "message" is absent.
                    ToastUtils.showSimple(context, message, duration);
                }
            } catch (Exception e) {
            }
        }
    }

    @JSMethod(methodName = "hideToast")
    public void hideToast(MachMap machMap) {
        try {
            // Unboxing fails for a null map, a missing key or a non-Integer value; the exception
            // is caught below, so no hide or cancel runs.
            int opportunity = (Integer) machMap.get("opportunity");

            // 1 calls hide; any other integer, e.g. 0 or 2, calls cancel.
            if (opportunity == 1) {
                ToastUtils.hide();
            } else {
                ToastUtils.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Service type looked up for mMediator; a subclass returning true from handleCode takes over
     * that code and suppresses the toast.
     */
    public static class IToastModuleMediator {
        public boolean handleCode(String code) {
            return false;
        }
    }
}
