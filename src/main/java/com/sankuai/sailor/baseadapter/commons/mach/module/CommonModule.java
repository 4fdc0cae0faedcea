/*
 * Exposes device and app services to Mach JS pages: clipboard, dialing, URL and app-market
 * launching, current page lookup, push settings, token and advertising id lookups, installed-app
 * checks, map bounds and distance, text width measurement and key-value storage. Each JS-callable
 * method reads its arguments from a MachMap or MachArray and either returns a value or reports
 * through an MPJSCallBack. Several asynchronous results go through safeInvokeCallback, which
 * compares the current thread with the one captured at call time to decide whether to invoke
 * directly or post to the JS handler. Context comes from the Mach context, with fallbacks in
 * getAndroidContext. Host-specific behaviour is delegated to an ICommonModuleMediator fetched from
 * ServiceLocator when the module is constructed.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.util.NetUtils;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.clipboard.ClipboardUtils;
import com.meituan.android.common.sniffer.util.GsonUtil;
import com.meituan.android.common.unionid.oneid.oaid.OaidCallback;
import com.meituan.android.common.unionid.oneid.oaid.OaidManager;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.switchtestenv.DevOnekeySwitchTestEnv;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.baseadapter.commons.system.PushUtils;
import com.sankuai.sailor.baseadapter.commons.utils.MapUtils2;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.firebase.TokenCallback;
import com.sankuai.sailor.infra.base.firebase.FirebaseTokenProvider;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.infra.commons.utils.FirebaseAnalyticsUtil;
import com.sankuai.sailor.infra.commons.utils.InnerActivityChecker;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.meituan.metrics.Utils;
import com.sankuai.waimai.foundation.utils.SimUtils;
import com.sankuai.waimai.foundation.utils.ToastUtils2;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SupportJSThread
public class CommonModule extends MPModule {

    /**
     * Storage channel opened by getCipStorage, so setStorage and getStorage read and write the
     * same namespace.
     */
    private static final String CHANNEL_NAME = "channel_sailor_common";

    public CommonModule(MPContext context) {
        super(context);
    }

    /**
     * True when either the Mach context or the Android context inside it is missing; callers then
     * return early or return an empty result.
     */
    private boolean checkContextNull() {
        return getMachContext() == null || getMachContext().getContext() == null;
    }

    // 球面距离（米），保留四位小数
    private double getDistanceBetween(double latA, double lngA, double latB, double lngB) {
        double radLatA = latA * Math.PI / 180.0;
        double radLatB = latB * Math.PI / 180.0;
        double aRad = radLatA - radLatB;
        double bRad = (lngA - lngB) * Math.PI / 180.0;
        // Haversine central angle in radians: 2·asin(sqrt(sin²(Δlat/2) + cos latA·cos
        // latB·sin²(Δlng/2))).
        double dis = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(aRad / 2), 2) + Math.cos(radLatA) * Math.cos(radLatB) * Math.pow(Math.sin(bRad / 2), 2)));
        // Scales the angle by a sphere radius of 6378137 to give meters; e.g. (0,0) to (0,1) is
        // 0.0174533 rad, about 111319.49079 m.
        dis = dis * 6378137;
        // Rounds to four decimals: multiplying by 10000, rounding to the nearest long and dividing
        // by 10000.0 keeps a double, so 111319.49079 becomes 111319.4908.
        dis = Math.round(dis * 10000) / 10000.0;
        return dis;
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "enableStrokeText")
    public boolean enableStrokeText() {
        // Capability flag for JS: this side always reports stroke text as supported and does no
        // other work.
        return true;
    }

    // 复制文本到剪切板
    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "copyText")
    public void copyText(MachMap params) {
        // content字段用来传递文本内容
        String text = (String) params.get("content");
        // 展示文本，文本为空则不展示
        String successDescription = (String) params.get("successDescription");
        // Empty or missing content returns before touching the clipboard, so no toast is shown
        // either.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Stays empty if the clipboard write throws, because optShareToast is read only after
        // setText succeeds; the plain toast path is then used.
        String optShareToast = "";
        try {
            text = text.trim();
            ClipboardUtils.setText(text, "SailorCourier", "sailor_c_privacy_token");
            optShareToast = (String) params.get("optShareToast");
        } catch (Exception e) {
            // 异常情况，不处理
        }
        // The toast is shown whenever successDescription is non-empty, even if the copy failed;
        // optShareToast equal to "1" routes it through toastOpt, any other value uses ToastUtils2
        // with the Mach context.
        if (!TextUtils.isEmpty(successDescription)) {
            if ("1".equals(optShareToast)) {
                toastOpt(successDescription);
            } else {
                ToastUtils2.showToast(getMachContext().getContext(), successDescription);
            }
        }
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "callPhone")
    public void callPhone(MachMap params) {
        // content字段用来传递文本内容
        String text = (String) params.get("content");
        String successDescription = (String) params.get("successDescription");
        Context context = getMachContext().getContext();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 是否有SIM卡的检测
        if (SimUtils.isSimReady(context)) {
            // The raw content string is handed to the dialer as the number; no format check
            // happens here.
            Utils.showDialerWithNumber(context, text);
        } else {
            // Without a ready SIM the mediator decides what to show; the base
            // ICommonModuleMediator shows a translated toast.
            mCommonModuleMediator.onCallFailed(getMachContext());
        }
    }

    @JSMethod(methodName = "openURL")
    @SupportJSThreadMethod
    public void openURL(MachMap params, MPJSCallBack callback) {
        String url = (String) params.get("url");
        // An empty url ends the call with no result sent to JS.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = getMachContext().getContext();
        MachMap resultMap = new MachMap();

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Links that InnerActivityChecker marks as internal are pinned to this app's package,
            // so resolving and launching only match this app's own activities.
            if (InnerActivityChecker.isInnerActivity(intent)) {
                intent.setPackage(context.getPackageName());
            }
            // A null resolveActivity result means no installed activity handles the intent; the
            // callback then gets success false instead of the launch throwing.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                resultMap.put("success", false);
                resultMap.put("message", "未安装指定包");
                if (callback != null) {
                    callback.invoke(resultMap);
                }
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
                // that is not an Activity, and the Mach context may be any Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                resultMap.put("success", true);
                resultMap.put("message", "成功");
                if (callback != null) {
                    callback.invoke(resultMap);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or launching also produces a failure result, with its own
            // message.
            resultMap.put("success", false);
            resultMap.put("message", "打开失败");
            if (callback != null) {
                callback.invoke(resultMap);
            }
        }
    }

    @SuppressWarnings("AtomicDelta")
    @JSMethod(methodName = "curPage")
    public String curPage(MachMap params, MPJSCallBack callback) {
        // The calling thread is recorded so safeInvokeCallback can tell whether the callback runs
        // on it or must be posted back to the JS handler.
        final Thread startThread = Thread.currentThread();
        // Read now even when a delay is requested: this value is what the method returns
        // synchronously, while the callback may carry a later reading.
        final String currentPage = ActivityTracker.INSTANCE.getCurrentPageName();

        // 支持延迟一段时间后再获取当前页面
        float delay = LogUtils2.parseFloatOrZero(String.valueOf(params.get("delay")));
        // With no delay the callback runs inline on the calling thread before the method returns.
        if (delay == 0) {
            MachMap resultMap = new MachMap();
            resultMap.put("content", currentPage);
            safeInvokeCallback(startThread, resultMap, callback);
        } else {
            // Delay is in seconds and truncated to milliseconds, e.g. 1.5 becomes 1500 and 0.0004
            // becomes 0.
            final int delayTime = (int) (delay * 1000);
            ThreadUtils2.postDelayed(() -> {
                // Re-read after the delay so the callback reports the page showing at that time,
                // which can differ from the returned value.
                String delayedCurrentPage = ActivityTracker.INSTANCE.getCurrentPageName();
                SailorUtils.logWarnFormattedWithTag("SailorCourier", "delayTime: {0}, delayedCurrentPage: {1}", delayTime, delayedCurrentPage);
                MachMap resultMap = new MachMap();
                resultMap.put("content", delayedCurrentPage);
                safeInvokeCallback(startThread, resultMap, callback);
            }, delayTime);
        }
        // The return value is always the immediate reading, whatever the delay.
        return currentPage;
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "curPageAsync")
    public void curPageAsync(MachMap params, MPJSCallBack callback) {
        // Same flow as curPage, but nothing is returned, so JS receives the page only through the
        // callback.
        final Thread startThread = Thread.currentThread();
        final String currentPage = ActivityTracker.INSTANCE.getCurrentPageName();

        // 支持延迟一段时间后再获取当前页面
        float delay = LogUtils2.parseFloatOrZero(String.valueOf(params.get("delay")));
        if (delay == 0) {
            MachMap resultMap = new MachMap();
            resultMap.put("content", currentPage);
            safeInvokeCallback(startThread, resultMap, callback);
        } else {
            final int delayTime = (int) (delay * 1000);
            ThreadUtils2.postDelayed(() -> {
                String delayedCurrentPage = ActivityTracker.INSTANCE.getCurrentPageName();
                SailorUtils.logWarnFormattedWithTag("SailorCourier", "delayTime: {0}, delayedCurrentPage: {1}", delayTime, delayedCurrentPage);
                MachMap resultMap = new MachMap();
                resultMap.put("content", delayedCurrentPage);
                safeInvokeCallback(startThread, resultMap, callback);
            }, delayTime);
        }
    }

    // 在发起调用的线程上回调，否则切换到JS线程
    private void safeInvokeCallback(Thread startThread, final MachMap resultMap, final MPJSCallBack callback) {
        // A null callback means no result is wanted; the already built resultMap is discarded.
        if (callback == null) {
            return;
        }
        // Identity check against the thread captured at call time: synchronous results run inline,
        // while results from timers or SDK callbacks on other threads are posted to the callback's
        // JS handler.
        if (Thread.currentThread() == startThread) {
            callback.invoke(resultMap);
        } else {
            callback.getJSHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.invoke(resultMap);
                }
            });
        }
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "firebaseId")
    public void getFirebaseId(MPJSCallBack callback) {
        // Captured before the token request so the result can be routed back to the calling thread
        // if the provider completes elsewhere.
        final Thread startThread = Thread.currentThread();
        // Initialization runs before the holder instance is used, on every call.
        FirebaseTokenProvider.ensureInitialized();
        FirebaseTokenProvider.FirebaseTokenProviderHolder.instance.getToken(getAndroidContext(), new TokenCallback() {
            @Override
            public void onComplete(String aid) {
                MachMap machMap = new MachMap();
                machMap.put("firebaseId", aid);
                safeInvokeCallback(startThread, machMap, callback);
            }
        });
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "gaid")
    public void getGoogleAdId(MPJSCallBack callback) {
        final MachMap machMap = new MachMap();
        Context context = getAndroidContext();
        // Without any Android context the callback is invoked synchronously with an empty gaid.
        if (context == null) {
            machMap.put("gaid", "");
            callback.invoke(machMap);
            return;
        }
        final Thread startThread = Thread.currentThread();
        // The same machMap instance is filled inside the callback: success adds gaid and the
        // ad-tracking flag, failure adds an empty gaid plus errMsg.
        OaidManager.getInstance().getOaid(context, new OaidCallback() {
            @Override
            public void onSuccuss(boolean supported, String oaid, boolean isLimitAdTrackingEnabled) {
                machMap.put("gaid", oaid);
                machMap.put("isLimitAdTrackingEnabled", isLimitAdTrackingEnabled);
                safeInvokeCallback(startThread, machMap, callback);
            }

            @Override
            public void onFail(String msg) {
                machMap.put("gaid", "");
                machMap.put("errMsg", msg);
                safeInvokeCallback(startThread, machMap, callback);
            }
        });
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "isOpenPushAsync")
    public void isOpenPushAsync(MPJSCallBack callback) {
        // Push state is read on the calling thread before the callback check, so it is evaluated
        // even when no callback is given.
        boolean isOpen = PushUtils.isPushOpen(getMachContext().getContext());
        if (callback == null || callback.getJSHandler() == null) {
            return;
        }
        // The result is always posted to the JS handler, never invoked inline, so JS receives it
        // asynchronously even when called on the JS thread.
        callback.getJSHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(isOpen);
            }
        });
    }

    @SuppressWarnings("AtomicDelta")
    @JSMethod(methodName = "isOpenPush")
    public boolean isOpenPush() {
        // Synchronous variant of isOpenPushAsync returning the same check directly.
        return PushUtils.isPushOpen(getMachContext().getContext());
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "openPushNotice")
    public void openPushNotice() {
        // Opens the push settings through PushUtils with the Mach context; nothing is reported
        // back to JS.
        PushUtils.openPushSettings(getMachContext().getContext());
    }

    @SuppressWarnings("AtomicDelta")
    @JSMethod(methodName = "getInstalledAppList")
    public MachArray getInstalledAppList(MachArray apps) {
        // Returned empty when the context is missing or the input list is empty.
        MachArray result = new MachArray();
        if (checkContextNull()) {
            return result;
        }
        if (apps == null || apps.size() == 0) {
            return result;
        }
        int appCount = apps.size();
        for (int idx = 0; idx < appCount; idx++) {
            // Each element must be a MachMap; any other type throws ClassCastException out of this
            // method.
            MachMap appItem = (MachMap) apps.get(idx);
            // A missing name stays null so the entry is skipped; a present name of any type is
            // turned into its string form.
            String appShowName = appItem.get("name") == null ? null : String.valueOf(appItem.get("name"));
            String appBundleId = String.valueOf(appItem.get("package"));
            if (TextUtils.isEmpty(appBundleId) || TextUtils.isEmpty(appShowName)) {
                continue;
            }
            // Only installed packages contribute their display name, in input order; e.g. entries
            // A→x and B→y with only y installed give [B].
            if (MapUtils2.isAppInstalled(getMachContext().getContext(), appBundleId)) {
                result.add(appShowName);
            }
        }
        return result;
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "getInstalledAppListAsync")
    public void getInstalledAppListAsync(MachArray apps, MPJSCallBack callback) {
        // Same filtering as getInstalledAppList; the result is delivered through the callback
        // instead of returned.
        MachArray result = new MachArray();
        if (checkContextNull()) {
            return;
        }
        if (apps == null || apps.size() == 0) {
            return;
        }
        int appCount = apps.size();
        for (int idx = 0; idx < appCount; idx++) {
            MachMap appItem = (MachMap) apps.get(idx);
            String appShowName = appItem.get("name") == null ? null : String.valueOf(appItem.get("name"));
            String appBundleId = String.valueOf(appItem.get("package"));
            if (TextUtils.isEmpty(appBundleId) || TextUtils.isEmpty(appShowName)) {
                continue;
            }
            if (MapUtils2.isAppInstalled(getMachContext().getContext(), appBundleId)) {
                result.add(appShowName);
            }
        }
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "isInstalledApp")
    public MachMap isInstalledApp(MachMap params, MPJSCallBack callback) {
        MachMap result = new MachMap();
        try {
            // A non-String package value throws ClassCastException, which the catch turns into
            // installed false.
            String bundleId = (String) params.get("package");
            Context context = getMachContext().getContext();

            if (TextUtils.isEmpty(bundleId)) {
                result.put("installed", false);
                return result;
            }

            // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
            // next line means the package is installed; the returned info is not used.
            context.getPackageManager().getPackageInfo(bundleId, 16384);
            result.put("installed", true);
        } catch (Exception ignored) {
            result.put("installed", false);
        }
        // The same map is both passed to the callback and returned, so JS can use either style.
        if (callback != null) {
            callback.invoke(result);
        }
        return result;
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "getLimitBounds")
    public MachMap getLimitBounds() {
        MachMap result = new MachMap();
        try {
            LatLngBounds limitBounds;
            // FLAG_DEBUGGABLE is set for debug builds; those get the whole-globe test bounds and
            // other builds get the fixed production box.
            int flags = getMachContext().getContext().getApplicationInfo().flags;
            boolean isDebuggable = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // release
            if (!isDebuggable) {
                limitBounds = new LatLngBounds(prodSouthwest, prodNortheast);
            } else {
                limitBounds = new LatLngBounds(testSouthwest, testNortheast);
            }
            // Gson serializes the LatLngBounds fields to JSON, which is then converted to a
            // MachMap, so the keys JS sees follow the LatLngBounds field names.
            Gson gson = GsonUtil.getGson();
            String json = gson.toJson(limitBounds);
            result = ConvertUtils.jsonToMachMap(new JSONObject(json));
        } catch (Exception ignored) {
            // Any failure, including a missing Mach context, yields an empty map rather than a
            // partial one.
            result = new MachMap();
        }
        return result;
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "getDistanceBetween")
    public int getDistanceBetween(MachMap machMap) {
        MachMap source = (MachMap) machMap.get("source");
        MachMap destination = (MachMap) machMap.get("destination");
        // -1 signals a missing point; with both points present the result is never negative.
        if (source == null || destination == null) {
            return -1;
        }
        // Each coordinate goes through String.valueOf, so a missing key is parsed from the text
        // null.
        double sourceLatitude = LogUtils2.parseDoubleOrZero(String.valueOf(source.get("latitude")));
        double sourceLongitude = LogUtils2.parseDoubleOrZero(String.valueOf(source.get("longitude")));
        double destinationLatitude = LogUtils2.parseDoubleOrZero(String.valueOf(destination.get("latitude")));
        double destinationLongitude = LogUtils2.parseDoubleOrZero(String.valueOf(destination.get("longitude")));
        double distance = getDistanceBetween(sourceLatitude, sourceLongitude, destinationLatitude, destinationLongitude);
        // The cast truncates toward zero: 111319.4908 m becomes 111319.
        return (int) distance;
    }

    public int getSingleStrWidth(String content, int fontWeight, int fontSize, String fontFamily) {
        // A fresh Paint per call, so measurements share no state between calls.
        Paint tempPaint = new Paint();
        tempPaint.setTextSize(fontSize);
        if (TextUtils.isEmpty(fontFamily)) {
            // Without a font family only a weight of 1 picks bold; with a family the weight is
            // ignored and TypefaceUtil supplies the typeface.
            tempPaint.setTypeface(fontWeight == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        } else {
            tempPaint.setTypeface(TypefaceUtil.getTypeface(fontFamily));
        }
        Rect result = new Rect();
        // getTextBounds gives the tight box around the drawn glyphs, so the width can be smaller
        // than the advance width; content must not be null.
        tempPaint.getTextBounds(content, 0, content.length(), result);
        return result.width();
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "widthForText")
    public int widthForText(MachMap params) {
        String text = (String) params.get("content");
        String fontFamily = (String) params.get("fontFamily");
        // fontSize and bold must arrive as Integer values, otherwise the cast throws.
        int fontSize = NetUtils.intOrZero((Integer) params.get("fontSize"));
        int bold = NetUtils.intOrZero((Integer) params.get("bold"));
        // Empty text or a zero size returns 0 without creating a Paint.
        if (TextUtils.isEmpty(text) || fontSize == 0) {
            return 0;
        }
        return getSingleStrWidth(text, bold, fontSize, fontFamily);
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "openOutsideMap")
    public void openMapByType(MachMap params) {
        if (checkContextNull()) {
            return;
        }
        double destinationLatitude = LogUtils2.parseDoubleOrZero(String.valueOf(params.get("latitude")));
        double destinationLongitude = LogUtils2.parseDoubleOrZero(String.valueOf(params.get("longitude")));
        // 3 is the fallback handed to the parser for mode.
        int locationType = LogUtils2.parseIntOrDefault(String.valueOf(params.get("mode")), 3);
        // String.valueOf turns a missing address or type into the text null, which MapUtils2 then
        // receives as is.
        String address = String.valueOf(params.get("address"));
        String mapType = String.valueOf(params.get("type"));
        MapUtils2.openMapByName(getMachContext().getContext(), destinationLatitude, destinationLongitude, address, locationType, mapType);
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "randomUUID")
    public String randomUUID() {
        return UUID.randomUUID().toString();
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "setStorage")
    public void setStorage(MachMap machMap) {
        CipStorage cipStorage = getCipStorage();
        if (cipStorage == null) {
            return;
        }
        // An empty key is ignored, and value must be a String or the cast throws.
        String key = (String) machMap.get("key");
        if (!TextUtils.isEmpty(key)) {
            cipStorage.setString(key, (String) machMap.get("value"));
        }
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "getStorage")
    public String getStorage(MachMap machMap) {
        // Missing storage, an empty key and an unknown key all yield the empty string, so JS
        // cannot tell them apart.
        CipStorage cipStorage = getCipStorage();
        if (cipStorage == null) {
            return "";
        }
        String key = (String) machMap.get("key");
        if (!TextUtils.isEmpty(key)) {
            return cipStorage.getString(key, "");
        }
        return "";
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "gotoMarket")
    public void gotoMarket(MPJSCallBack callback) {
        // Delegates to the mediator; the base class tries a market URI first and falls back to a
        // web page.
        mCommonModuleMediator.gotoMarket(getMachContext(), callback);
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "isAppFirstOpen")
    public boolean isAppFirstOpen() {
        // The base mediator returns false unless a subclass overrides it.
        return mCommonModuleMediator.isAppFirstOpen();
    }

    @SuppressWarnings({"AtomicDelta", "unused"})
    @SupportJSThreadMethod
    @JSMethod(methodName = "pasteboardContentAsync")
    public void getClipboardAsync(String type, MPJSCallBack callback) {
        // ignore.
        if (callback != null) {
            // The clipboard is not read; the callback always gets null, whatever type is passed.
            callback.invoke(null);
        }
    }

    /**
     * Synchronous counterpart that always returns an empty string.
     */
    @SuppressWarnings({"AtomicDelta", "unused"})
    @JSMethod(methodName = "pasteboardContent")
    public String getClipboard(String type) {
        // ignore.
        return "";
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "isHitCourierIdGrayStrategy")
    public boolean isHitCourierIdGrayStrategy(String id) {
        // Same delegation; the base implementation returns false for every id.
        return mCommonModuleMediator.isHitCourierIdGrayStrategy(id);
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "checkGooglePlayServices")
    public boolean checkGooglePlayServices() {
        return FirebaseAnalyticsUtil.isPlayServicesAvailable(getMachContext().getContext());
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "getEnv")
    public MachMap getEnv() {
        MachMap result = new MachMap();
        String env = DevOnekeySwitchTestEnv.getCurrentEnvName(getAndroidContext());
        if (!TextUtils.isEmpty(env)) {
            // env is included only when a name is reported, with the literal suffix removed;
            // channel and buildVersion are always present.
            result.put("env", env.replace("环境", ""));
        }
        result.put("channel", PlatformInfo.getInstance().getChannel());
        result.put("buildVersion", PlatformInfo.getInstance().getBuildNum());
        return result;
    }

    @SuppressWarnings("AtomicDelta")
    @SupportJSThreadMethod
    @JSMethod(methodName = "triggerUserNetDiagnose")
    public void triggerUserNetDiagnose() {
        // Same guard as checkContextNull; the diagnosis is passed the tag user.
        if (getMachContext() == null || getMachContext().getContext() == null) {
            return;
        }
        NetDiagnose.getInstance().diagnose(getMachContext().getContext(), "user");
    }

    private Context getAndroidContext() {
        // Fallback order: the Mach context's Android context, then the currently tracked activity,
        // then PushLogger's context; the result can still be null, which callers check.
        Context context = getMachContext().getContext();
        if (context == null) {
            context = ActivityTracker.INSTANCE.getCurrentActivity();
        }
        if (context == null) {
            context = PushLogger.getContext();
        }
        return context;
    }

    private CipStorage getCipStorage() {
        // Returns null when no context is found; otherwise the channel shared by setStorage and
        // getStorage.
        Context context = getAndroidContext();
        if (context == null) {
            return null;
        }
        return CipStorage.getInstance(context, CHANNEL_NAME);
    }

    private String getSwimLaneName(String url) {
        try {
            Pattern pattern = Pattern.compile("(https?://([^/.]+))");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String host = matcher.group(2);
                if (!TextUtils.isEmpty(host)) {
                    // The keyword is fetched from the mediator on each call, not from the cached
                    // field.
                    String swimLaneKeyWord = ServiceLocator.getInstance().getService(ICommonModuleMediator.class).getSwimLane();
                    int swimLaneIndex = host.indexOf(swimLaneKeyWord);
                    // An index above 0 needs at least one character before the keyword, so a host
                    // that starts with it or lacks it gives null; with keyword lane, dev7lane
                    // gives dev7.
                    if (swimLaneIndex > 0) {
                        return host.substring(0, swimLaneIndex);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are reported and the method falls through to null.
            ExceptionReporter.reportException(CommonModule.class, e);
        }
        return null;
    }

    private void toastOpt(String text) {
        // Falls back to PushLogger's context when the Mach context is missing, so the toast can
        // still show.
        ToastUtil2.show(getMachContext() == null || getMachContext().getContext() == null ? PushLogger.getContext() : getMachContext().getContext(), text, 2);
    }

    /**
     * Looked up once when the module is constructed; field initializers run at construction even
     * though this field is declared after the methods.
     */
    private final ICommonModuleMediator mCommonModuleMediator = ServiceLocator.getInstance().getService(ICommonModuleMediator.class);

    /**
     * Host hooks: only getSwimLane must be implemented, and every other method has a default that
     * subclasses may override.
     */
    public abstract static class ICommonModuleMediator {

        public abstract String getSwimLane();

        public void gotoMarket(MPContext mpContext, MPJSCallBack callback) {
            Context context = mpContext.getContext();
            String appPackage = context.getPackageName();
            MachMap resultMap = new MachMap();

            try {
                // The market scheme is tried first; if no app handles it startActivity throws and
                // the web fallback runs.
                Uri uri = Uri.parse("market://details?id=" + appPackage);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                resultMap.put("success", true);
                resultMap.put("message", "打开Google应用市场成功");
                if (callback != null) {
                    callback.invoke(resultMap);
                }
            } catch (Exception ex) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The fallback reports success false even when the web page opens, so JS can tell
                // the store app was missing.
                resultMap.put("success", false);
                resultMap.put("message", "未安装Google应用市场，尝试打开网页版Google市场");
                if (callback != null) {
                    callback.invoke(resultMap);
                }
            }
        }

        public boolean isHitCourierIdGrayStrategy(String id) {
            return false;
        }

        public boolean isAppFirstOpen() {
            return false;
        }

        public void onCallFailed(MPContext context) {
            // The message is looked up by key in the translation package, with the English text
            // used when no translation exists.
            TextPackageManager textPackageManager = I18nFacade.getProductClient(ServiceProvider.getI18nConfig().projectId, ServiceProvider.getI18nConfig().namespaceId);
            ToastUtils2.showToast(context.getContext(),
                    textPackageManager.translateOrDefault(
                            "hotline_exception",
                            "your phone cannot make outbound calls"
                    ));
        }
    }

    /**
     * Production limit box used by getLimitBounds for non-debuggable builds, given as northeast
     * and southwest corners.
     */
    private LatLng prodNortheast = new LatLng(22.615131, 114.419471);
    private LatLng prodSouthwest = new LatLng(21.776418, 113.369698);
    /**
     * Test bounds span the full latitude and longitude range, so debuggable builds are effectively
     * unrestricted.
     */
    private LatLng testNortheast = new LatLng(90, 180);
    private LatLng testSouthwest = new LatLng(-90, -180);

}
