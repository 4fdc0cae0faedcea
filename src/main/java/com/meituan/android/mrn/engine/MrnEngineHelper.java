/*
 * Gathers unrelated static helpers behind one app-wide singleton. init stores the context, app id,
 * app key and tunnel switch that the getters later return, so it must run before them. The
 * passport monitoring reports all start from buildCommonParams; reportStartLogin and
 * reportLoginProcess share the static loginType and verifyType to pair a login's start with its
 * outcome. encrypt packs bytes into little-endian words with bytesToInts, runs XXTEA rounds
 * through mix, and encryptToString Base64-encodes the result. The rest build chat message views,
 * dispatch React Native scroll events, read HTTP headers and parse over-scroll modes, and the
 * instance serves as an ActionTarget that yields an InfoErrorFragment.
 */
package com.meituan.android.mrn.engine;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.networklog.Logan;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.views.scroll.ScrollEvent;
import com.facebook.react.views.scroll.ScrollEventType;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.yoda.fragment.InfoErrorFragment;
import com.meituan.android.yoda.interfaces.ActionTarget;
import com.meituan.android.yoda.xxtea.Base64Encoder;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.MonitorReporter;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.pojo.User;
import com.meituan.phoenix.Phoenix;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.statictunnel.utils.StaticTunnelUtils;
import com.sankuai.xm.imui.session.view.AudioMsgView;
import com.sankuai.xm.imui.session.view.BaseCommonView;
import com.sankuai.xm.imui.session.view.EmotionMsgView;
import com.sankuai.xm.imui.session.view.EventMsgView;
import com.sankuai.xm.imui.session.view.FileMsgView;
import com.sankuai.xm.imui.session.view.ImageMsgView;
import com.sankuai.xm.imui.session.view.LinkMsgView;
import com.sankuai.xm.imui.session.view.LongTextMsgView;
import com.sankuai.xm.imui.session.view.MultiLinkMsgView;
import com.sankuai.xm.imui.session.view.PubLinkMsgView;
import com.sankuai.xm.imui.session.view.UnknownMsgView;
import com.sankuai.xm.imui.session.view.VideoMsgView;
import com.sankuai.xm.imui.session.view.WrapperMsgView;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraViewAdapter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class MrnEngineHelper implements ActionTarget {
    /**
     * Created lazily by getInstance.
     */
    public static MrnEngineHelper instance = null;
    /**
     * Set by init to the context passed in, not its application context.
     */
    public static Context appContext = null;
    public static int appId = 0;
    public static String appKey = null;
    /**
     * Only init writes this, and only ever to true, so a later init call never turns it off.
     */
    public static boolean tunnelEnabled = false;
    /**
     * "-999" marks no login in progress; reportStartLogin sets both fields and reportLoginProcess
     * resets them.
     */
    public static String loginType = "-999";
    public static String verifyType = "-999";

    /**
     * Sends the login-process event (a failure only for a started login), then resets loginType
     * and verifyType to "-999" so a later report does not reuse them.
     */
    public static void reportLoginProcess(boolean success) {
        String unsetValue = "-999";
        // With login-path monitoring switched off, nothing is sent and the stored login and verify
        // types stay as they are.
        if (!RollbackHornUtils.isLoginPathMonitorDisabled()) {
            if (success || !TextUtils.equals("-999", loginType)) {
                HashMap<String, Object> params = buildCommonParams();
                params.put("loginType", loginType);
                params.put("verifyType", verifyType);
                String failed = "0";
                params.put("isSuccess", success ? "1" : failed);
                // The outcome report never carries a real error code, only the "-999" placeholder.
                params.put("code", "-999");
                MonitorReporter.report(1.0d, "biz_oversea_passport_login_process", params, params);
                // Resetting here means a second reportLoginProcess(false) with no new start sends
                // nothing, because loginType is "-999" again.
                loginType = unsetValue;
                verifyType = unsetValue;
            }
        }
    }

    public static void reportLogout(HashMap<String, Object> params) {
        MonitorReporter.report(1.0d, "biz_oversea_passport_logout", params, params);
    }

    public static void reportRefreshToken(String state, String errorCode, Long delayMs, Long intervalDays) {
        // Switched off by the same remote rollback helper that guards the login reports.
        if (RollbackHornUtils.isRefreshTokenMonitorDisabled()) {
            return;
        }
        HashMap<String, Object> params = buildCommonParams();
        params.put("state", state);
        params.put("errorCode", errorCode);
        params.put("delayMs", delayMs);
        params.put("intervalDays", intervalDays);
        MonitorReporter.report(1.0d, "biz_oversea_passport_refresh_token", params, params);
    }

    /**
     * Stores the new types only when monitoring is on, so with it off a later
     * reportLoginProcess(false) finds "-999" and stays silent.
     */
    public static void reportStartLogin(String loginType, String verifyType) {
        if (!RollbackHornUtils.isLoginPathMonitorDisabled()) {
            // Close out any login that was started before
            reportLoginProcess(false);
            MrnEngineHelper.loginType = loginType;
            MrnEngineHelper.verifyType = verifyType;
            HashMap<String, Object> params = buildCommonParams();
            params.put("loginType", loginType);
            params.put("verifyType", verifyType);
            MonitorReporter.report(1.0d, "biz_oversea_passport_start_login", params, params);
        }
    }

    /**
     * A null user gives null; otherwise the user's numeric id is returned as decimal text.
     */
    public static String getUserId(User user) {
        String userId = null;
        if (user == null) {
            return null;
        }
        if (TextUtils.isEmpty(null)) {
            userId = String.valueOf(user.id);
        }
        return userId;
    }

    /**
     * Packs bytes four to a word, little-endian, into ceil(length / 4) words, plus one extra word
     * holding the byte count when includeLength is set. Example: {1,2,3,4,5} gives 0x04030201 and
     * 5, then 5 again as the length word.
     */
    public static int[] bytesToInts(byte[] data, boolean includeLength) {
        int length = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result = includeLength ? new int[length + 1] : new int[length];
        for (int i = 0; i < data.length; i++) {
            // Masking with 255 stops a negative byte from sign-extending into the higher bytes of
            // the word.
            result[i >>> 2] = ((data[i] & 255) << ((i & 3) << 3)) | result[i >>> 2];
        }
        if (includeLength) {
            result[length] = data.length;
        }
        return result;
    }

    /**
     * Copies four fields into a new JSON object and writes it to Logan; "time" is renamed
     * "timestamp", and "log" keeps its original JSON type.
     */
    public static void logToLogan(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("log", jSONObject.get("log"));
            // getString throws when a key is missing, so an entry lacking any of level, time or
            // category is not logged at all.
            logObject.put("level", jSONObject.getString("level"));
            logObject.put("timestamp", jSONObject.getString("time"));
            logObject.put("category", jSONObject.getString("category"));
            Logan.w(logObject.toString(), 3);
        } catch (Exception e) {
            // Malformed log entries are dropped
        }
    }

    // XXTEA mixing function
    public static int mix(int sum, int y, int z, int p, int[] key, int e) {
        // Selects the key word by (p & 3) ^ e, so the key word used shifts with both position and
        // round.
        return ((sum ^ y) + (key[(p & 3) ^ e] ^ z)) ^ ((((y >>> 3) ^ (z << 4)) + ((z >>> 5) ^ (y << 2))));
    }

    /**
     * Each call builds a fresh map, so callers can add fields without affecting other reports; an
     * empty or null SDK value becomes "-999".
     */
    public static HashMap<String, Object> buildCommonParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        String lastTokenPrefix = PassportSdkManager.getInstance().getTokenPrefix();
        if (TextUtils.isEmpty(lastTokenPrefix)) {
            lastTokenPrefix = "-999";
        }
        String lastCityId = PassportSdkManager.getInstance().getCityId();
        if (TextUtils.isEmpty(lastCityId)) {
            lastCityId = "-999";
        }
        String lastCountryCode = PassportSdkManager.getInstance().getRegionCode();
        if (TextUtils.isEmpty(lastCountryCode)) {
            lastCountryCode = "-999";
        }
        hashMap.put("clientType", lastTokenPrefix);
        hashMap.put("cityId", lastCityId);
        hashMap.put("region", lastCountryCode);
        return hashMap;
    }

    /**
     * Never returns null. Types with no case here (for example 4, 8 or 22) fall back to a
     * WrapperMsgView when the adapter is an IExtraViewAdapter and to an UnknownMsgView otherwise;
     * types 6 and 21 share a view.
     */
    public static BaseCommonView createMsgView(Context context, int type, IExtraAdapter adapter) {
        BaseCommonView view;
        switch (type) {
            case 0:
                view = new WrapperMsgView<>(context);
                break;
            case 1:
                view = new AudioMsgView(context);
                break;
            case 2:
                view = new VideoMsgView(context);
                break;
            case 3:
                view = new ImageMsgView(context);
                break;
            case 5:
                view = new LinkMsgView(context);
                break;
            case 6:
            case 21:
                view = new MultiLinkMsgView(context);
                break;
            case 7:
                view = new FileMsgView(context);
                break;
            case 10:
                view = new EmotionMsgView(context);
                break;
            case 11:
                view = new EventMsgView(context);
                break;
            case 18:
                view = new UnknownMsgView(context);
                break;
            case 19:
                view = new LongTextMsgView(context);
                break;
            case 20:
                view = new PubLinkMsgView(context);
                break;
            default:
                view = null;
                break;
        }
        if (view == null) {
            if (adapter instanceof IExtraViewAdapter) {
                view = new WrapperMsgView<>(context);
            }
            if (view == null) {
                view = new UnknownMsgView(context);
            }
        }
        return view;
    }

    public static void beginDrag(FrameLayout layout) {
        emitScrollEvent(layout, ScrollEventType.BEGIN_DRAG, 0.0F, 0.0F);
    }

    public static void endDrag(FrameLayout layout, float xVelocity, float yVelocity) {
        emitScrollEvent(layout, ScrollEventType.END_DRAG, xVelocity, yVelocity);
    }

    /**
     * The first child is taken as the scrolled content, and its size is reported as the content
     * size, beside the scroll view's own size and offset.
     */
    public static void emitScrollEvent(ViewGroup scrollView, ScrollEventType scrollEventType, float xVelocity, float yVelocity) {
        View contentView = scrollView.getChildAt(0);
        // A scroll view with no content sends no event.
        if (contentView == null) {
            return;
        }
        // The view's id serves as its React tag, and a context that is not a ReactContext makes
        // the cast throw.
        UIManagerHelper.getEventDispatcherForReactTag((ReactContext) scrollView.getContext(), scrollView.getId())
                .dispatchEvent(ScrollEvent.obtain(scrollView.getId(), scrollEventType, scrollView.getScrollX(),
                        scrollView.getScrollY(), xVelocity, yVelocity, contentView.getWidth(), contentView.getHeight(),
                        scrollView.getWidth(), scrollView.getHeight()));
    }

    public static void scrollEvent(FrameLayout layout, float xVelocity, float yVelocity) {
        emitScrollEvent(layout, ScrollEventType.SCROLL, xVelocity, yVelocity);
    }

    public static void momentumBegin(FrameLayout layout, int xVelocity, int yVelocity) {
        // The integer velocities are widened to float for the event.
        emitScrollEvent(layout, ScrollEventType.MOMENTUM_BEGIN, xVelocity, yVelocity);
    }

    public static void momentumEnd(ViewGroup viewGroup) {
        emitScrollEvent(viewGroup, ScrollEventType.MOMENTUM_END, 0.0F, 0.0F);
    }

    // XXTEA encryption; the key is padded or cut to 16 bytes
    public static byte[] encrypt(byte[] data, byte[] key) {
        // Empty input is returned as is, with no length word added.
        if (data.length == 0) {
            return data;
        }
        // The byte count is stored as an extra trailing word, so the output is always one word
        // longer. For example, 5 input bytes give 3 words and a 12-byte result.
        int[] values = bytesToInts(data, true);
        if (key.length != 16) {
            // A new array is zero-filled, so a shorter key is padded with zeros, and bytes past
            // the 16th are dropped.
            byte[] paddedKey = new byte[16];
            if (key.length < 16) {
                System.arraycopy(key, 0, paddedKey, 0, key.length);
            } else {
                System.arraycopy(key, 0, paddedKey, 0, 16);
            }
            key = paddedKey;
        }
        int[] keyValues = bytesToInts(key, false);
        // Fewer words give more rounds: 3 words give 52 / 3 = 17, so 23 rounds in all.
        int length = 52 / values.length;
        // The standard XXTEA delta, written as a signed int.
        int delta = -1640531527;
        int last = values.length - 1;
        // Nonempty data yields at least one data word plus the length word, so there are always
        // two or more words here.
        if (last >= 1) {
            int rounds = 6 + length;
            int z = values[last];
            int sum = 0;
            while (true) {
                // The loop runs exactly `rounds` times; remaining is the count left after this
                // round.
                int remaining = rounds - 1;
                if (rounds <= 0) {
                    break;
                }
                int nextSum = sum + delta;
                // e takes bits 2 and 3 of the running sum and feeds the key-word choice inside
                // mix.
                int e = (nextSum >>> 2) & 3;
                int p = 0;
                while (p < last) {
                    // Each word is mixed with its right neighbour (still old) and its left
                    // neighbour z (already updated this round).
                    int y = values[p + 1];
                    z = values[p] + mix(nextSum, y, z, p, keyValues, e);
                    values[p] = z;
                    p++;
                }
                int first = values[0];
                int lastValue = values[last];
                // The last word wraps around: its right neighbour is the first word, which has
                // already been updated this round.
                z = mix(nextSum, first, z, p, keyValues, e) + lastValue;
                values[last] = z;
                rounds = remaining;
                sum = nextSum;
            }
        }
        // Words are unpacked back to bytes little-endian, the inverse of bytesToInts, length word
        // included.
        byte[] result = new byte[values.length << 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (values[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }

    /**
     * A null text or key throws NullPointerException. UTF-8 is always available, so the catch is
     * not expected to run. An empty text encodes an empty array.
     */
    public static String encryptToString(String text, String key) {
        byte[] encrypted = null;
        try {
            encrypted = encrypt(text.getBytes("UTF-8"), key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ignored) {
        }
        // Null only if UTF-8 encoding failed in the try.
        if (encrypted == null) {
            return null;
        }
        return Base64Encoder.encode(encrypted);
    }

    /**
     * Compares content rather than identity; two nulls are equal, but one null is not.
     */
    public static boolean equals(CharSequence charSequence, String str) {
        if (charSequence == str) {
            return true;
        }
        if (charSequence == null || str == null) {
            return false;
        }
        int length = charSequence.length();
        if (length == str.length()) {
            // A String is compared with String.equals; other CharSequence types are compared char
            // by char.
            if (charSequence instanceof String) {
                return charSequence.equals(str);
            }
            int i = 0;
            while (i < length) {
                if (charSequence.charAt(i) != str.charAt(i)) {
                    return false;
                }
                i++;
            }
            return true;
        }
        return false;
    }

    public static Context getContext() {
        return appContext;
    }

    public static int getAppId() {
        return appId;
    }

    /**
     * 1 and 2 name the sign-in provider, 5 gives the phone-number label, and every other value
     * gives the email label.
     */
    public static String getSceneType(int type) {
        if (type == 1) {
            return "Google";
        }
        if (type == 2) {
            return "Facebook";
        }
        if (type != 5) {
            return "邮箱";
        }
        return "手机号";
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Header names match case-insensitively and the first match wins. An empty name or a null or
     * empty list gives null, and a null name throws.
     */
    public static String getHeader(String name, List<Header2> headers) {
        if (name.length() != 0 && headers != null && !headers.isEmpty()) {
            for (Header2 header : headers) {
                if (name.equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    /**
     * HEAD never has a body, and codes outside 1xx, 204 and 304 always do. For those codes, a body
     * is assumed only with a parseable Content-Length or chunked transfer. Example: 304 with
     * Content-Length "0" gives true, and 304 with neither header gives false.
     */
    public static boolean hasBody(String method, RawResponse response) {
        if ("HEAD".equals(method)) {
            return false;
        }
        int code = response.code();
        if ((code >= 100 && code < 200) || code == 204 || code == 304) {
            String contentLength = getHeader("Content-Length", response.headers());
            long parsedLength;
            if (contentLength != null) {
                try {
                    parsedLength = Long.parseLong(contentLength);
                } catch (NumberFormatException e) {
                    parsedLength = -1L;
                }
            } else {
                parsedLength = -1L;
            }
            return parsedLength != -1L || "chunked".equalsIgnoreCase(getHeader("Transfer-Encoding", response.headers()));
        }
        return true;
    }

    public static void init(Context context, int appId, String appKey) {
        // Phoenix is set up with the application context before the statics are stored.
        Phoenix.init((Application) context.getApplicationContext(), "dianping");
        appContext = context;
        MrnEngineHelper.appId = appId;
        MrnEngineHelper.appKey = appKey;
        if (StaticTunnelUtils.isEnabled(context)) {
            tunnelEnabled = true;
        }
        Horn.register("static_tunnel_sdk", null);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized MrnEngineHelper getInstance() {
        if (instance == null) {
            instance = new MrnEngineHelper();
        }
        return instance;
    }

    public static boolean isTunnelEnabled() {
        return tunnelEnabled;
    }

    /**
     * True for null as well as for a zero-length sequence.
     */
    public static boolean isEmpty(CharSequence charSequence) {
        if (charSequence == null || charSequence.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * True if any bit of flag is set in the stored flags. flag = 0 always gives false.
     */
    public static boolean hasPushFlag(int flag) {
        // Nothing in the app stores or reads push flags, so the check is cut.
        throw new UnsupportedOperationException("hasPushFlag is not part of this build");
    }

    /**
     * Returns the 16-byte digest. MD5 is a required algorithm on the Java platform, so the wrap
     * into RuntimeException is not expected to run.
     */
    public static byte[] md5(byte[] data) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
        return messageDigest.digest(data);
    }

    /**
     * The results line up with Android's View constants: 0 is always, 1 is if-content-scrolls (the
     * default for null or "auto"), and 2 is never. Any other text throws.
     */
    public static int parseOverScrollMode(String mode) {
        if (mode == null || mode.equals("auto")) {
            return 1;
        }
        if (mode.equals("always")) {
            return 0;
        }
        if (!mode.equals("never")) {
            throw new JSApplicationIllegalArgumentException("wrong overScrollMode: ".concat(mode));
        }
        return 2;
    }

    public static void reportGlobalPage(String state) {
        // Guarded by the same login-path switch as the login reports.
        if (RollbackHornUtils.isLoginPathMonitorDisabled()) {
            return;
        }
        HashMap<String, Object> params = buildCommonParams();
        params.put("state", state);
        params.put("code", "-999");
        MonitorReporter.report(1.0d, "biz_oversea_passport_global_page", params, params);
    }

    @Override
    public final String getTag() {
        return "InfoErrorFragment";
    }

    @Override
    public final Object getTarget() {
        // Each call returns a new fragment rather than a shared one.
        return new InfoErrorFragment();
    }

    @Override
    public final int getType() {
        return 2147483642;
    }
}
