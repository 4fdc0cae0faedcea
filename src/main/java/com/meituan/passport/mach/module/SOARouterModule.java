/*
 * Bridges page-navigation calls from Mach Pro script code to the app's router and to the host
 * Activity. Each script-visible method builds a MachMap result and hands it to the script's
 * callback, using either a success flag or an error object that holds a code and a message. The
 * Mach page variants first turn their arguments into one query-string URI and then reuse the plain
 * navigation methods. The for-result path is the only one with shared state: it keeps the script
 * callback until onActivityResult delivers the returned Intent.
 */
package com.meituan.passport.mach.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.request.target.f;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.video.template.audio.ChatMediaUtils;
import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.container.MPActivity;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.HashMap;
import java.util.Map;

public class SOARouterModule extends MPModule {

    private static int sRequestCode = 10;
    /**
     * Holds the callback from the most recent navigateToForResult call; a later call replaces it,
     * so only one result is pending at a time, and it is answered at most once.
     */
    private MPJSCallBack mActivityResultCallback;

    public SOARouterModule(MPContext machContext) {
        super(machContext);
    }

    /**
     * Each value is first serialized to JSON and then escaped with Uri.encode, and Uri.Builder
     * then applies its own query encoding on top. For example, a value of 5 becomes the JSON text
     * 5 and is appended unchanged as key=5. A null map returns the parsed URL with no parameters
     * added.
     */
    private String appendQueryParameter(String url, MachMap map) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (map != null) {
            Map<String, Object> paramsMap = ConvertUtils.toJavaMap(map);
            for (Map.Entry<String, Object> param : paramsMap.entrySet()) {
                // String values keep their JSON quotes, so the text hi is carried as the quoted
                // form "hi" after escaping.
                builder.appendQueryParameter(param.getKey(), Uri.encode(GsonUtils.getGson().toJson(param.getValue())));
            }
        }
        return builder.build().toString();
    }

    @JSMethod(methodName = "getCurrentPage")
    public MachArray getCurrentPage() {
        return ChatMediaUtils.getMachArray();
    }

    @JSMethod(methodName = "navigateBack")
    public void navigateBack(MachMap map, MPJSCallBack callBack) {
        // With no arguments, the method closes the hosting Activity. If the context is not an
        // Activity, the result is an error with code -1.
        if (map == null) {
            MPContext machContext = getMachContext();
            if (machContext != null && machContext.getContext() instanceof Activity) {
                ((Activity) machContext.getContext()).finish();
                // Success is reported right after finish() is requested, not once the Activity is
                // actually gone. With a null callback, neither a result nor a log entry is
                // produced.
                if (callBack != null) {
                    MachMap machMap = new MachMap();
                    machMap.put("success", true);
                    callBack.invoke(machMap);
                    MrnUtils.logPassportEvent("SOARouter.navigateBack", "success", "true");
                }
            } else {
                if (callBack != null) {
                    MachMap errMap = new MachMap();
                    errMap.put("code", -1);
                    errMap.put("message", "Activity is finished!");
                    MachMap finalErrMap = new MachMap();
                    finalErrMap.put("error", errMap);
                    callBack.invoke(finalErrMap);
                    MrnUtils.logPassportEvent("SOARouter.navigateBack", "Activity is finished!", "error");
                }
            }
        } else {
            // The "detal" value is read as text whatever its script type. A missing or non-numeric
            // value parses to 0, and that number is passed to isMachRouteValid.
            String detal = ConvertUtils.toStringValue(map.get("detal"));
            boolean isSuccess = ChatMediaUtils.isMachRouteValid(NumberUtils.parseInt(detal, 0));
            if (callBack != null) {
                // The result and the log entry depend only on what isMachRouteValid returns; this
                // branch never finishes the Activity itself.
                if (isSuccess) {
                    MachMap machMap = new MachMap();
                    machMap.put("success", true);
                    callBack.invoke(machMap);
                    MrnUtils.logPassportEvent("SOARouter.navigateBack", "success", "true");
                } else {
                    MachMap errMap = new MachMap();
                    errMap.put("code", -1);
                    errMap.put("message", "detal 参数错误！");
                    MachMap finalErrMap = new MachMap();
                    finalErrMap.put("error", errMap);
                    callBack.invoke(finalErrMap);
                    MrnUtils.logPassportEvent("SOARouter.navigateBack", "detal 参数错误！", "error");
                }
            }
        }
    }

    @JSMethod(methodName = "navigateTo")
    public void navigateTo(String uri, MachMap MachMap, MPJSCallBack callback) {
        MrnUtils.logPassportEvent("SOARouter.navigateTo", uri, "event");
        // Unlike navigateBack, an empty URI is reported with error code 0, and "success" is also
        // set to false in the outer map.
        if (TextUtils.isEmpty(uri)) {
            MachMap errMap = new MachMap();
            errMap.put("code", 0);
            errMap.put("message", "uri is empty");
            MachMap finalErrMap = new MachMap();
            finalErrMap.put("error", errMap);
            finalErrMap.put("success", false);
            if (callback != null) {
                callback.invoke(finalErrMap);
            }
            return;
        }
        Context context;
        // Prefers the Mach context's Context and falls back to PushLogger.getContext() when the
        // instance or its Context is absent.
        if (getMachContext() != null && getMachContext().getContext() != null) {
            context = getMachContext().getContext();
        } else {
            context = PushLogger.getContext();
        }
        HashMap<String, Object> attachParams = new HashMap<>();
        if (MachMap != null) {
            // The script map's Java view is cast to HashMap because UriRequest is built here with
            // a HashMap of extra fields. Without a map, an empty one is sent.
            attachParams = (HashMap) MachMap.getJavaMap();
        }
        // The listener is registered with the same URI and parameters before the router starts, so
        // it is already in place when the route runs.
        ChatMediaUtils.registerCompleteListener(uri, attachParams);
        Router.startUri(new UriRequest(context, uri, attachParams));
        // Success only means the request was handed to Router.startUri; it does not confirm that a
        // page opened.
        if (callback != null) {
            MachMap successMap = new MachMap();
            successMap.put("success", true);
            callback.invoke(successMap);
        }
    }

    @JSMethod(methodName = "navigateToForResult")
    public void navigateToForResult(String uri, MachMap MachMap, MPJSCallBack callback) {
        if (TextUtils.isEmpty(uri)) {
            MachMap errMap = new MachMap();
            errMap.put("code", 0);
            errMap.put("message", "uri is empty");
            MachMap finalErrMap = new MachMap();
            finalErrMap.put("error", errMap);
            finalErrMap.put("success", false);
            if (callback != null) {
                callback.invoke(finalErrMap);
            }
            return;
        }
        // The callback is stored rather than invoked here; its only answer comes later through
        // onActivityResult. An empty URI returns before this line, so an earlier pending callback
        // stays in place.
        mActivityResultCallback = callback;

        Context context;
        if (getMachContext() != null && getMachContext().getContext() != null) {
            context = getMachContext().getContext();
        } else {
            context = PushLogger.getContext();
        }
        HashMap<String, Object> attachParams = new HashMap<>();
        if (MachMap != null) {
            attachParams = (HashMap) MachMap.getJavaMap();
        }
        // No callback is invoked after starting the route, so the script waits until a result
        // Intent arrives.
        Router.startUri(new UriRequest(context, uri, attachParams));
    }

    @JSMethod(methodName = "navigateToMach")
    public void navigateToDaltaVoPage(String url, MachMap machMap, MPJSCallBack callback) {
        // Prefixes url with f.MACH_PAGE_ROUTE and carries all parameters in the query string. Null attach params
        // are passed on.
        String finalUri = android.support.v4.media.BuilderText.appendTwo(new StringBuilder(), f.MACH_PAGE_ROUTE, url);
        finalUri = appendQueryParameter(finalUri, machMap); //appendQueryParameter
        navigateTo(finalUri, null, callback);
    }

    @JSMethod(methodName = "navigateToMachForResult")
    public void navigateToDaltaVoPageForResult(String url, MachMap machMap, MPJSCallBack callback) {
        String finalUri = android.support.v4.media.BuilderText.appendTwo(new StringBuilder(), f.MACH_PAGE_ROUTE, url);
        finalUri = appendQueryParameter(finalUri, machMap); //appendQueryParameter
        // Same URI building as navigateToMach, but the callback waits for the result Intent
        // instead of being answered at once.
        navigateToForResult(finalUri, null, callback);
    }


    public void onActivityResult(final Intent data) {
        // A null Intent or the absence of a pending callback is ignored without effect. Otherwise
        // the script receives resultCode (0 when the extra is missing) and resultData (null when
        // the extra is missing).
        if (data != null && mActivityResultCallback != null) {
            MachMap machMap = new MachMap();
            machMap.put("resultCode", data.getIntExtra("resultCode", 0));
            machMap.put("resultData", data.getStringExtra("resultData"));
            mActivityResultCallback.invoke(machMap);
            // Clearing the field makes sure the same callback is never invoked twice for one
            // navigation.
            mActivityResultCallback = null;
        }
    }

    @JSMethod(methodName = "setPageInfo")
    public void setPageInfo(MachMap map) {
        MPContext machContext = getMachContext();
        // Page info is applied only when the host is an MPActivity; any other context makes the
        // call do nothing.
        if (machContext != null && machContext.getContext() instanceof MPActivity) {
            ((MPActivity) machContext.getContext()).setPageInfo(map);
        }
    }
}
