/*
 * Opens the chat between a user and a courier for one order and keeps that session's state in a
 * singleton. startSession logs the page-enter event and calls startSessionWithData. It then starts
 * an IM connect if none exists. startSessionWithData either opens a routed chat page, when a
 * stored flag says so, or validates the ids, shows a loading dialog and requests IMCommonInfo,
 * handing the response to CommonInfoSubscriber. startImSession opens the native session view and
 * reports metrics, while createSessionId fills the session fields that the getters expose.
 */
package com.sankuai.sailor.oversea.im.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.meituan.mapsdk.mapcore.report.ImLoginCallback;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.api.bean.IMCommonInfo;
import com.sankuai.sailor.oversea.im.api.service.IMServerApi;
import com.sankuai.sailor.oversea.im.constant.ChannelName;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionProvider;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.xm.ui.XmUiKit;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

public final class ImSessionStarter {
    public static volatile ImSessionStarter instance;
    /**
     * Created by startImSession, and released and set to null by release.
     */
    public IMSessionProvider conversationView;
    // Read through getPendingList(), which creates it (the Kotlin callers read the property, not the field).
    private ArrayList pendingList;
    /**
     * orderId and deliveryTaskId are set only on the native path, just before the common-info
     * request is subscribed.
     */
    public String orderId;
    public String deliveryTaskId;
    public IMCommonInfo imCommonInfo;
    public int sessionType;
    public short channelType;
    public long dxUid;
    public short appId;
    public String sessionKey;
    /**
     * Toast texts come from this client through translateOrDefault, with the English strings as
     * fallbacks.
     */
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("4", "jjysnlzwvi");
    /**
     * The weak reference keeps the singleton from holding the dialog, and with it the activity,
     * alive after the activity is gone.
     */
    public WeakReference<Dialog> dialogRef;

    /**
     * A second call does nothing, because both references are cleared.
     */
    public final void release() {
        if (conversationView != null) {
            conversationView.releaseFragment();
            conversationView = null;
        }
        dismissDialog();
    }

    /**
     * The reference is cleared even when the dialog has already been collected.
     */
    public final void dismissDialog() {
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null) {
                LoadingDialogs.dismiss(dialog);
            }
            dialogRef = null;
        }
    }

    public static ImSessionStarter getInstance() {
        if (instance == null) {
            synchronized (ImSessionStarter.class) {
                if (instance == null) {
                    instance = new ImSessionStarter();
                }
            }
        }
        return instance;
    }

    /**
     * The coordinates and the extra map come from the nested "data" bundle. A non-string value for
     * longitude or latitude fails the cast. That failure is caught and logged along with any send
     * error, so no message is sent.
     */
    public static void sendGpsMessage(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        LocationMessage message = new LocationMessage();
        Bundle bundle = extras.getBundle("data");
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "sendGPSMessage resultData=" + bundle);
        Map<String, Object> map = new HashMap<>();
        try {
            if (bundle != null) {
                // The whole converted map, coordinates included, is attached to the message as its
                // extra map.
                map = ConvertUtils.toJavaMap(ConvertUtils.toMachMap(bundle));
                double longitude = LogUtils2.parseDoubleOrZero((String) map.get("longitude"));
                double latitude = LogUtils2.parseDoubleOrZero((String) map.get("latitude"));
                message.setLongitude(longitude);
                message.setLatitude(latitude);
                message.setExtraMap(map);
                int resultCode = IMClient2.getInstance().sendMessage(message, false);
                SailorUtils.logWarnWithTagCopy("SailorImSdk", "sendGPSMessage resultCode = " + resultCode + " longitude=" + longitude + " latitude=" + latitude);
            } else {
                SailorUtils.logWarnWithTag("SailorImSdk", "sendGPSMessage resultData is null");
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("SailorImSdk", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("sendGPSMessage ")), e);
        }
    }

    /**
     * The fields are stored first and then read back to build the id. The second id is fixed at 0,
     * and the app id comes from ImChannelConfig.fallbackChannelId, not from the Keeta lookup.
     */
    public final SessionId createSessionId(long uid, String sessionKey) {
        this.dxUid = uid;
        this.sessionType = 9;
        this.appId = ImChannelConfig.fallbackChannelId;
        this.channelType = ImChannelConfig.getChannelId(ChannelName.Keeta);
        this.sessionKey = sessionKey;
        return SessionId.obtain(this.dxUid, 0L, this.sessionType, this.appId, this.channelType, this.sessionKey);
    }

    /**
     * The chat is opened before connecting, so on the native path the common-info request can
     * start while the IM connect is still pending. Any exception shows a network toast and records
     * a page-enter failure with the flag value.
     */
    public final void startSession(Activity activity, String userDxUid, String courierDxUid, String orderViewId, int from, String deliveryTaskId, String virtualOrderId) {
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "IMDataKit startSession");
        ImSdkManager.getInstance().setChannelType(ImChannelConfig.getChannelId(ChannelName.Keeta));
        // The flag defaults to false, so the native path is taken unless the stored value says
        // otherwise.
        boolean isImMach = CipStorage.getInstance(PushLogger.getContext(), "channel_sailor_im_biz_conf")
                .getBoolean("key_sp_horn_type_is_mach", false);
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("orderViewId", orderViewId);
            hashMap.put("userDxUid", userDxUid);
            hashMap.put("courierDxUid", courierDxUid);
            hashMap.put("from", String.valueOf(from));
            hashMap.put("deliveryTaskId", deliveryTaskId);
            hashMap.put("isImMach", isImMach ? "1" : "0");
            ImEventReporter.initInstance();
            ImEventReporter.getInstance().markPageWillEnter(hashMap);
            startSessionWithData(activity, userDxUid, courierDxUid, orderViewId, from, deliveryTaskId, virtualOrderId, isImMach);
            ImConnectionManager.getInstance();
            if (!ImConnectionManager.isConnected()) {
                ImLoginCallback imLoginCallback = new ImLoginCallback(this, activity, 1);
                ImConnectionManager.getInstance();
                ImConnectionManager.connect(imLoginCallback);
            }
        } catch (Exception e) {
            ToastUtil2.show(activity, this.i18nClient.translateOrDefault("Infra_app_try_AqAC", "Network error. Please try restarting the app."));
            SailorUtils.logWarnWithTagCopy("SailorImSdk", "进入气泡页出错，Exception = " + e.getMessage());
            ImEventReporter.initInstance();
            ImEventReporter.getInstance().markPageEnterFail(e.getMessage(), isImMach);
        }
    }

    public final void startSessionWithData(Activity activity, String userDxUid, String courierDxUid, String orderViewId, int from, String deliveryTaskId, String virtualOrderId, boolean isImMach) {
        // The DaltaVo chat page is opened by route instead of the native session
        if (isImMach) {
            ImParameter config = ImSdkManager.getInstance().getConfig();
            // Without an SDK config the page is not opened. Only the monitor and the reporter are
            // told, and no toast is shown.
            if (config == null) {
                ImMonitor.getInstance().reportInfoReq("reqStatus");
                ImEventReporter.initInstance();
                ImEventReporter.getInstance().markPageEnterFail("IM_MACH imParameter == null", true);
            } else {
                StringBuilder sb = new StringBuilder("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_im_user_rider_chat&sailorAndroidSoftInputMode=adjustResize&xmAppId=");
                ServiceProvider.getMonitor();
                sb.append("73");
                sb.append("&imOppoAppid=");
                sb.append("72");
                sb.append("&mtAppId=515&userDxUid=");
                sb.append(userDxUid);
                sb.append("&orderViewId=");
                sb.append(orderViewId);
                androidx.core.content.ScopeAndTextSteps.appendAll(sb, "&courierDxUid=", courierDxUid, "&virtualOrderId=", virtualOrderId);
                // deliveryTaskId is added to the route only when non-empty, while the other ids
                // are always appended.
                if (!TextUtils.isEmpty(deliveryTaskId)) {
                    sb.append("&deliveryTaskId=");
                    sb.append(deliveryTaskId);
                }
                com.sankuai.waimai.router.Router.startUri(activity, sb.toString());
                ImMonitor.getInstance().reportOpenChatPageFrom(from);
            }
            return;
        }
        // All three ids must parse to nonzero values. For example, a courierDxUid that parses to 0
        // skips the request, logs the ids again and shows the restart-app toast.
        long parsedUserDxUid = LogUtils2.parseLongOrZero(userDxUid);
        long parsedCourierDxUid = LogUtils2.parseLongOrZero(courierDxUid);
        long parsedOrderViewId = LogUtils2.parseLongOrZero(orderViewId);
        SailorUtils.logWarnFormattedWithTag("SailorImSdk", "startSessionWithData userDxUid={0}, courierDxUid={1}, orderId={2}, from={3}", parsedUserDxUid, parsedCourierDxUid, parsedOrderViewId, from);
        if (parsedUserDxUid != 0 && parsedCourierDxUid != 0 && parsedOrderViewId != 0) {
            // The dialog is dismissed here only when no observable is returned. Otherwise it stays
            // up until dismissDialog or release is called.
            AlertDialog dialog = LoadingDialogs.show(activity);
            this.dialogRef = new WeakReference<>(dialog);
            Observable<BaseResponse2<IMCommonInfo>> commonInfoObservable = RequestManager.create(IMServerApi.class).getDIMCommonInfo(parsedUserDxUid, parsedCourierDxUid, parsedOrderViewId, deliveryTaskId);
            if (commonInfoObservable == null) {
                dismissDialog();
                SailorUtils.logWarnWithTagCopy("SailorImSdk", "getIMCommonInfo observable == null");
                ToastUtil2.show(activity, this.i18nClient.translateOrDefault("IM_auto_translation_error", "Network failure, please try again later"));
                return;
            }
            // The class name plus the current time in milliseconds gives a tag that differs for
            // requests made in different milliseconds.
            String requestTag = ImSessionStarter.class.getSimpleName() + System.currentTimeMillis();
            ImMonitor.getInstance().reportInfoReq("total");
            this.orderId = orderViewId;
            this.deliveryTaskId = deliveryTaskId;
            RequestManager.subscribe(commonInfoObservable, new CommonInfoSubscriber(this, activity, parsedCourierDxUid, orderViewId, virtualOrderId, parsedUserDxUid, from), requestTag);
            return;
        }
        SailorUtils.logWarnFormattedWithTag("SailorImSdk", "startSessionWithData userDxUid={0}, courierDxUid={1}, orderId={2}, from={3}", parsedUserDxUid, parsedCourierDxUid, parsedOrderViewId, from);
        ToastUtil2.show(activity, this.i18nClient.translateOrDefault("Infra_app_try_AqAC", "Network error. Please try restarting the app."));
    }

    /**
     * The pop theme is set for the current channel before the session starts. baseResponse2 must
     * be non-null because its code is read for reporting after the view opens.
     */
    public static void startImSession(ImSessionStarter imSessionStarter, Activity activity, SessionId sessionId, BaseResponse2 baseResponse2, int from) {
        XmUiKit.getInstance();
        short channelCode = ImSdkManager.getInstance().getChannelType();
        int popTheme = ImConfig.getPopTheme();
        XmUiKit.setPopTheme(popTheme, channelCode);
        // A new provider replaces the field each time, and release later releases only the latest
        // one.
        imSessionStarter.conversationView = new IMSessionProvider();
        int result = XmUiKit.getInstance().startSession(activity, sessionId, imSessionStarter.conversationView, null);
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "getIMCommonInfo startSession result=" + result);
        ImMonitor.getInstance().reportOpenPop(result);
        ImMonitor.getInstance().reportCommonReq(baseResponse2.code);
        ImMonitor.getInstance().reportOpenChatPageFrom(from);
        ImMonitor.getInstance().reportInfoReq("reqStatus");
    }

    /**
     * Any exception while reading or parsing the extension gives an empty string, as does a
     * missing deliveryTaskId key.
     */
    public static String getDeliveryTaskIdFromMessage(Message2 message) {
        try {
            String extension = message.getExtension();
            return new JSONObject(extension).optString("deliveryTaskId", "");
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("SailorImSdk", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getDeliveryTaskIdFromMessage ")), e);
            return "";
        }
    }

    public final int getSessionType() {
        return this.sessionType;
    }

    public final short getChannelType() {
        return this.channelType;
    }

    /**
     * Created on first read, so callers always get a non-null list that is then shared through the
     * singleton.
     */
    public final List<String> getPendingList() {
        if (this.pendingList == null) {
            this.pendingList = new ArrayList();
        }
        return this.pendingList;
    }

    public final long getDxUid() {
        return this.dxUid;
    }

    public final IMCommonInfo getImCommonInfo() {
        return this.imCommonInfo;
    }

    /**
     * Never returns null. An unset task id reads as an empty string.
     */
    public final String getDeliveryTaskId() {
        return this.deliveryTaskId == null ? "" : this.deliveryTaskId;
    }

    public final IMSessionProvider getConversationView() {
        return this.conversationView;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final short getAppId() {
        return this.appId;
    }

    public final String getSessionKey() {
        return this.sessionKey;
    }
}
