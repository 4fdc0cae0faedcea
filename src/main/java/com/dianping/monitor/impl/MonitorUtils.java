package com.dianping.monitor.impl;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dianping.codelog.Constants.ReflectUtils2;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.monitor.MonitorHelper;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.android.mrn.config.MRNConfig;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;
import com.meituan.uuid.GetUUID;
import com.sankuai.sailor.infra.base.crash.CrashConfigManager;
import com.sankuai.sailor.infra.base.crash.HandlerCallbackHooker;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.xm.im.message.bean.EmotionMessage;
import com.sankuai.xm.im.message.bean.ExtensionMessage;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.NoticeMessage;
import com.sankuai.xm.im.message.bean.TextContentMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.xm.imui.ImuiStrings;
import com.sankuai.xm.imui.common.processors.TextProcessorManager;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.rallavik.android.i18n.client.service.I18nApi;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MonitorUtils {
    /**
     * Set only by hookActivityThread: true once the handler callback was installed, after which
     * later calls return early.
     */
    public static volatile boolean timberActive;

    // Any type other than 3 reads the device hardware name without using it.
    public MonitorUtils(int type) {
        switch (type) {
            case 3:
                return;
            default:
                {
                    String hardware = Build.HARDWARE;
                    return;
                }
        }
    }

    /**
     * Only ids, chat, sender and timestamp are copied with category 2; the text body is left
     * unset.
     */
    public static com.sankuai.xm.imui.session.entity.ChatMessage atMeToEntity(AtMeInfo atMeInfo) {
        TextMessage textMessage = new TextMessage();
        textMessage.setMsgUuid(atMeInfo.getUuid());
        textMessage.setMsgId(atMeInfo.getMsgId());
        textMessage.setChatId(atMeInfo.getGid());
        textMessage.setFromUid(atMeInfo.getFromUid());
        textMessage.setFromName(atMeInfo.getFromName());
        textMessage.setSts(atMeInfo.getTimeStamp());
        textMessage.setCategory(2);
        return toSessionEntity(textMessage);
    }

    /**
     * Returns at once when the latch is already at zero; on interrupt it unsubscribes, restores
     * the interrupt flag and throws IllegalStateException.
     */
    public static void awaitSubscription(CountDownLatch countDownLatch, rx.l lVar) {
        if (countDownLatch.getCount() != 0) {
            try {
                countDownLatch.await();
            } catch (InterruptedException e2) {
                lVar.unsubscribe();
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for subscription to complete.", e2);
            }
        }
    }

    /**
     * Always returns null.
     */
    public static com.dianping.dataservice.mapi.MapiService clearReactCache(ContextWrapper contextWrapper) {
        MRNConfig.getInstance().getClass();
        com.facebook.react.common.d.i().c();
        return null;
    }

    public static int estimateRemoteSize(dianping.com.remoteshark.SharkResponse cVar) {
        if (cVar == null) {
            return 0;
        }
        int iMapByteLength = 0;
        try {
            iMapByteLength = mapByteLength(null);
            return iMapByteLength;
        } catch (Throwable th) {
            MonitorHelper.logException(th);
            return iMapByteLength;
        }
    }

    public static void fetchI18nMetaConfig(Application application) {
        I18nManager.getInstance().createService(I18nApi.class)
                .getMetaConfig(I18nFacade.getRegion2(), I18nFacade.getCityId2(), I18nFacade.getAppId5())
                .G(new com.dianping.video.template.audio.ConfigMapFunction(0))
                .y(new com.dianping.nvnetwork.util.ConfigFilterFunction(0))
                .M(rx.schedulers.a_2.e()).A(rx.android.schedulers.a_2.a())
                .L(new com.dianping.nvnetwork.failover.MetaConfigSubscriber(application, 5), new MonitorHelper(0));
    }

    public static String getDeviceUuid(Context context) {
        return GetUUID.getInstance().getSyncUUID(context, null);
    }

    // Installs a callback on the main thread handler of ActivityThread, looked up by reflection.
    public static void hookActivityThread() {
        // Guards against installing the callback twice.
        if (timberActive) {
            SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "already hooked");
            return;
        }
        if (!CrashConfigManager.Holder.instance.isActivityThreadCrashCatch()) {
            SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "ActivityThreadHook disable");
            return;
        }
        Object obj = null;
        Object objInvokeCurrentActivityThread = null;
        Handler handlerObtainFieldValue = null;
        Class<?> cls;
        try {
            cls = Class.forName("android.app.ActivityThread");
            obj = cls;
        } catch (Throwable th) {
            SailorUtils.logWarnThrowable("get activityThreadClass error", th);
            cls = null;
            obj = null;
        }
        if (obj == null) {
            SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "hook get activityThreadClass failed");
            return;
        }
        // Falls back to reading the static field when calling currentActivityThread() fails; if
        // both fail the hook is abandoned.
        try {
            objInvokeCurrentActivityThread = ReflectUtils2.invokeCurrentActivityThread(cls);
        } catch (Throwable th2) {
            SailorUtils.logWarnThrowable("ActivityThread.currentActivityThread() is inaccessible", th2);
            try {
                objInvokeCurrentActivityThread = ReflectUtils2.getCurrentActivityThread(cls);
            } catch (Throwable th3) {
                SailorUtils.logWarnThrowable("ActivityThread.sCurrentActivityThread is inaccessible", th2);
                objInvokeCurrentActivityThread = null;
            }
        }
        if (objInvokeCurrentActivityThread == null) {
            SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "ActivityThread instance is inaccessible");
            return;
        }
        boolean hooked = false;
        try {
            // The handler from the getter is preferred; the field lookup by the ActivityThread$H
            // type is only tried when the getter yields null.
            Handler activityThreadHandler = (Handler) ReflectUtils2.getActivityThreadHandler(objInvokeCurrentActivityThread);
            if (activityThreadHandler == null) {
                try {
                    handlerObtainFieldValue = (Handler) ReflectUtils2.obtainFieldValue(objInvokeCurrentActivityThread, Class.forName("android.app.ActivityThread$H"));
                } catch (ClassNotFoundException e2) {
                    SailorUtils.logWarnThrowable("Main thread handler is inaccessible", e2);
                }
            }
            if (activityThreadHandler != null) {
                handlerObtainFieldValue = activityThreadHandler;
            }
            if (handlerObtainFieldValue != null && ReflectUtils2.setHandlerCallback(handlerObtainFieldValue, new HandlerCallbackHooker(handlerObtainFieldValue))) {
                hooked = true;
            }
            // Tracks only whether setHandlerCallback succeeded; an exception skips this line and
            // leaves the flag as it was.
            timberActive = hooked;
            if (!hooked) {
                SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "Hook ActivityThread.mH.mCallback failed");
            }
        } catch (Throwable th5) {
            SailorUtils.logWarnThrowable("Hook ActivityThread.mH.mCallback failed", th5);
        }
        if (timberActive) {
            SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "Hook ActivityThread.mH.mCallback success!");
        }
    }

    /**
     * True if either the gps or the network provider is enabled; a null manager or any exception,
     * including a failed cast, gives false.
     */
    public static boolean hasLocationProvider(Context context) {
        try {
            PrivacyLocationManager privacyLocationManagerCreateLocationManager = Privacy.createLocationManager(context, "pt-xxxxxxxxxxxxxxxx");
            if (privacyLocationManagerCreateLocationManager == null) {
                return false;
            }
            PrivacyLocationManagerDef privacyLocationManagerDef = (PrivacyLocationManagerDef) privacyLocationManagerCreateLocationManager;
            return privacyLocationManagerDef.isProviderEnabled("gps") || privacyLocationManagerDef.isProviderEnabled("network");
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Each case casts to the class that matches the type code, so a message whose type and class
     * disagree throws ClassCastException. Returns null when either argument is null.
     */
    public static String messagePreview(com.sankuai.xm.im.message.bean.Message2 message, Application application) {
        if (message == null || application == null) {
            return null;
        }
        switch (message.getMsgType()) {
            case 1:
                return translateText(((TextMessage) message).getText());
            case 2:
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_voice);
            case 3:
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_video);
            case 4:
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_img);
            case 5:
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_calendar);
            case 6:
            case 7:
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_link);
            case 8:
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_file);
            case 9:
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_location);
            case 10:
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_vcard);
            case 11:
                return "[" + ((EmotionMessage) message).getEmotionName() + "]";
            case 12:
                return translateText(((TextContentMessage) message).getTextContent());
            case 13:
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_template);
            case 14:
                return application.getString(ImuiStrings.xm_sdk_msg_notice) + ((NoticeMessage) message).getNoticeText();
            case 15:
            case 16:
            case 18:
            // Types 15, 16 and 18 share the fallback: the summary if present, otherwise the
            // unknown-message text.
            default:
                if (!TextUtils.isEmpty(message.getSummary())) {
                    return message.getSummary();
                }
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_unknown_tips);
            case 17:
                // Order of preference: processed general text, then the summary, then the generic
                // label.
                String strK = ((GeneralMessage) message).getGeneralText();
                if (!TextUtils.isEmpty(strK)) {
                    return translateText(strK);
                }
                if (!TextUtils.isEmpty(message.getSummary())) {
                    return message.getSummary();
                }
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_general);
            case 19:
                String strK2 = ((EmotionMessage) message).getEmotionName();
                if (!TextUtils.isEmpty(strK2)) {
                    return android.support.v4.media.d.b("[", strK2, "]");
                }
                return application.getResources().getString(ImuiStrings.xm_sdk_msg_emotion);
        }
    }

    /**
     * Header bytes plus the body length, which is added only when positive; an unknown length is
     * reported as -1 and is skipped. On failure the sum reached so far is returned.
     */
    public static int responseSize(HttpURLConnection httpURLConnection) {
        int i = 0;
        try {
            i = headerMapSize(httpURLConnection.getHeaderFields());
            int contentLength = httpURLConnection.getContentLength();
            if (contentLength > 0) {
                i += contentLength;
            }
        } catch (Throwable th) {
            MonitorHelper.logThrowable(th);
        }
        return i;
    }

    /**
     * Sample fractions become per-thousand values, truncated: 0.0255 gives 25. A missing sample is
     * NaN and casts to 0. Ids are lowercased, entries with an empty id or that are not objects are
     * skipped, and a later duplicate id overwrites an earlier one.
     */
    public static void parseSampleRates(JSONArray jSONArray, ConcurrentHashMap<String, Integer> concurrentHashMap) {
        if (jSONArray == null) {
            return;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(i);
            if (jSONObjectOptJSONObject != null) {
                String strOptString = jSONObjectOptJSONObject.optString("id");
                int iOptDouble = (int) (jSONObjectOptJSONObject.optDouble("sample") * 1000.0d);
                if (!TextUtils.isEmpty(strOptString)) {
                    concurrentHashMap.put(strOptString.toLowerCase(), Integer.valueOf(iOptDouble));
                }
            }
        }
    }

    /**
     * True if style is "text" or a longText key exists; an extension that is not valid JSON gives
     * false.
     */
    public static boolean isLongTextMessage(ExtensionMessage jVar) {
        try {
            JSONObject jSONObject = new JSONObject(jVar.getExtension());
            return TextUtils.equals(jSONObject.optString("style"), "text") || jSONObject.has("longText");
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean isPlayableMessage(com.sankuai.xm.im.message.bean.Message2 message) {
        if (message == null) {
            return false;
        }
        int msgType = message.getMsgType();
        return msgType == 2 || msgType == 13;
    }

    public static boolean isSelfMessage(com.sankuai.xm.imui.session.entity.ChatMessage chatMessage) {
        return (chatMessage == null || chatMessage.getMessage() == null || chatMessage.getMessage().getFromUid() != IMClient2.getInstance().getCurrentUid()) ? false : true;
    }

    /**
     * Counts bytes of all keys and values joined together in the default charset: {"a":"bc"} gives
     * 3. A null value is appended as "null" and counts 4.
     */
    public static int mapByteLength(HashMap<String, String> map) {
        if (map == null || map.size() == 0) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        for (String str : map.keySet()) {
            sb.append(str);
            sb.append(map.get(str));
        }
        return sb.toString().getBytes().length;
    }

    /**
     * The stream is reset when mark is supported so that available() counts from the marked
     * position. The total is headers plus URL bytes plus the available() estimate. On failure it
     * returns the value reached so far, which may be only the stream count or 0.
     */
    public static int requestBodySize(dianping.com.remoteshark.SharkRequest bVar) {
        int iMapByteLength = 0;
        try {
            InputStream inputStreamC = bVar.getInputStream();
            if (inputStreamC != null && inputStreamC.markSupported()) {
                inputStreamC.reset();
            }
            if (inputStreamC != null) {
                iMapByteLength = inputStreamC.available();
            }
            iMapByteLength = mapByteLength(bVar.getHeaders()) + bVar.getUrl().getBytes().length + iMapByteLength;
        } catch (Throwable th) {
            MonitorHelper.logException(th);
        }
        return iMapByteLength;
    }

    public static int requestPropertiesSize(HttpURLConnection httpURLConnection) {
        int iMapByteLength = 0;
        try {
            // getRequestProperties throws IllegalStateException once the connection is open; that
            // is logged and 0 is returned.
            iMapByteLength = headerMapSize(httpURLConnection.getRequestProperties());
            iMapByteLength += httpURLConnection.getURL().toString().getBytes().length;
        } catch (Throwable th) {
            MonitorHelper.logThrowable(th);
        }
        return iMapByteLength;
    }

    /**
     * Resets one CSS property to its default. Unknown property names are ignored. Radius slots
     * come in pairs: top-left 0 and 1, top-right 2 and 3, bottom-right 4 and 5, bottom-left 6 and
     * 7.
     */
    public static void resetMppViewCss(MPComponent mPComponent, String str) {
        if (mPComponent == null || TextUtils.isEmpty(str)) {
            return;
        }
        str.getClass();
        switch (str) {
            case "border-bottom-right-radius":
                mPComponent.getBorderRadii()[5] = 0.0f;
                mPComponent.getBorderRadii()[4] = 0.0f;
                mPComponent.getBackgroundDrawable().setBottomRightRadius(0.0f);
                return;
            case "box-shadow":
                mPComponent.resetBoxShadow();
                mPComponent.getView().invalidate();
                return;
            case "background-color":
            case "background-image":
            case "background":
                mPComponent.getBackgroundDrawable().setBackgroundImage(null);
                mPComponent.getBackgroundDrawable().setBackgroundColor(0);
                return;
            case "border-bottom-left-radius":
                mPComponent.getBorderRadii()[7] = 0.0f;
                mPComponent.getBorderRadii()[6] = 0.0f;
                mPComponent.getBackgroundDrawable().setBottomLeftRadius(0.0f);
                return;
            case "border":
            case "border-style":
            case "border-right-color":
            case "border-left-width":
            case "border-top":
            case "border-bottom":
            case "border-color":
            case "border-left-style":
            case "border-right-style":
            case "border-top-width":
            case "border-right-width":
            case "border-bottom-width":
            case "border-bottom-color":
            case "border-left-color":
            case "border-left":
            case "border-top-color":
            case "border-bottom-style":
            case "border-right":
            case "border-top-style":
            case "border-width":
                // Border properties change layout as well as drawing, so a relayout and a redraw
                // both follow.
                mPComponent.getBackgroundDrawable().resetBorder();
                mPComponent.getYogaNode().K(YogaEdge.ALL, 0.0f);
                mPComponent.requestLayout();
                mPComponent.getView().invalidate();
                return;
            case "opacity":
                mPComponent.getView().setAlpha(1.0f);
                return;
            case "border-top-left-radius":
                mPComponent.getBorderRadii()[1] = 0.0f;
                mPComponent.getBorderRadii()[0] = 0.0f;
                mPComponent.getBackgroundDrawable().setTopLeftRadius(0.0f);
                return;
            case "display":
                // Makes the view visible again and restores flex display, so a previously hidden
                // node takes up space again.
                mPComponent.getView().setVisibility(0);
                mPComponent.getYogaNode().N(YogaDisplay.FLEX);
                mPComponent.requestLayout();
                return;
            case "visibility":
                mPComponent.getView().setVisibility(0);
                return;
            case "transform":
                ConvertUtils.resetTransform(mPComponent.getView());
                return;
            case "transform-origin":
                ConvertUtils.resetTransformOrigin(mPComponent.getView());
                return;
            case "border-top-right-radius":
                mPComponent.getBorderRadii()[3] = 0.0f;
                mPComponent.getBorderRadii()[2] = 0.0f;
                mPComponent.getBackgroundDrawable().setTopRightRadius(0.0f);
                return;
            case "border-radius":
                Arrays.fill(mPComponent.getBorderRadii(), 0.0f);
                mPComponent.getBackgroundDrawable().setBorderRadius(0.0f);
                return;
            default:
                return;
        }
    }

    // Parses a long and clamps it into [0, Integer.MAX_VALUE]; returns the default when not a number.
    public static int parseClampedInt(String value, int defaultValue) {
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        // For example, "3000000000" gives Integer.MAX_VALUE, "-5" gives 0, and "1.5" or null give
        // the default.
        if (parsed > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (parsed < 0L) {
            return 0;
        }
        return (int) parsed;
    }

    /**
     * Returns the index of the first char at or after i that occurs in str2, or str.length() when
     * there is none; an i past the end is returned unchanged.
     */
    public static int skipUntilAny(String str, int i, String str2) {
        while (i < str.length() && str2.indexOf(str.charAt(i)) == -1) {
            i++;
        }
        return i;
    }

    /**
     * Skips only spaces and tabs; newlines stop the scan.
     */
    public static int skipWhitespace(String str, int i) {
        while (i < str.length()) {
            char cCharAt = str.charAt(i);
            if (cCharAt != ' ' && cCharAt != '\t') {
                return i;
            }
            i++;
        }
        return i;
    }

    /**
     * The status is copied once at creation and does not follow later changes to the message.
     */
    public static com.sankuai.xm.imui.session.entity.ChatMessage toSessionEntity(com.sankuai.xm.im.message.bean.Message2 message) {
        com.sankuai.xm.imui.session.entity.ChatMessage chatMessage = new com.sankuai.xm.imui.session.entity.ChatMessage<>();
        chatMessage.setMessage(message);
        chatMessage.setStatus(message.getMsgStatus());
        return chatMessage;
    }

    /**
     * Returns the input unchanged when no processor is set, when the input is empty, or when
     * processing throws.
     */
    public static String translateText(String str) {
        try {
            if (TextProcessorManager.getInstance().getProcessor() != null && !TextUtils.isEmpty(str)) {
                return ((SpannableStringBuilder) TextProcessorManager.getInstance().getProcessor().process(str)).toString();
            }
            return str;
        } catch (Throwable th) {
            LogUtils2.logThrowable(th);
            return str;
        }
    }

    /**
     * Null keys are skipped, so the status-line entry that HttpURLConnection stores under a null
     * key is not counted; null values are skipped too. {"Host":["a.b"]} gives 7.
     */
    public static int headerMapSize(Map<String, List<String>> map) {
        if (map == null || map.size() == 0) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        for (String str : map.keySet()) {
            if (str != null) {
                sb.append(str);
                List<String> list = map.get(str);
                if (list != null) {
                    Iterator<String> it2 = list.iterator();
                    while (it2.hasNext()) {
                        String next = it2.next();
                        if (next != null) {
                            sb.append(next);
                        }
                    }
                }
            }
        }
        return sb.toString().getBytes().length;
    }

    public static String urlHostAndPath(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            URL url = new URL(str);
            return url.getHost() + url.getPath();
        } catch (Throwable th) {
            MonitorHelper.logThrowable(th);
            return null;
        }
    }

    /**
     * The stack trace is URL-encoded so that it stays on one line. A null throwable or any failure
     * gives "".
     */
    public static String describeException(String str, Throwable th) {
        if (th == null) {
            return "";
        }
        try {
            String strStackTraceToString = MonitorHelper.stackTraceToString(th);
            if (strStackTraceToString == null) {
                strStackTraceToString = "";
            }
            return "exception:" + th.getClass() + ",errorMessage:" + URLEncoder.encode(strStackTraceToString) + " , url: " + str;
        } catch (Throwable th2) {
            MonitorHelper.logThrowable(th2);
            return "";
        }
    }
}
