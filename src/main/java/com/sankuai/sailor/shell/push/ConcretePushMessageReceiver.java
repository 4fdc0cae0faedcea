/*
 * Handles push messages from the push SDK or from polling. It records each arrival, acknowledges
 * non-polling pushes, drops repeats and pushes that arrive while logged out, and sends IM pushes
 * to their own handler. The remaining pushes branch on pushCode to notifications, voice, list
 * refresh events and dialogs. Dialog pushes follow one three-way rule: they are shown at once when
 * the foreground switch is enabled and pages exist; otherwise they are parked in a static
 * NotLaunched list when no pages exist, or an InBackground list when pages exist.
 * registerForegroundCallbacks and registerLaunchCallbacks, called near the end of onPushMessage,
 * subscribe to the signals that drain and clear those lists.
 */
package com.sankuai.sailor.shell.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.camera.core.impl.UriBuilderSteps;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushSdkInfo;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.networklog.Logan;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.base.manager.WaybillConfirmManager;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixCacheManager;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushMessage;
import com.sankuai.sailor.baseadapter.extension.courier.push.receiver.BaseOceanPushMessageReceiver;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.helmet.AccidentHandler;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.NewTaskActivity;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.CourierSubsidyModel;
import com.sankuai.sailor.homepage.api.model.ForegroundSwitchManager;
import com.sankuai.sailor.homepage.api.model.NewTaskModel;
import com.sankuai.sailor.homepage.api.model.SidebarManager;
import com.sankuai.sailor.homepage.util.PermissionDialogHelper;
import com.sankuai.sailor.homepage.util.PushCenterViewManager;
import com.sankuai.sailor.homepage.util.PushStatistics;
import com.sankuai.sailor.homepage.util.VoiceUtils;
import com.sankuai.sailor.homepage.view.dialog.CourierTransDialogActivity;
import com.sankuai.sailor.homepage.view.dialog.MachDialogActivity;
import com.sankuai.sailor.homepage.view.dialog.OverTimeRemindPushDialog;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.base.network.retrofit.failover.FailoverManager;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.sailor.shell.push.utils.IncomePushUtil;
import com.sankuai.sailor.shell.push.utils.PushVoiceUtils;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 处理SDK推送的消息
 */
public class ConcretePushMessageReceiver extends BaseOceanPushMessageReceiver {
    /**
     * Instance field, so dialogs shown later by a stored subscription take their texts from the
     * receiver instance that created that subscription. Every lookup in this class passes a key
     * and a literal default.
     */
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "YOUR_I18N_PROJECT_ID");

    /**
     * Queues come in pairs. NotLaunched entries wait for the ready signal handled in
     * registerLaunchCallbacks, and InBackground entries wait for a foreground signal handled in
     * registerForegroundCallbacks. All of them are static ArrayLists shared by every instance, and
     * each drain empties its list with clear() after its loop.
     */
    public static final ArrayList<PushExtra> pendingCancelInBackground = new ArrayList<>();
    public static final ArrayList<PushExtra> pendingCancelNotLaunched = new ArrayList<>();
    /**
     * Return-order queues hold the whole raw message string rather than a PushExtra, because
     * showReturnOrderDialog reads the "extra" object back out of the raw JSON.
     */
    public static final ArrayList<String> pendingReturnOrderInBackground = new ArrayList<>();
    public static final ArrayList<String> pendingReturnOrderNotLaunched = new ArrayList<>();
    /**
     * Filled by dealIncomeOrder and drained through IncomePushUtil.showIncomeDialog.
     */
    public static final ArrayList<PushExtra> pendingExtrasInBackground = new ArrayList<>();
    public static final ArrayList<PushExtra> pendingExtrasNotLaunched = new ArrayList<>();
    /**
     * Filled only when rewardAlert is "1" on codes 103 and 10001, and drained through
     * showRewardAlert.
     */
    public static final ArrayList<PushExtra> pendingRewardNotLaunched = new ArrayList<>();
    public static final ArrayList<PushExtra> pendingRewardInBackground = new ArrayList<>();
    /**
     * Filled by dealDeliveryPush for codes 11101, 11102, 11108 and 11109, and drained through
     * dealCourierTransDialog.
     */
    public static final ArrayList<PushExtra> pendingDeliveryInBackground = new ArrayList<>();
    public static final ArrayList<PushExtra> pendingDeliveryNotLaunched = new ArrayList<>();
    /**
     * Filled only by code 11128 in dealDynamicReassign. Drains call showReassignDialog with a 1000
     * ms delay.
     */
    public static final ArrayList<PushExtra> pendingReassignInBackground = new ArrayList<>();
    public static final ArrayList<PushExtra> pendingReassignNotLaunched = new ArrayList<>();
    /**
     * Filled by code 15120 and drained by handing each entry to AccidentHandler.
     */
    public static final ArrayList<PushExtra> pendingHelmetNotLaunched = new ArrayList<>();
    public static final ArrayList<PushExtra> pendingHelmetInBackground = new ArrayList<>();
    /**
     * Bounded dedupe history for isRepeatMessage, with the oldest id at the head and at most 100
     * entries.
     */
    public static final LinkedList<String> recentMessageIds = new LinkedList<>();
    /**
     * Despite the names, both lists hold raw message strings added by recordReceivePush. They are
     * later passed whole to notifyPushEvent.
     */
    public static final ArrayList<String> pendingMessageIdsNotAlive = new ArrayList<>();
    public static final ArrayList<String> pendingMessageIdsInBackground = new ArrayList<>();

    /**
     * The no-argument constructor binds this handler to the Looper of the thread that builds the
     * receiver. showReassignDialog and showReturnOrderDialog post their delayed dialog tasks here.
     */
    public final Handler handler = new Handler();
    /**
     * Per-instance holder for ready-signal subscriptions. It is created lazily in
     * registerLaunchCallbacks and emptied by the first ready callback that runs.
     */
    public CompositeSubscription subscription;
    /**
     * Static, so one live foreground subscription serves all instances. Its anonymous callback
     * keeps the instance that created it, and that instance's handler and texts are used for every
     * later drain.
     */
    private static Subscription foregroundSubscription;

    /**
     * Steps run in a fixed order: record the arrival state, count it, acknowledge, drop repeats,
     * drop when logged out, divert IM pushes, optionally diagnose, require a pushCode, handle
     * recovery pushes, then dispatch on pushCode. An Exception from any step is reported to the
     * monitor instead of propagating to the caller.
     */
    @Override
    public final void onPushMessage(Context context, PushMessage message, boolean isPolling, String rawMsg) {
        try {
            // Runs before the duplicate and login checks, so a repeated push, or one that arrives
            // while logged out, is still counted by state and queued for the page or forwarded to
            // it.
            recordReceivePush(rawMsg);

            String title = message.title;
            String content = message.content;
            String pushMsgId = message.pushmsgid;
            long expiredAt = message.expired;
            String rewardAlert;

            PushExtra pushExtra = message.extra;
            // The empty-string default means later comparisons, and the switch in
            // showInspectionAlert, never receive null from this path.
            String pushSceneCode = pushExtra != null && pushExtra.pushSceneCode != null ? pushExtra.pushSceneCode : "";

            HashMap<String, String> params = new HashMap<>();
            params.put("rawMessage", rawMsg);
            CourierMonitor.getInstance().reportCount("receivePush", params);

            // 非长连接推送才需要上报确认
            if (!isPolling) {
                // The acknowledgement is sent before the repeat check, so a duplicate delivered
                // again by the SDK is also acknowledged. Polling pushes are never acknowledged
                // here.
                ArrayList<String> pushIds = new ArrayList<>();
                pushIds.add(pushMsgId);
                BaseOceanPushMessageReceiver.reportAck2(2, message.channel, pushIds);
            }

            // isRepeatMessage also stores the id. The first copy therefore passes, and any later
            // copy stops here while its id is still among the last 100.
            if (isRepeatMessage(pushMsgId)) {
                SailorUtils.uploadLoganWithTag("PushMessageReceiver", "dealPush: has repeat message and ignore");
                Logan.w("repeat message and ignore:" + pushMsgId, 3, new String[]{"PushMessageReceiver"});
                return;
            }
            if (!LoginManager.getInstance().isLoggedIn()) {
                SailorUtils.uploadLoganWithTag("PushMessageReceiver", "dealPush: not login, isPolling: " + isPolling + " rawMessage: " + rawMsg);
                return;
            }
            // IM conversation pushes are handled entirely by parseImPushMessage. They skip the
            // pushCode dispatch, the callback registration and trackPushReceive.
            if (null != pushExtra && "im_conversation".equalsIgnoreCase(pushExtra.type)) {
                parseImPushMessage(context, message, isPolling, rawMsg);
                return;
            }
            // Only the exact string "true" triggers the network diagnosis, and processing
            // continues afterwards.
            if (null != pushExtra && "true".equals(pushExtra.uniquemsg)) {
                NetDiagnose.getInstance().diagnose(context, "cmd");
            }
            // A push with no extra data or an empty pushCode ends here, after it has been
            // recorded, counted and acknowledged.
            if (pushExtra == null || TextUtils.isEmpty(pushExtra.pushCode)) {
                return;
            }
            // Any non-empty recovery value consumes the push. Only "1" also refetches the domain
            // list, so a value such as "0" ends processing with no effect.
            if (!TextUtils.isEmpty(pushExtra.recovery)) {
                if ("1".equals(pushExtra.recovery)) {
                    SailorUtils.uploadLoganWithTag("PushMessageReceiver", "ConcretePushMessageReceiver fetchMutilDomain");
                    FailoverManager.getInstance().fetchDomains();
                }
                return;
            }

            MyActivityManager manager = MyActivityManager.INSTANCE;
            Activity currentActivity = manager.getCurrentActivity();
            // Codes are compared as exact strings. An unknown code falls to the default branch,
            // which only shows a launch notification tagged with the current time.
            switch (pushExtra.pushCode) {
                case "101":
                    // The task list is refetched with location. trackWaybills then reports one
                    // count per id in the bracketed deliveryTaskIds string.
                    NewTaskModel.getInstance().requestLocationAndFetch();
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, "new_task", isPolling, rawMsg);
                    trackWaybills(pushExtra.deliveryTaskIds, "WaybillPushArrive");
                    break;
                case "11115":
                    WaybillConfirmManager.getInstance().onPushReceived("11115");
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, "new_task", isPolling, rawMsg);
                    trackWaybills(pushExtra.deliveryTaskIds, "WaybillAutoAcceptPushArrive");
                    break;
                case "11116":
                    WaybillConfirmManager.getInstance().onPushReceived("11116");
                    // The confirm manager is told either way, but a notification is posted only
                    // when the push carries a title.
                    if (!TextUtils.isEmpty(title)) {
                        NotificationHelper.getInstance().notifyLaunchApp(context, title, content, "new_task", isPolling, rawMsg);
                    }
                    break;
                case "102":
                    // 刷新Mach订单列表
                    EventCenter.notifyEvent("courier_waybillList_refresh", null);
                    EventCenter.notifyEvent("courier_waybillDetail_refresh", null);

                    // A non-empty returnMealTaskId turns the push into a return order. The cancel
                    // notification, cancel dialog, voice, sidebar refresh and cancel event below
                    // are all skipped.
                    if (!TextUtils.isEmpty(pushExtra.returnMealTaskId)) {
                        dealReturnOrder(context, title, content, pushExtra, isPolling, rawMsg);
                        EventCenter.notifyEvent("receive_return_order_push", null);
                        CourierManageModel.getInstance().fetchReturnOrderCount();
                        break;
                    }
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, "cancel_task", isPolling, rawMsg);
                    // This is the three-way rule used across the class. Example: with the switch
                    // disabled and pages open, the push lands in pendingCancelInBackground. With
                    // the switch enabled but no pages, it lands in pendingCancelNotLaunched.
                    if (ForegroundSwitchManager.getInstance().isEnabled() && MachPageStack.getInstance().hasActivities()) {
                        showCancelDialog(pushExtra);
                    } else if (!MachPageStack.getInstance().hasActivities()) {
                        pendingCancelNotLaunched.add(pushExtra);
                    } else {
                        pendingCancelInBackground.add(pushExtra);
                    }
                    VoiceUtils.playReassignCancelVoice();
                    SidebarManager.getInstance().triggerRefresh();
                    // The cancel event is sent only when the push names a deliveryTaskId.
                    if (!TextUtils.isEmpty(pushExtra.deliveryTaskId)) {
                        AppUtils2.sendCancelEvent(pushExtra.deliveryTaskId);
                    }
                    break;
                case "10700":
                    NotificationHelper.getInstance().notifyViolationResult(context, title, content, pushExtra.violationId, isPolling, rawMsg);
                    break;
                case "11201":
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, "auto_offline", isPolling, rawMsg);
                    ForegroundSwitchManager.getInstance().fetchForegroundSwitchInfo();
                    VoiceUtils.playVoiceWithTts(content, null);
                    // Scene code 1120101 selects the two-button identity-verification dialog. Any
                    // other scene code, including the empty default, shows the push content with a
                    // single dismiss button.
                    if (!"1120101".equals(pushSceneCode)) {
                        PermissionDialogHelper.showTransDialog("", content,
                                i18nClient.translateOrDefault("popup_ok_button", "我知道了"),
                                "",
                                new DismissClickListener(),
                                null, null, null);
                    } else {
                        PermissionDialogHelper.showTransDialog(i18nClient.translateOrDefault("order_completed_identity_verification_popup_title", "Identity verification"),
                                content,
                                i18nClient.translateOrDefault("order_completed_identity_verification_popup_btn_1", "Verify now"),
                                i18nClient.translateOrDefault("order_completed_identity_verification_popup_btn_2", "Verify later"),
                                // "Verify now" opens the verification page (as CourierPopupUtils' code 211601121 does).
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    FoundationRouter.open(context, AppUrls.machUrlWithBundleParam + "mach_pro_sailor_d_nafath_verify");
                                },
                                new DialogDismissListener(), new IdentityVerificationShowListener(), null);
                    }
                    // The online status is set to 0 after either dialog variant has been
                    // requested.
                    MatrixCacheManager.getInstance().updateOnlineStatus(0);
                    break;
                case "103":
                case "10001":
                    rewardAlert = pushExtra.rewardAlert;
                    // The reward alert does not depend on which notification is chosen below. A
                    // push with rewardAlert "1" and a url both shows or queues the alert and posts
                    // the url notification.
                    if (rewardAlert != null && rewardAlert.equals("1")) {
                        if (ForegroundSwitchManager.getInstance().isEnabled() && MachPageStack.getInstance().hasActivities()) {
                            showRewardAlert(pushExtra);
                        } else if (!MachPageStack.getInstance().hasActivities()) {
                            pendingRewardNotLaunched.add(pushExtra);
                        } else {
                            pendingRewardInBackground.add(pushExtra);
                        }
                    }
                    // The notification target is chosen in priority order: message.url, then an
                    // inbox page built from noticeId, then a plain launch notification that also
                    // marks receiverMsgId as read.
                    if (!TextUtils.isEmpty(message.url)) {
                        NotificationHelper.getInstance().notifyCustomUriWithMessage(context, title, content, message.url, pushExtra.receiverMsgId, isPolling, rawMsg);
                    } else if (!TextUtils.isEmpty(pushExtra.noticeId)) {
                        // 有noticeId时跳转消息箱页面
                        String inboxUrl = String.format((String) ServerUrls.courierProductUrl.second + "/web/inboxMessage?inboxId=%1s&locale=%2s", pushExtra.noticeId, PlatformInfo.getInstance().getLocaleTag());
                        // In the inbox format, %1s and %2s are minimum widths, not argument
                        // indexes, so noticeId and the locale tag fill them in order. Example:
                        // notice 55 with locale tag en gives inboxId=55&locale=en.
                        SailorUtils.uploadLoganWithTag("PushMessageReceiver", "message box url:" + inboxUrl);
                        NotificationHelper.getInstance().notifyCustomUriWithMessage(context, title, content, inboxUrl, pushExtra.receiverMsgId, isPolling, rawMsg);
                    } else {
                        NotificationHelper.getInstance().notifyLaunchApp(context, title, content, "reach_platform", isPolling, rawMsg);
                        // The message is marked as read only when a receiverMsgId is present.
                        if (!TextUtils.isEmpty(pushExtra.receiverMsgId)) {
                            SidebarManager.getInstance().markMessageRead(pushExtra.receiverMsgId);
                        }
                    }
                    break;
                case "11103":
                case "11104":
                case "11105":
                case "11106":
                case "11107":
                case "11110":
                case "10701":
                    // Voice plays before showOverTimeDialog checks expiry, so an expired overtime
                    // push can still be spoken even though no notification or dialog follows.
                    PushVoiceUtils.playTtsSafely(pushExtra);
                    showOverTimeDialog(context, title, content, pushExtra, expiredAt, isPolling, rawMsg);
                    break;
                case "11122":
                case "11125":
                case "11123":
                case "11124":
                case "11126":
                    PushVoiceUtils.playVoiceBroadcast(pushExtra, false);
                    showOverTimeDialog(context, title, content, pushExtra, expiredAt, isPolling, rawMsg);
                    break;
                case "11118":
                    // Among the overtime codes, only 11118 passes true to playVoiceBroadcast.
                    PushVoiceUtils.playVoiceBroadcast(pushExtra, true);
                    showOverTimeDialog(context, title, content, pushExtra, expiredAt, isPolling, rawMsg);
                    break;
                case "11119":
                case "11120":
                case "11121":
                    PushVoiceUtils.playVoiceBroadcast(pushExtra, false);
                    showOverTimeDialog(context, title, content, pushExtra, expiredAt, isPolling, rawMsg);
                    break;
                case "11101":
                case "11102":
                case "11108":
                case "11109":
                    // Expiry, notification, queueing and voice for these delivery codes are all
                    // handled inside dealDeliveryPush.
                    dealDeliveryPush(context, title, content, pushExtra, expiredAt, isPolling, rawMsg);
                    break;
                case "11112":
                    // Only a positive billboardTaskCount triggers the refresh.
                    // LocalBroadcastManager keeps the broadcast inside this app process.
                    if (pushExtra.billboardTaskCount > 0) {
                        Intent intent = new Intent("com.billboard.tag.refresh");
                        LocalBroadcastManager localBroadCastManager = LocalBroadcastManager.getInstance(context);
                        localBroadCastManager.sendBroadcast(intent);
                        EventCenter.notifyEvent("billboardShowNewTag", null);
                    }
                    break;
                case "10800": {
                    // The url is used as given. The event map carries the task id, report scene
                    // and audit status to its listeners, even when those fields are null.
                    String exceptionUri = message.url;
                    NotificationHelper.getInstance().notifyCustomUri(context, title, content,
                            exceptionUri, isPolling, rawMsg);
                    MachMap mapExceptionResult = new MachMap();
                    mapExceptionResult.put("deliveryTaskId",
                            pushExtra.deliveryTaskId);
                    mapExceptionResult.put("reportSceneCode",
                            pushExtra.reportSceneCode);
                    mapExceptionResult.put("reportStatus",
                            pushExtra.reportAuditStatus);
                    EventCenter.notifyEvent("reportExceptionResultNotify",
                            mapExceptionResult);
                    break;
                }
                case "11113":
                    // An expired 11113 push returns from onPushMessage itself. It skips the
                    // callback registration, the SDK arrival hook and trackPushReceive.
                    if (ServerClock.currentTimeMillis() > expiredAt) {
                        return;
                    }
                    try {
                        // The full "extra" object is read from the raw JSON instead of PushExtra,
                        // so every key that was sent reaches the feedback page. A parse or routing
                        // failure is logged here and the method carries on.
                        JSONObject fullExtra = new JSONObject(rawMsg).getJSONObject("extra");
                        MachMap data = ConvertUtils.jsonToMachMap(fullExtra);
                        String url = AppUrls.machUrlWithBundleParam + "mach_pro_sailor_d_feedback_config";
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extraData", ConvertUtils.toParcelable(data));
                        FoundationRouter.open(PushLogger.getContext(), url, bundle);
                        SailorUtils.uploadLoganWithTag("PushMessageReceiver", "extra=" + fullExtra.toString() + " url=" + url);
                    } catch (Exception e) {
                        SailorUtils.uploadExceptionWithTag("PushMessageReceiver", e.getMessage(), e);
                    }
                    break;
                case "11114": {
                    boolean isWorking = CourierManageModel.getInstance().isWorking();
                    SailorUtils.uploadLoganWithTag("PushMessageReceiver", "isOnline:" + isWorking);
                    if (isWorking) {
                        CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
                        // Example: unFinishedTasksCount 2 gives hasWaybill=1, while a count of 0
                        // or a null courier gives hasWaybill=0.
                        int hasWaybill = (courierInfo != null && courierInfo.unFinishedTasksCount > 0) ? 1 : 0;
                        Uri.Builder uriBuilder = new Uri.Builder();
                        String routeScheme = AppUrls.scheme;
                        uriBuilder.scheme("sailord")
                                .authority("app.example")
                                .path("/daltavo")
                                .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_waybill_billboardList")
                                .appendQueryParameter("mach_status_bar_style", "1")
                                .appendQueryParameter("hasWaybill", hasWaybill == 0 ? "0" : "1");
                        NotificationHelper.getInstance().notifyCustomUri(context, title, content,
                                uriBuilder.build().toString(), isPolling, rawMsg);
                    } else {
                        // A courier who is not working gets a launch notification instead of the
                        // billboard link.
                        NotificationHelper.getInstance().notifyLaunchApp(context, title, content, String.valueOf(System.currentTimeMillis()), isPolling, rawMsg);
                    }
                    break;
                }
                case "12003":
                    dealIncomeOrder(context, title, content, pushExtra, isPolling, rawMsg);
                    break;
                case "11117":
                    CourierManageModel.getInstance().fetchVirtualJobStatus();
                    break;
                case "11202": {
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, "auto_offline", isPolling, rawMsg);
                    ForegroundSwitchManager.getInstance().fetchForegroundSwitchInfo();
                    String taskId = pushExtra.taskId;
                    String deliveryTaskId = pushExtra.deliveryTaskId;
                    // showInspectionAlert acts only for scene codes 1120201 and 1120202. Other
                    // scene codes get only the notification and the status update.
                    showInspectionAlert(content, pushSceneCode, taskId, deliveryTaskId);
                    MatrixCacheManager.getInstance().updateOnlineStatus(0);
                    break;
                }
                case "11127":
                case "11128":
                case "11129":
                    dealDynamicReassign(context, title, content, pushExtra, expiredAt, isPolling, rawMsg);
                    break;
                case "11200":
                    // The flag is true only when eventCode is exactly "110".
                    PushVoiceUtils.playVoiceBroadcast(pushExtra, "110".equals(pushExtra.eventCode));
                    break;
                case "14002": {
                    SailorUtils.uploadLoganWithTag("PushMessageReceiver", "\u63a5\u6536\u5230\u51c6\u65f6\u5956\u5237\u65b0\u901a\u77e5");
                    CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
                    // The list refresh happens only for couriers on the version-2 route. Missing
                    // courier info leaves it untouched.
                    if (courierInfo != null && courierInfo.isVersion2Route) {
                        EventCenter.notifyEvent("courier_waybillList_refresh", null);
                    }
                    break;
                }
                case "14001":
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, String.valueOf(System.currentTimeMillis()), isPolling, rawMsg);
                    // The subsidy request cycle starts only when the main activity is on top at
                    // the moment the push arrives.
                    if (manager.getCurrentActivity() instanceof CourierMainActivity) {
                        CourierSubsidyModel.getInstance().startRequestCourierSubsidyInfoCycle();
                    }
                    break;
                case "11130":
                case "14003":
                    EventCenter.notifyEvent("courier_waybillList_refresh", null);
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, String.valueOf(System.currentTimeMillis()), isPolling, rawMsg);
                    break;
                case "11131":
                    EventCenter.notifyEvent("courier_waybillList_refresh", null);
                    break;
                case "15120":
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, String.valueOf(System.currentTimeMillis()), isPolling, rawMsg);
                    // Helmet accidents use the same three-way rule as the dialogs above.
                    if (ForegroundSwitchManager.getInstance().isEnabled() && MachPageStack.getInstance().hasActivities()) {
                        AccidentHandler.getInstance().handlePushAccident(pushExtra);
                    } else if (!MachPageStack.getInstance().hasActivities()) {
                        pendingHelmetNotLaunched.add(pushExtra);
                    } else {
                        pendingHelmetInBackground.add(pushExtra);
                    }
                    break;
                default:
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, String.valueOf(System.currentTimeMillis()), isPolling, rawMsg);
            }

            // Reached by every message that gets past the pushCode checks. The foreground
            // subscription is added once and kept for later calls. Queues are cleared after each
            // drain.
            registerForegroundCallbacks();
            // Subscribes only while no pages exist. Each such push adds one more ready
            // subscription, until a ready callback clears them all.
            registerLaunchCallbacks();
            // As with the acknowledgement, only non-polling pushes reach the SDK arrival hook.
            if (!isPolling) {
                // 非长连接
                PushSdkInfo.onMessageArrived(context, rawMsg);
            }
            trackPushReceive(message, pushExtra);
        } catch (Exception e) {
            // The report carries the raw message and the exception text, with "null" written when
            // getMessage() returns null.
            HashMap map = com.alibaba.android.bindingx.core.internal.b.mapOf("msg", rawMsg);
            map.put("error", e.getMessage() == null ? "null" : e.getMessage());
            CourierMonitor.getInstance().reportError("pushReceiveException", map);
        }
    }

    /**
     * A later call returns while the stored subscription is still live. On each signal, if no
     * pages exist the queues are kept for a later signal. Otherwise every InBackground queue is
     * drained in this order: cancel, return order, income, delivery, reward, reassign, push
     * events, helmet.
     */
    public final void registerForegroundCallbacks() {
        if (foregroundSubscription != null && !foregroundSubscription.isUnsubscribed()) {
            return;
        }
        foregroundSubscription = com.sankuai.sailor.baseadapter.extension.courier.system.ForegroundSwitchManager.observeForeground().subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        Boolean foreground = (Boolean) o;
                        if (!MachPageStack.getInstance().hasActivities()) {
                            return;
                        }

                        for (PushExtra pushExtra : pendingCancelInBackground) {
                            showCancelDialog(pushExtra);
                        }
                        pendingCancelInBackground.clear();

                        for (String rawMessage : pendingReturnOrderInBackground) {
                            showReturnOrderDialog(rawMessage);
                        }
                        pendingReturnOrderInBackground.clear();

                        for (PushExtra pushExtra : pendingExtrasInBackground) {
                            IncomePushUtil.getInstance().showIncomeDialog(pushExtra);
                        }
                        pendingExtrasInBackground.clear();

                        for (PushExtra pushExtra : pendingDeliveryInBackground) {
                            dealCourierTransDialog(pushExtra);
                        }
                        pendingDeliveryInBackground.clear();

                        for (PushExtra pushExtra : pendingRewardInBackground) {
                            showRewardAlert(pushExtra);
                        }
                        pendingRewardInBackground.clear();
                        for (PushExtra pushExtra : pendingReassignInBackground) {
                            androidx.activity.LogStrings.logAppended(new StringBuilder("showDynamicReassignDialog from foreground: "),
                                    pushExtra.deliveryTaskId, "PushMessageReceiver");
                            // Passing true delays each reassign dialog by 1000 ms.
                            showReassignDialog(pushExtra, true);
                        }
                        pendingReassignInBackground.clear();

                        // Entries are raw messages, forwarded with from set to "appInBackground"
                        // and background set to true.
                        for (String pushId : pendingMessageIdsInBackground) {
                            notifyPushEvent(pushId, "appInBackground", true);
                        }
                        pendingMessageIdsInBackground.clear();

                        for (PushExtra pushExtra : pendingHelmetInBackground) {
                            AccidentHandler.getInstance().handlePushAccident(pushExtra);
                        }
                        pendingHelmetInBackground.clear();
                    }
                }
        );
    }

    /**
     * Subscribes only while no pages exist. The ready callback drains the not-launched queues,
     * replays the pushes that came while the app was not alive after 1000 ms, then acts on the stored subscription.
     */
    public final void registerLaunchCallbacks() {
        // Each call made while no pages exist adds another subscription to the composite. Example:
        // three pushes before launch leave three ready subscriptions.
        if (!MachPageStack.getInstance().hasActivities()) {
            if (subscription == null) {
                subscription = new CompositeSubscription();
            }
            Subscription s = com.sankuai.sailor.baseadapter.extension.courier.system.ForegroundSwitchManager.observeReady().subscribe(
                    new Action1() {
                        @Override
                        public void call(Object o) {
                            Boolean isLaunched = (Boolean) o;
                            for (PushExtra pushExtra : pendingCancelNotLaunched) {
                                showCancelDialog(pushExtra);
                            }
                            pendingCancelNotLaunched.clear();

                            for (String rawMessage : pendingReturnOrderNotLaunched) {
                                showReturnOrderDialog(rawMessage);
                            }
                            pendingReturnOrderNotLaunched.clear();

                            for (PushExtra pushExtra : pendingExtrasNotLaunched) {
                                IncomePushUtil.getInstance().showIncomeDialog(pushExtra);
                            }
                            pendingExtrasNotLaunched.clear();

                            for (PushExtra pushExtra : pendingDeliveryNotLaunched) {
                                dealCourierTransDialog(pushExtra);
                            }
                            pendingDeliveryNotLaunched.clear();

                            for (PushExtra pushExtra : pendingRewardNotLaunched) {
                                showRewardAlert(pushExtra);
                            }
                            pendingRewardNotLaunched.clear();
                            for (PushExtra pushExtra : pendingReassignNotLaunched) {
                                androidx.activity.LogStrings.logAppended(new StringBuilder("showDynamicReassignDialog from appLaunch: "),
                                        pushExtra.deliveryTaskId, "PushMessageReceiver");
                                showReassignDialog(pushExtra, true);
                            }
                            pendingReassignNotLaunched.clear();

                            for (PushExtra pushExtra : pendingHelmetNotLaunched) {
                                AccidentHandler.getInstance().handlePushAccident(pushExtra);
                            }
                            pendingHelmetNotLaunched.clear();

                            // The pushes that came while the app was not alive reach the page once it has loaded.
                            new Handler().postDelayed(() -> {
                                for (String rawMessage : pendingMessageIdsNotAlive) {
                                    notifyPushEvent(rawMessage, "appNotAlive", true);
                                }
                                pendingMessageIdsNotAlive.clear();
                            }, 1000L);

                            // clear() unsubscribes and removes every subscription in the composite
                            // but leaves it usable for the next registration. The 1000 ms replay
                            // above is already posted and still runs.
                            subscription.clear();
                        }
                    });

            subscription.add(s);
        }
    }

    /**
     * Expiry is checked first, against server time, so an expiredAt of 0 or any past value drops
     * the push. For a push that is not expired and not null, the list refresh fires for every
     * code, including unknown ones.
     */
    public final void dealDynamicReassign(Context context, String title, String content, PushExtra pushExtra, long expiredAt, boolean isPolling, String rawMsg) {
        if (ServerClock.currentTimeMillis() > expiredAt) {
            SailorUtils.uploadLoganWithTag("PushMessageReceiver", "dealDynamicReassign: expired");
            return;
        }
        if (pushExtra == null) {
            SailorUtils.logWarnWithTag("PushMessageReceiver", "dealDynamicReassign: pushExtra is null");
            return;
        }
        SailorUtils.uploadLoganWithTag("PushMessageReceiver", "dealDynamicReassign: pushCode: " + pushExtra.pushCode + ", taskIds: " + pushExtra.deliveryTaskId);
        EventCenter.notifyEvent("courier_waybillList_refresh", null);
        switch (pushExtra.pushCode) {
            case "11127":
                PushVoiceUtils.playVoiceBroadcast(pushExtra, false);
                // 11127 posts a notification only when the push cannot be shown in a page. Nothing
                // is queued for this code.
                if (!ForegroundSwitchManager.getInstance().isEnabled() || !MachPageStack.getInstance().hasActivities()) {
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, pushExtra.pushCode + pushExtra.deliveryTaskId, isPolling, rawMsg);
                }
                trackWaybill(pushExtra.deliveryTaskId, "WaybillDynamicReassignSlightTimeout");
                break;
            case "11128":
                PushVoiceUtils.playVoiceBroadcast(pushExtra, false);
                // Vibration starts together with the stop receiver registration, for all three app
                // states.
                VoiceUtils.startVibrate();
                VoiceUtils.registerStopReceiver();
                // The notification is posted only in the two queued cases. When the app is in the
                // foreground with pages, the dialog replaces it.
                if (ForegroundSwitchManager.getInstance().isEnabled() && MachPageStack.getInstance().hasActivities()) {
                    SailorUtils.uploadLoganWithTag("PushMessageReceiver", "dealDynamicReassign: DYNAMIC_REASSIGN_ALL_SUCCESS, isForeground, showDialog");
                    showReassignDialog(pushExtra, false);
                } else if (!MachPageStack.getInstance().hasActivities()) {
                    SailorUtils.uploadLoganWithTag("PushMessageReceiver", "dealDynamicReassign: DYNAMIC_REASSIGN_ALL_SUCCESS, !isAppLaunched, cache");
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, pushExtra.pushCode + pushExtra.deliveryTaskId, isPolling, rawMsg);
                    pendingReassignNotLaunched.add(pushExtra);
                } else {
                    SailorUtils.uploadLoganWithTag("PushMessageReceiver", "dealDynamicReassign: DYNAMIC_REASSIGN_ALL_SUCCESS, background, cache");
                    NotificationHelper.getInstance().notifyLaunchApp(context, title, content, pushExtra.pushCode + pushExtra.deliveryTaskId, isPolling, rawMsg);
                    pendingReassignInBackground.add(pushExtra);
                }
                trackWaybill(pushExtra.deliveryTaskId, "WaybillDynamicReassignSuccess");
                // courier_id is empty when no courier is loaded. The page info key is derived from
                // this receiver instance.
                HashMap map = com.alibaba.android.bindingx.core.internal.b.mapOf("courier_id",
                        CourierManageModel.getInstance().getCourier() != null ? String.valueOf(CourierManageModel.getInstance().getCourier().id) : "");
                map.put("order_ids", pushExtra.deliveryTaskId);
                JudasManualManager.EventBuilder builder1 = JudasManualManager.createModelViewEvent("b_sailor_d_w60ba9y9_mv", "c_sailor_d_h3z5eanp", AppUtil.generatePageInfoKey(this));
                builder1.sendWithParams(map);
                builder1.send();
                break;
            case "11129":
                trackWaybill(pushExtra.deliveryTaskId, "WaybillDynamicReassignPart");
                break;
            default:
                break;
        }
    }

    /**
     * Follows the three-way rule, but queues the raw message rather than PushExtra. A notification
     * is posted only in the two queued cases.
     */
    public final void dealReturnOrder(Context context, String title, String content, PushExtra pushExtra, boolean isPolling, String rawMsg) {
        SailorUtils.uploadLoganWithTag("PushMessageReceiver", "in dealReturnOrder");
        if (pushExtra == null) {
            SailorUtils.logWarnWithTag("PushMessageReceiver", "in dealReturnOrder: pushExtra is null");
            return;
        }
        if (ForegroundSwitchManager.getInstance().isEnabled() && MachPageStack.getInstance().hasActivities()) {
            showReturnOrderDialog(rawMsg);
        } else {
            if (!MachPageStack.getInstance().hasActivities()) {
                NotificationHelper.getInstance().notifyLaunchApp(context, title, content, pushExtra.pushCode + pushExtra.deliveryTaskId, isPolling, rawMsg);
                pendingReturnOrderNotLaunched.add(rawMsg);
            } else {
                NotificationHelper.getInstance().notifyLaunchApp(context, title, content, pushExtra.pushCode + pushExtra.deliveryTaskId, isPolling, rawMsg);
                pendingReturnOrderInBackground.add(rawMsg);
            }
        }
    }

    /**
     * Classifies the app state with the same three-way test used by the dispatch and reports it as
     * "status". Foreground with pages: the page gets the message after 1000 ms. No pages: it waits
     * for the ready replay. Pages in the background: it waits for the foreground drain.
     */
    public final void recordReceivePush(final String rawMsg) {
        ForegroundSwitchManager manager = ForegroundSwitchManager.getInstance();
        boolean foreground = manager.isEnabled();
        MachPageStack stack = MachPageStack.getInstance();
        boolean appLaunched = stack.hasActivities();
        HashMap<String, String> map = new HashMap<>();
        if (foreground && appLaunched) {
            map.put("status", "foregroundAndLaunched");
            // The no-argument Handler needs a Looper on the calling thread. Without one it throws,
            // and onPushMessage then reports the error.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            notifyPushEvent(rawMsg, "foregroundAndLaunched", false);
                        }
                    },
                    1000L
            );
        } else if (!appLaunched) {
            map.put("status", "appNotAlive");
            pendingMessageIdsNotAlive.add(rawMsg);
        } else {
            map.put("status", "appInBackground");
            pendingMessageIdsInBackground.add(rawMsg);
        }
        CourierMonitor.getInstance().reportCount("nativeReceivePush", map);
    }

    /**
     * The message text comes from alertContent. The first button opens the waybill detail page and
     * the second only dismisses; both stop voice and vibration.
     */
    public final void showCancelDialog(final PushExtra pushExtra) {
        String message = pushExtra.alertContent;
        PermissionDialogHelper.showTransDialog("",
                message,
                i18nClient.translateOrDefault("push_cancel_dialog_button_ok", "View details"),
                i18nClient.translateOrDefault("push_cancel_dialog_button_cancel", "Cancel"),
                new WaybillDetailClickListener(pushExtra),
                new DismissAndReleaseClickListener(),
                null, null);
    }

    /**
     * Serializes the whole PushExtra with Gson into the "data" query parameter, which
     * appendQueryParameter percent-encodes. The queue drains pass ifDelay true for a 1000 ms wait,
     * and the direct path posts with 0 ms.
     */
    public final void showReassignDialog(PushExtra pushExtra, boolean ifDelay) {
        if (pushExtra == null) {
            SailorUtils.logWarnWithTag("PushMessageReceiver", "showDynamicReassignDialog: pushExtra is null");
            return;
        }
        SailorUtils.uploadLoganWithTag("PushMessageReceiver", "showDynamicReassignDialog: pushCode: " + pushExtra.pushCode + ", taskIds: " + pushExtra.deliveryTaskId);
        String dataStr = GsonUtils.newGson().toJson(pushExtra);
        Uri.Builder builder = new Uri.Builder();
        String routeScheme = AppUrls.scheme;
        String uri = UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "machproalert")
                .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_reassign_dialog_v2")
                .appendQueryParameter("data", dataStr).build().toString();
        androidx.camera.video.EncoderFactoryAndStringSteps.logJoined("showDynamicReassignDialog, uri: ", uri, "PushMessageReceiver");
        handler.postDelayed(new MachDialogTask(uri), ifDelay ? 1000L : 0L);
    }

    /**
     * Takes the raw message. On Android, getString returns a nested object as its JSON text. A
     * parse error or a missing "extra" key leaves extra empty, so the method logs a warning and
     * returns. Otherwise the dialog opens 2000 ms later on this instance's handler.
     */
    public final void showReturnOrderDialog(String message) {
        String extra = "";
        try {
            JSONObject json = new JSONObject(message);
            extra = json.getString("extra");
        } catch (JSONException e) {
            SailorUtils.logWarnWithTag("PushMessageReceiver", "json parse error: " + e.getMessage());
        }
        if (TextUtils.isEmpty(extra)) {
            SailorUtils.logWarnWithTag("PushMessageReceiver", "extra is empty");
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        String routeScheme = AppUrls.scheme;
        String uri = UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "machproalert")
                .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_return_order_modal")
                .appendQueryParameter("data", extra).build().toString();
        androidx.camera.video.EncoderFactoryAndStringSteps.logJoined("uri=", uri, "PushMessageReceiver");
        handler.postDelayed(new ReturnOrderDialogTask(uri), 2000L);
    }

    /**
     * The order matters: expiry, then null, then the notification. The notification is therefore
     * posted even when no dialog follows, for example when no activity or NewTaskActivity is on
     * top.
     */
    public static void showOverTimeDialog(Context context, String title, String content, PushExtra pushExtra, long expiredAt, boolean isPolling, String rawMsg) {
        if (ServerClock.currentTimeMillis() > expiredAt) {
            return;
        }
        if (pushExtra == null) {
            return;
        }

        NotificationHelper.getInstance().notifyLaunchApp(context, title, content, pushExtra.pushCode + pushExtra.deliveryTaskId, isPolling, rawMsg);
        MyActivityManager manager = MyActivityManager.INSTANCE;
        Activity currentActivity = manager.getCurrentActivity();
        if (currentActivity == null || (currentActivity instanceof NewTaskActivity)) {
            return;
        }

        PushVoiceUtils.vibrateFromPush(pushExtra);
        // 10701 opens a routed modal with the serialized extra instead of the native dialog. The
        // stop receiver is registered only when there is voice content or vibrate equals 1.
        if ("10701".equals(pushExtra.pushCode)) {
            if (!TextUtils.isEmpty(pushExtra.voiceBroadcastContent) || pushExtra.vibrate == 1) {
                VoiceUtils.registerStopReceiver();
            }
            String dataStr = GsonUtils.newGson().toJson(pushExtra);
            if (!TextUtils.isEmpty(dataStr)) {
                Uri.Builder builder = new Uri.Builder();
                String routeScheme = AppUrls.scheme;
                UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "machproalert")
                        .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_intervene_common_push_modal")
                        .appendQueryParameter("data", dataStr);
                FoundationRouter.open(currentActivity, builder.build().toString());
            }
            return;
        }

        // 前台展示弹框
        OverTimeRemindPushDialog dialog = new OverTimeRemindPushDialog(currentActivity);
        // Each code selects one binding on the same dialog. Only 11103 to 11107 and 11110 report a
        // page view.
        switch (pushExtra.pushCode) {
            case "11103":
                dialog.bindSimpleRemindDismiss(pushExtra);
                dialog.show();
                PushStatistics.trackPageView("c_sailor_d_857381ws", pushExtra.deliveryTaskId, dialog);
                break;
            case "11104":
                dialog.bindMealDone(pushExtra);
                dialog.show();
                PushStatistics.trackPageView("c_sailor_d_f0mxfiwz", pushExtra.deliveryTaskId, dialog);
                break;
            case "11105":
                dialog.bindTimedRemindDismiss(pushExtra);
                dialog.show();
                PushStatistics.trackPageView("c_sailor_d_e4y5qj7o", pushExtra.deliveryTaskId, dialog);
                break;
            case "11106":
                dialog.bindSimpleRemind(pushExtra);
                dialog.show();
                PushStatistics.trackPageView("c_sailor_d_dxqh97fl", pushExtra.deliveryTaskId, dialog);
                break;
            case "11107":
            case "11110":
                dialog.bindTimedRemind(pushExtra);
                dialog.show();
                // 11107 and 11110 share a binding but report different page ids.
                PushStatistics.trackPageView(
                        "11107".equals(pushExtra.pushCode) ? "c_sailor_d_zqy1pv82"
                                : "c_sailor_d_5ij0v5rb",
                        pushExtra.deliveryTaskId, dialog
                );
                break;
            case "11118":
                dialog.bindShopRemind(pushExtra);
                dialog.show();
                break;
            case "11119":
                dialog.bindRemindWithButtons(pushExtra);
                dialog.show();
                break;
            case "11120":
                dialog.bindRemindWithFooter(pushExtra);
                dialog.show();
                break;
            case "11121":
                dialog.bindRemindWithPerformance(pushExtra);
                dialog.show();
                break;
            case "11122":
                dialog.bindTimedRemindNoButton(pushExtra);
                dialog.show();
                break;
            case "11123":
                dialog.bindTimedOrder(pushExtra);
                dialog.show();
                break;
            case "11124":
                dialog.bindNewOrderAlt(pushExtra);
                dialog.show();
                break;
            case "11125":
                dialog.bindDefault(pushExtra);
                dialog.show();
                break;
            case "11126":
                dialog.bindNewOrder(pushExtra);
                dialog.show();
                break;
            default:
                break;
        }
        // Only dialogs opened over the main activity are registered with OverTimeRemindPushDialog.
        if (currentActivity instanceof CourierMainActivity) {
            OverTimeRemindPushDialog.registerDialog(dialog);
        }
    }

    /**
     * Requires a current activity. With none, the push is dropped, including when it comes from a
     * queue drain. pushExtra must not be null, because its pushCode is read without a check.
     */
    public static void dealCourierTransDialog(final PushExtra pushExtra) {
        MyActivityManager manager = MyActivityManager.INSTANCE;
        Activity currentActivity = manager.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        switch (pushExtra.pushCode) {
            case "11101":
            case "11108":
                // On NewTaskActivity the delivery dialog is used. Elsewhere the main-page dialog
                // is used, flagged with whether the main activity is on top.
                if (currentActivity instanceof NewTaskActivity) {
                    CourierTransDialogActivity.launchDeliveryDialog(pushExtra);
                } else {
                    CourierTransDialogActivity.launchMainPageDialog(pushExtra, currentActivity instanceof CourierMainActivity);
                }
                EventCenter.notifyEvent("courier_waybillList_refresh", null);
                break;
            case "11102":
            case "11109":
                // The alert dialog is flagged the same way. The list refresh runs only for
                // version-2 route couriers.
                CourierTransDialogActivity.launchAlertDialog(pushExtra, currentActivity instanceof CourierMainActivity);
                SidebarManager.getInstance().triggerRefresh();
                CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
                if (courierInfo != null && courierInfo.isVersion2Route) {
                    EventCenter.notifyEvent("courier_waybillList_refresh", null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收到运单推送时的处理
     */
    public static void dealDeliveryPush(Context context, String title, String content, PushExtra pushExtra, long expiredAt, boolean isPolling, String rawMsg) {
        // An expiredAt of 0 or any past server time drops the push before any notification is
        // posted.
        if (ServerClock.currentTimeMillis() > expiredAt) {
            return;
        }
        if (pushExtra == null) {
            return;
        }
        // The notification is posted in every app state, before the dialog is either shown or
        // queued.
        NotificationHelper.getInstance().notifyLaunchApp(context, title, content, pushExtra.pushCode + pushExtra.deliveryTaskId, isPolling, rawMsg);
        if (ForegroundSwitchManager.getInstance().isEnabled() && MachPageStack.getInstance().hasActivities()) {
            dealCourierTransDialog(pushExtra);
        } else {
            if (!MachPageStack.getInstance().hasActivities()) {
                pendingDeliveryNotLaunched.add(pushExtra);
            } else {
                pendingDeliveryInBackground.add(pushExtra);
            }
        }
        // Only 11109 plays a broadcast and vibrates here.
        if (Objects.equals(pushExtra.pushCode, "11109")) {
            PushVoiceUtils.playVoiceBroadcast(pushExtra, false);
            PushVoiceUtils.vibrateFromPush(pushExtra);
        }
        MyActivityManager manager = MyActivityManager.INSTANCE;
        Activity currentActivity = manager.getCurrentActivity();
        // When ringing is enabled, the ringtone replaces the reassign voice because the method
        // returns first.
        if (PushVoiceUtils.isRingingEnabled()) {
            PushVoiceUtils.playRingtone(pushExtra);
            return;
        }
        // The reassign voice plays for 11101 and 11108 unless NewTaskActivity is on top.
        if (("11101".equals(pushExtra.pushCode) || "11108".equals(pushExtra.pushCode))
                && !(currentActivity instanceof NewTaskActivity)) {
            VoiceUtils.playReassignVoice();
        }
    }

    /**
     * Pushes without extra data are not counted. The count carries pushCode and pushmsgid.
     */
    public static void trackPushReceive(PushMessage pushMessage, PushExtra pushExtra) {
        if (pushMessage == null || pushExtra == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pushCode", pushExtra.pushCode);
        map.put("pushmsgid", pushMessage.pushmsgid);
        CourierMonitor monitor = CourierMonitor.getInstance();
        monitor.reportCount("pushReceive", map);
    }

    /**
     * An empty or null task id is not reported.
     */
    public static void trackWaybill(String deliveryTaskId, String formatId) {
        if (TextUtils.isEmpty(deliveryTaskId)) {
            return;
        }
        HashMap map = com.alibaba.android.bindingx.core.internal.b.mapOf("waybillId", deliveryTaskId);
        CourierMonitor.getInstance().reportCount(formatId, map);
    }

    /**
     * Expects a bracketed list. The first and last characters are stripped and the rest is split
     * on commas without trimming. Example: "[12,34]" reports 12 and 34, and "[12, 34]" reports
     * "12" and " 34". Strings of length 2 or less, such as "[]", report nothing.
     */
    public static void trackWaybills(String deliveryTaskIds, String formatId) {
        if (deliveryTaskIds == null || deliveryTaskIds.length() <= 2) {
            return;
        }
        String substring = deliveryTaskIds.substring(1, deliveryTaskIds.length() - 1);
        String[] split = substring.split(",");
        for (String deliveryTaskId : split) {
            HashMap map = com.alibaba.android.bindingx.core.internal.b.mapOf("waybillId", deliveryTaskId);
            CourierMonitor.getInstance().reportCount(formatId, map);
        }
    }

    /**
     * The settle page is opened first. Voice plays only while the courier is working: TTS when
     * voiceBroadcastContent is set, otherwise the income ring. The dialog then follows the
     * three-way rule.
     */
    public static void dealIncomeOrder(Context context, String title, String content, PushExtra pushExtra, boolean isPolling, String rawMsg) {
        SailorUtils.uploadLoganWithTag("PushMessageReceiver", "in dealIncomeOrder");

        if (pushExtra == null) {
            SailorUtils.logWarnWithTag("PushMessageReceiver", "in dealIncomeOrder: pushExtra is null");
            return;
        }

        IncomePushUtil.getInstance().openSettlePage(context, title, content, pushExtra, isPolling, rawMsg);
        if (CourierManageModel.getInstance().isWorking()) {
            if (!TextUtils.isEmpty(pushExtra.voiceBroadcastContent)) {
                VoiceUtils.playVoiceWithTts(pushExtra.voiceBroadcastContent, null);
            } else {
                VoiceUtils.playIncomeRing();
            }
        }
        if (ForegroundSwitchManager.getInstance().isEnabled() && MachPageStack.getInstance().hasActivities()) {
            IncomePushUtil.getInstance().showIncomeDialog(pushExtra);
        } else {
            if (!MachPageStack.getInstance().hasActivities()) {
                pendingExtrasNotLaunched.add(pushExtra);
            } else {
                pendingExtrasInBackground.add(pushExtra);
            }
        }
    }

    /**
     * The raw message is parsed into a map and sent as the "params" event field. background is
     * true for the queued paths and false for the 1000 ms foreground path in recordReceivePush.
     */
    public static void notifyPushEvent(String rawMessage, String from, boolean isBackground) {
        MachMap params = new MachMap();
        params.put("params", ConvertUtils.toMachMap(GsonUtils.fromJsonToMap(rawMessage)));
        params.put("background", isBackground);
        EventCenter.notifyEvent("receive_sailor_push_notification", params);
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("from", from);
        try {
            // A failure while checking the push center view is ignored, so the count is still
            // reported, just without that status.
            infoMap.put("pushCenterViewStatus", PushCenterViewManager.getInstance().hasView() ? "1" : "0");
        } catch (Exception e) {
        }
        CourierMonitor.getInstance().reportCount("nativeNotifyMachPush", infoMap);
        SailorUtils.uploadLoganWithTag("PushMessageReceiver", isBackground + " notifyPushEvent " + rawMessage);
    }

    // 仅保留最近100条消息ID用于去重
    public static boolean isRepeatMessage(String incomingId) {
        // The lookup scans up to 100 ids in a line. An id seen again after 100 newer ids counts as
        // new: if ids 1 to 101 arrive, 1 is polled out and a second 1 passes. A null id is stored
        // too, so a second null counts as a repeat.
        LinkedList<String> ids = recentMessageIds;
        if (ids.contains(incomingId)) {
            return true;
        }
        ids.offer(incomingId);
        while (ids.size() > 100) {
            ids.poll();
        }
        return false;
    }

    /**
     * Nothing is shown while NewTaskActivity is on top or when no activity exists. The serialized
     * extra travels in the "data" query parameter.
     */
    public static void showRewardAlert(PushExtra pushExtra) {
        MyActivityManager manager = MyActivityManager.INSTANCE;
        Activity currentActivity = manager.getCurrentActivity();
        if (currentActivity instanceof NewTaskActivity) {
            return;
        }
        String dataStr = GsonUtils.newGson().toJson(pushExtra);
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        String routeScheme = AppUrls.scheme;
        UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "machproalert")
                .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_reward_alert")
                .appendQueryParameter("data", dataStr);
        if (currentActivity != null) {
            FoundationRouter.open(currentActivity, builder.build().toString());
        }
    }

    /**
     * The alert is scheduled only for scene 1120201 (type 1) or 1120202 (type 2); any other scene
     * does nothing. The runnable builds the URI 4000 ms later, then plays the voice and reports
     * the scene and task id. A null sceneCode makes the switch throw, and the catch logs it.
     */
    public static void showInspectionAlert(String content, String sceneCode, String taskId, String deliveryTaskId) {
        Uri.Builder builder = new Uri.Builder();
        String routeScheme = AppUrls.scheme;
        UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "machproalert")
                .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_inspection_alert");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content);
            jsonObject.put("taskId", taskId);
            jsonObject.put("deliveryTaskId", deliveryTaskId);
            int type = 0;
            switch (sceneCode) {
                case "1120201":
                    type = 1;
                    break;
                case "1120202":
                    type = 2;
                    break;
                default:
                    break;
            }
            if (type != 0) {
                jsonObject.put("inspectionType", type);
                builder.appendQueryParameter("data", jsonObject.toString());
                ThreadUtils2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MachDialogActivity.launch(builder.build().toString());
                        VoiceUtils.playInspectionVoice();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("pushSceneCode", sceneCode);
                        params.put("taskId", taskId);
                        CourierMonitor.getInstance().reportCount("identity_verification_11202", params);
                    }
                }, 4000L);
            }
        } catch (Exception e) {
            SailorUtils.uploadExceptionWithTag("PushMessageReceiver", e.getMessage(), e);
        }
    }

    /**
     * Builds a notification whose pending intent jumps to message.url. Success reports 0 to
     * ImMonitor, and any exception is swallowed after reporting -1.
     */
    public static void showImNotification(Context context, PushMessage message) {
        try {
            String title = message.title;
            String content = message.content;
            String url = message.url;
            String imTag = ImChannelConfig.callLogTag;
            SailorUtils.uploadLoganWithTag("SailorImSdk",
                    "pushMessage title=" + title + " content=" + content + " url=" + url);
            com.sankuai.sailor.oversea.im.push.NotificationHelper notificationManager = com.sankuai.sailor.oversea.im.push.NotificationHelper.instance;
            int notificationId = com.sankuai.sailor.oversea.im.push.NotificationHelper.getSdkVersion();
            notificationManager.showNotification(notificationManager.buildNotification(
                    com.sankuai.sailor.oversea.im.push.NotificationHelper.createJumpPendingIntent(context, notificationId, url), title, content), notificationId);
            ImMonitor.reportNotification(0);
        } catch (Exception e) {
            ImMonitor.reportNotification(-1);
        }
    }

    /**
     * Non-polling pushes hand the raw JSON to CommonUtils2.showPushNotification, while polling
     * pushes use the parsed message. Only JSONException is caught here; any other exception
     * reaches the catch in onPushMessage.
     */
    public static void parseImPushMessage(Context context, PushMessage message, boolean isPolling, String rawMsg) {
        try {
            if (!isPolling) {
                String imTag = ImChannelConfig.callLogTag;
                SailorUtils.uploadLoganWithTag("SailorImSdk", "rawMessage=" + rawMsg);
                CommonUtils2.showPushNotification(context, new JSONObject(rawMsg));
            } else {
                showImNotification(context, message);
            }
        } catch (JSONException e) {
            String imTag = ImChannelConfig.callLogTag;
            SailorUtils.uploadLoganWithTag("SailorImSdk", "parseIMPushMessage exception:" + e);
        }
    }
}
