/*
 * Static helpers for region checks, lenient number parsing, battery level, file and URI path
 * tests, JSON-to-map reading, text joining, sampling, logging and service registration, plus one
 * instance method that asks a remote service to sign a string. The helpers share no state and can
 * be called in any order. objectToString, joinWithComma and isBlankString call one another, so
 * nested arrays and collections come out as comma-joined text. The class's only instance behaviour
 * is request, the signing callback.
 */
package com.meituan.android.mrn.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;
import androidx.camera.camera2.internal.ValueStringAndStackSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.tnold.secure.TnSecureHelper;
import com.meituan.dio.easy.UrlDownloader;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.mss.MssAuthorizationCallbackProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.mss.MssProxy;
import com.meituan.uploadfile.s3.IMssUrlResult;
import com.meituan.uploadfile.s3.MssServiceClient;
import com.sankuai.meituan.kernel.net.PhoneRuleSubscriber;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.rallavik.android.i18n.client.phone.VirtualPhoneRuleLoader;
import com.rallavik.android.i18n.client.service.I18nVirtualPhoneApi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only request uses an instance; both constructors keep no state.
 */
public final class MrnUtils implements MssAuthorizationCallbackProxy {

    public MrnUtils() {
    }

    public MrnUtils(int i) {
    }

    // Formats with two decimals, then drops trailing zeros and a trailing decimal point.
    public static String formatDecimalTrimmed(double v) {
        // Because String.format uses the default locale, the result may lack a '.'; the early
        // return then hands it back untrimmed.
        String s = String.format(androidx.appcompat.view.TextBuilders.concat(2, "%.", "f"), v);
        if (s.indexOf('.') < 0) {
            return s;
        }
        // The loop stops once end reaches the dot's index, so the dot itself can be cut but
        // nothing before it: "2.50" becomes "2.5" and "3.00" becomes "3".
        int end = s.length();
        while (end > s.indexOf('.')) {
            if (s.charAt(end - 1) == '0' ||
                    s.charAt(end - 1) == '.') {
                end--;
            } else {
                break;
            }
        }
        return s.substring(0, end);
    }

    public static String getRegionCode() {
        return PlatformInfo.getInstance().getRegion();
    }

    public static boolean isHongKongRegion() {
        return TextUtils.equals(getRegionCode(), "HK");
    }

    public static boolean isBrazilRegion() {
        return TextUtils.equals(getRegionCode(), "BR");
    }

    /**
     * Empty, null or unparseable text all give 0, so a real zero cannot be told apart from bad
     * input.
     */
    public static float parseFloatSafely(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same rules as parseFloatSafely: empty, null or non-integer text, including values outside
     * the int range, yields 0.
     */
    public static int parseIntSafely(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the charge as a whole percent from 0 to 100, or -1 when it cannot be read.
     */
    public static int getBatteryLevel(Context context) {
        Intent batteryIntent;
        try {
           // With a null receiver, registerReceiver only returns the last sticky battery broadcast
           // and registers nothing, so there is nothing to unregister.
           batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Throwable th) {
            return -1;
        }

        if (batteryIntent == null) {
            return -1;
        }
        if (!TextUtils.equals(batteryIntent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
            return -1;
        }
        try {
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // The defaults (level 0, scale 100) apply when an extra is absent; a zero scale
            // returns -1 instead of dividing by zero.
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

            if (scale == 0) {
                return -1;
            }
            // Integer division truncates: level 37 on scale 50 gives 74, and level 1 on scale 3
            // gives 33; out-of-range results are clamped to 0 or 100.
            int percent = level * 100 / scale;
            if (percent < 0) {
                percent = 0;
            }
            if (percent > 100) {
                percent = 100;
            }
            return percent;
        } catch (Throwable th) {
            return -1;
        }
    }

    public static UrlDownloader buildDioUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String dioPath = path;
        // Only paths containing "mrn_dio" and a "/rn_" segment that is followed by another '/' are
        // rewritten; any other path goes to UrlDownloader unchanged.
        if (dioPath.contains("mrn_dio")) {
            int rnIndex = dioPath.indexOf("/rn_");
            if (rnIndex >= 0) {
                int versionIndex = rnIndex + 1;
                // Searching starts just past the slash of "/rn_", so this finds the slash ending
                // that segment: in "/a/mrn_dio/rn_x/i.js" the prefix kept is "/a/mrn_dio/rn_x".
                int firstSlashIndex = dioPath.indexOf('/', versionIndex);
                if (firstSlashIndex >= 0) {
                    // Inserts ".dio" after the "rn_..." path segment.
                    dioPath = com.bumptech.glide.load.engine.b.appendTail(new StringBuilder()
                            .append(dioPath.substring(0, firstSlashIndex)).append(".dio"), dioPath, firstSlashIndex);
                }
            }
        }
        return new UrlDownloader(dioPath);
    }

    /**
     * Returns true only for a non-empty path that contains "mrn_dio" and for which fileExists
     * reports false.
     */
    public static boolean isMrnDioPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (ErrorMessageAndFileSteps.fileExists(path)) {
            return false;
        }
        return path.contains("mrn_dio");
    }

    public static boolean isMrnDioFileUri(Uri fileUri) {
        if (fileUri == null) {
            return false;
        }
        // Any scheme other than "file", including a null scheme, is rejected before the path is
        // tested.
        if (!"file".equals(fileUri.getScheme())) {
            return false;
        }
        return isMrnDioPath(fileUri.getPath());
    }

    /**
     * Returns null when the read yields null or the text is not a JSON object. Every value is
     * stored through getString, so numbers and booleans become their string form.
     */
    public static HashMap readJsonFileToMap(File file) {
        try {
            String jsonString = SailorUtils.readChannelFromApk(file);
            if (jsonString == null){
                return null;
            }
            JSONObject jsonObj = new JSONObject(jsonString);
            Iterator iterator = jsonObj.keys();
            String row;
            HashMap<String,String> hashMap = new HashMap<>();
            while (iterator.hasNext()) {
                row = iterator.next().toString();
                hashMap.put(row, jsonObj.getString(row));
            }
            return hashMap;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Copies in 4096-char chunks until read returns -1. Neither stream is closed, so the caller
     * still owns both. I/O failures surface unchecked as RuntimeException.
     */
    public static void copyReaderToWriter(Reader reader, StringWriter writer) {
        char[] buf = new char[4096];
        try {
            int n;
            while (-1 != (n = reader.read(buf)))
                writer.write(buf, 0, n);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Streams and readers are drained completely, so calling this a second time on the same one
     * yields only what is left. Arrays and collections go through joinWithComma, which calls back
     * in here for each element.
     */
    public static String objectToString(Object value) {
        String text;
        if (value == null) {
            text = "";
        } else if (value instanceof InputStream) {
            StringWriter writer = new StringWriter();
            // InputStreamReader here uses the platform default charset.
            copyReaderToWriter(new InputStreamReader((InputStream) value), writer);
            text = writer.toString();
        } else if (value instanceof Reader) {
            StringWriter writer = new StringWriter();
            copyReaderToWriter((Reader) value, writer);
            text = writer.toString();
        } else if (value instanceof Object[]) {
            text = joinWithComma(Arrays.asList((Object[]) value));
        } else if (value instanceof Collection) {
            text = joinWithComma((Collection) value);
        } else {
            text = value.toString();
        }
        return text;
    }

    /**
     * The first element is always kept, even when blank, while later blank elements are dropped.
     * For example, ["", "a", " ", "b"] gives ", a, b".
     */
    public static String joinWithComma(Collection collection) {
        if (collection == null || collection.isEmpty()) {
            return "";
        }
        Iterator iter = collection.iterator();
        String first = objectToString(iter.next());
        StringBuilder sb = new StringBuilder(first);
        while (iter.hasNext()) {
            Object item = iter.next();
            String itemStr = objectToString(item);
            if (!MrnUtils.isBlankString(itemStr)) {
                sb.append(", ");
                sb.append(itemStr);
            }
        }
        return sb.toString();
    }

    /**
     * Null becomes "" through objectToString, so null counts as blank, as does whitespace-only
     * text.
     */
    public static boolean isBlankString(String string) {
        return objectToString(string).trim().length() == 0;
    }

    public static boolean isWithinSampleRate(float percent) {
        float RANGE = 1000000;
        // percent is a fraction scaled by one million: 0.05 gives a threshold of 50000 that the
        // random draw must fall below.
        return android.support.v4.media.RandomAndTextSteps.randomBelow(1000000) < percent * RANGE;
    }

    /**
     * The rule request runs on the io scheduler and its result is delivered on the main thread.
     * VirtualPhoneRuleLoader runs as the subscribe action and PhoneRuleSubscriber receives the
     * result. The empty error handler drops failures silently.
     */
    public static void fetchVirtualPhoneRule(final Application application) {

        I18nManager.getInstance().createService(I18nVirtualPhoneApi.class)
                .getVirtualPhoneRule(I18nFacade.getRegion(), I18nFacade.getCityId(), I18nFacade.getAppId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                doOnSubscribe(new VirtualPhoneRuleLoader(application))
                .subscribe(new PhoneRuleSubscriber(application), error -> { });
    }

    /**
     * Writes a single warning line of log type 3 built from the three parts, then notifies
     * TnSecureHelper. log and logError do exactly the same thing.
     */
    public static void logPassportEvent(String source, String action, String detail) {
        Logan.w(ValueStringAndStackSteps.builderOf("Passport, ", source, ", ", action, ", ").append(detail).toString(), 3);
        TnSecureHelper.onPassportEvent();
    }

    public static void log(String source, String action, String detail) {
        logPassportEvent(source, action, detail);
    }

    public static void logError(String source, String action, String detail) {
        logPassportEvent(source, action, detail);
    }

    /**
     * The list argument is ignored; each call returns a new instance built with the int
     * constructor.
     */
    public static MrnUtils createInstance(ArrayList arr) {
        return new MrnUtils(0);
    }

    /**
     * Each put pairs an interface name with a key and an implementation class name. The two
     * interceptor keys appear for both okhttp3.Interceptor and RxInterceptor, each time with a
     * different implementation class.
     */
    public static void registerInterceptors() {

        ServiceLoader.put("okhttp3.Interceptor", "interceptor_fix_sign", "com.sankuai.sailor.baseadapter.commons.interceptor.safe.Ok3SignFixRetrofitInterceptor");
        ServiceLoader.put("okhttp3.Interceptor", "interceptor_mrisk", "com.sankuai.sailor.baseadapter.commons.interceptor.safe.Ok3RiskGuardRetrofitInterceptor");
        ServiceLoader.put("com.sankuai.waimai.router.common.IUriAnnotationInit", "com.sankuai.waimai.router.generated.UriRouter_RouterUri_f6f1588c0e12a1697be55af67e6347e1", "com.sankuai.waimai.router.generated.UriRouter_RouterUri_f6f1588c0e12a1697be55af67e6347e1");
        ServiceLoader.put("com.sankuai.waimai.router.common.IUriAnnotationInit", "com.sankuai.waimai.router.generated.UriRouter_RouterUri_cc873bc5e0548b5ef58ec4f3969f0013", "com.sankuai.waimai.router.generated.UriRouter_RouterUri_cc873bc5e0548b5ef58ec4f3969f0013");
        ServiceLoader.put("com.sankuai.waimai.router.common.IUriAnnotationInit", "com.sankuai.waimai.router.generated.UriRouter_RouterUri_8aebfbf804cdd1c7a14fa174816a7269", "com.sankuai.waimai.router.generated.UriRouter_RouterUri_8aebfbf804cdd1c7a14fa174816a7269");
        ServiceLoader.put("com.sankuai.waimai.router.common.IUriAnnotationInit", "com.sankuai.waimai.router.generated.UriRouter_RouterUri_fd327df6ac8eec4c1a0d8e1c564875e1", "com.sankuai.waimai.router.generated.UriRouter_RouterUri_fd327df6ac8eec4c1a0d8e1c564875e1");
        ServiceLoader.put("com.sankuai.waimai.router.common.IUriAnnotationInit", "com.sankuai.waimai.router.generated.UriRouter_RouterUri_7f66fc3bea3b78f59dabf1d8b3ba4ef0", "com.sankuai.waimai.router.generated.UriRouter_RouterUri_7f66fc3bea3b78f59dabf1d8b3ba4ef0");
        ServiceLoader.put("com.meituan.roodesign.resfetcher.plugin.RooResourceProvider", "com.meituan.roodesign.generate.RooResourcesMap_waimai_c", "com.meituan.roodesign.generate.RooResourcesMap_waimai_c");
        ServiceLoader.put("com.sankuai.meituan.retrofit2.Interceptor", "interceptor_business", "com.sankuai.sailor.baseadapter.extension.courier.interceptor.BusinessInterceptor");
        ServiceLoader.put("com.sankuai.meituan.retrofit2.Interceptor", "interceptor_logan", "com.sankuai.sailor.infra.base.network.interceptor.LoganInterceptor");
        ServiceLoader.put("com.sankuai.waimai.router.regex.IRegexAnnotationInit", "com.sankuai.waimai.router.generated.UriRouter_RouterRegex_1827f0ebe0209faa91cf3e1b035ebbf5", "com.sankuai.waimai.router.generated.UriRouter_RouterRegex_1827f0ebe0209faa91cf3e1b035ebbf5");
        ServiceLoader.put("com.dianping.nvnetwork.RxInterceptor", "interceptor_fix_sign", "com.sankuai.sailor.baseadapter.commons.interceptor.safe.NVSignFixRetrofitInterceptor");
        ServiceLoader.put("com.dianping.nvnetwork.RxInterceptor", "interceptor_mrisk", "com.sankuai.sailor.baseadapter.commons.interceptor.safe.NVRiskGuardRetrofitInterceptor");
    }

    /**
     * Both branches switch MSS to the online environment and then block the calling thread until
     * the first result arrives. A custom URL selects the auth call that takes the extra argument
     * 1.
     */
    @Override
    public String request(String stringToSign) {
        try {
            IMssUrlResult ret = null;

            if (MssServiceClient.isCustomUrlSet()) {
                LoganProxy.w("Shadow-MtNavi-S3UploadHelper-- UploadfileControl::initS3Mss::formal env", 3);
                MssProxy.setOnlineEnv(true);
                ret = MssServiceClient.getInstance(AppProxy.getContext()).getNaviService().getKeetaMssAuth(stringToSign, 1).toBlocking().first();
            } else {
                LoganProxy.w("Shadow-MtNavi-S3UploadHelper-- UploadfileControl::initS3Mss::formal env", 3);
                MssProxy.setOnlineEnv(true);
                ret = MssServiceClient.getInstance(AppProxy.getContext()).getNaviService().getMssAuth(stringToSign).toBlocking().first();
            }
            // On a null result, a non-zero code, a missing signed string or any exception, the
            // input string is returned unchanged instead of a signature.
            if (ret == null || ret.code != 0 || ret.sighedStr == null) {
                LoganProxy.w("Shadow-MtNavi-S3UploadHelper-- UploadfileControl::initS3Mss::stringToSign =" + stringToSign, 3);
                return stringToSign;
            }
            String authorization = ret.sighedStr;
            return authorization;
        } catch (Exception e) {
            LoganProxy.w("Shadow-MtNavi-S3UploadHelper-- exception:MssAuthorizationCallback e is" + e.getMessage(), 3);
            return stringToSign;
        }
    }
}
