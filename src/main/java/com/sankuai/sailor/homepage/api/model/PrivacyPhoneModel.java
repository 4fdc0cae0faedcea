/*
 * Decides how a courier's call from the IM page is placed: dial the real customer number, open a
 * confirmation page for a privacy number, or first ask the server to rebind the privacy number and
 * then decide again. checkPrivacyPhoneSetting installs the IM call handler and, once per process,
 * the settings receiver, and may then prompt the courier to set a calling number. The chosen
 * outgoing number is cached as JSON under a per-courier key, written by the receiver, the contact
 * fetch and a "3002" rebind, and read by the call flow.
 */
package com.sankuai.sailor.homepage.api.model;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.camera.core.impl.UriBuilderSteps;
import androidx.core.content.ContextCompat;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.api.bean.ContactHistoryRecord;
import com.sankuai.sailor.homepage.api.bean.CourierContactInfo;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.service.PrivacyPhoneApi;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.api.bean.IMDeliveryTaskInfo;
import com.sankuai.sailor.oversea.im.api.bean.PhoneInfo;
import com.sankuai.sailor.oversea.im.api.bean.PrivacyPhoneInfo;
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.ProcessResult;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.sailor.oversea.im.ui.adapter.PhoneChannelCheck;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class PrivacyPhoneModel {
    private static final String TAG = "PrivacyPhoneModel";

    /**
     * callListener is a per-instance field, so dialRealNumber only sees the checker on the
     * instance whose registerCallPhoneListener handler received the call.
     */
    public static final PrivacyPhoneModel INSTANCE = new PrivacyPhoneModel();

    /**
     * Static so the receiver is registered at most once per process; nothing here clears it, so
     * every later call skips registration.
     */
    public static PrivacyNumSettingReceiver settingReceiver;

    /**
     * Replaced from the IM callback on each call attempt; dialRealNumber calls it before dialing,
     * so it has to be set before any real-number path runs.
     */
    public PhoneChannelCheck callListener;

    /**
     * 拼装缓存的时候，每个骑手独立缓存
     *
     * @return String
     */
    public static String getOutgoingPhoneKey() {
        // The courier id is read from storage on every call, so with courier id 123 the key is
        // "SLPrivacyNumOutgoingNumKey-123", and a change of courier switches to a different cache
        // entry.
        return "SLPrivacyNumOutgoingNumKey-" + CourierCipStorage.getInstance().getString("courier_id", "");
    }

    public void checkPrivacyPhoneSetting() {
        // The handler and receiver are installed before the switch, review and date checks, so
        // calls are still routed through this model even when the setting check itself is skipped.
        registerCallPhoneListener();

        if (settingReceiver == null) {
            settingReceiver = new PrivacyNumSettingReceiver();
            IntentFilter filter = new IntentFilter("SailorCourier_privacyNum_setting");
            // From Android 13 (TIRAMISU) on, registration goes through a helper; older versions
            // call the context's registerReceiver directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                androidx.core.content.res.SettingReceiverRegistrar.register(PushLogger.getContext(), settingReceiver, filter);
            } else {
                PushLogger.getContext().registerReceiver(settingReceiver, filter);
            }
        }

        // Remote switch with default false, so when the config has no value the whole
        // contact-number check is skipped.
        if (!CourierConfig.getInstance().getBoolean("contactNumSettingSwitch", false)) {
            SailorUtils.logWarnWithTagCopy(TAG, "隐私号整体降级，不执行隐私号校验");
            return;
        }

        // A courier that is not ready to work online is never prompted to set a number.
        if (!CourierManageModel.getInstance().isOnlineReady()) {
            SailorUtils.logWarnWithTagCopy(TAG, "审核不通过，不执行隐私号校验");
            return;
        }

        // Per-courier date of the last settings prompt, stored under the same key that the success
        // branch below writes.
        String showDate = CourierCipStorage.getInstance().getString("privacy_num_dialog_show_date-"
                + CourierCipStorage.getInstance().getString("courier_id", ""), "");

        SailorUtils.logWarnWithTagCopy(TAG + "SLLogger.info", showDate);

        // 同一天 show 出来了, 那直接略过
        if (showDate.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()))) {
            SailorUtils.logWarnWithTagCopy(TAG, "当天已经弹出过隐私号校验弹窗，不执行隐私号 校验");
            return;
        }

        // The fetch runs on an IO thread and its result is handled on the main thread, because
        // that result may open a page. onError and onCompleted do nothing, so a failed fetch
        // neither prompts nor updates the cache, and because no date is recorded the next call
        // tries again.
        RequestManager.create(PrivacyPhoneApi.class).getContactMobile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse2<CourierContactInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse2<CourierContactInfo> response) {
                        // An unsuccessful response or missing data ends the check silently,
                        // leaving the cached number as it was.
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        CourierContactInfo data = response.data;
                        if (data == null) {
                            return;
                        }

                        // A contact number missing either its number or its country code counts as
                        // not set. In that case the day is recorded and the setting page is
                        // opened. Otherwise the server's number overwrites the cached outgoing
                        // number.
                        if (TextUtils.isEmpty(data.contactMobile) ||
                                TextUtils.isEmpty(data.contactCountryCode)) {
                            SailorUtils.logWarnWithTagCopy(TAG, "主叫号码为空，跳转到设置主叫号码页面");
                            // 如果主叫号码为空，则弹一个透明层的弹窗
                            // 记录当天已经弹窗了
                            String today = com.alibaba.android.bindingx.core.internal.b.formatToday(
                                    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH));
                            // Written under the same per-courier date key read at the top of this
                            // method, which is what later calls compare with today's date.
                            CourierCipStorage.getInstance().put(
                                    "privacy_num_dialog_show_date-" +
                                            CourierCipStorage.getInstance().getString("courier_id", ""), today
                            );
                            Uri.Builder builder = new Uri.Builder();
                            String baseScheme = AppUrls.scheme;
                            UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "machproalert")
                                    .appendQueryParameter("mach_bundle_name",
                                            "mach_pro_sailor_d_privacy_num_setting");

                            // Opens the alert for the privacy-number setting bundle over whichever
                            // activity is current.
                            FoundationRouter.open(MyActivityManager.INSTANCE.getCurrentActivity(),
                                    builder.build().toString());
                        } else {
                            updateCachedOutgoingPhone(data.contactCountryCode, data.contactMobile);
                        }
                    }
                });
    }

    /**
     * Installs one handler with two callbacks: onCallPhone chooses how to place a call, and
     * onOpenAudioPage records an audio contact in the contact history.
     */
    public final void registerCallPhoneListener() {
        SailorUtils.logWarnWithTagCopy(TAG, "registerIMCallPhoneListener");
        ImSdkManager.getInstance().setListener(new ImSdkManager.ImSessionHandle() {
            @Override
            public void onCallPhone(String phoneNum, IMDeliveryTaskInfo imDeliveryTaskInfo,
                                    PhoneChannelCheck checker) {
                // 上报拨打电话图标的点击
                if (imDeliveryTaskInfo != null) {
                    // Tap counts are reported per waybill and courier only when task info is
                    // present.
                    HashMap<String, String> t = new HashMap<>();
                    t.put("waybillId", String.valueOf(imDeliveryTaskInfo.deliveryTaskId));
                    t.put("courierId", String.valueOf(CourierManageModel.getInstance().getCourierId()));

                    CourierMonitor.getInstance().reportCount(
                            "callPhoneIconTapCount",
                            t);
                }

                // Saved first because every dialRealNumber path below reads callListener.
                PrivacyPhoneModel.this.callListener = checker;
                SailorUtils.logWarnWithTagCopy(TAG, "registerIMCallPhoneListener call, phoneNum：" + phoneNum +
                        ", deliveryTaskId：" + imDeliveryTaskInfo.deliveryTaskId + ", channelList：" + ImSessionStarter.getInstance().getPendingList());
                // The checks run in a fixed order and the first one that matches decides. The
                // order is service availability "3" (also the default when nothing is stored),
                // then the local switch, then the user's protection flag, then missing privacy
                // info, then a cached number that differs from the task's, then expiry. Only a
                // task that passes all of them reaches dialWithPrivacyInfo.
                if ("3".equals(
                        CourierCipStorage.getInstance().getString(
                                "SLPrivacyNumServiceAvailabilityKey",
                                "3"))) {
                    // 服务降级，直接拨打真实号码
                    SailorUtils.logWarnWithTagCopy(TAG, "隐私号服务降级，拨打真实号码");
                    dialRealNumber(phoneNum, String.valueOf(imDeliveryTaskInfo.deliveryTaskId));
                    return;
                }

                // Local switch with default false: when it is off or absent every call goes to the
                // real number.
                if (!CourierConfig.getInstance().getBoolean("privacyNumSwitch", false)) {
                    // 端上 horn 降级
                    SailorUtils.logWarnWithTagCopy(TAG, "隐私号端上Horn开关降级，拨打真实号码");
                    dialRealNumber(phoneNum, String.valueOf(imDeliveryTaskInfo.deliveryTaskId));
                    return;
                }

                // This path passes "0" instead of the delivery task id to dialRealNumber, and that
                // is the id its contact-history record is stored under.
                if (imDeliveryTaskInfo.userOpenPhoneProtect == 0) {
                    SailorUtils.logWarnWithTagCopy(TAG, "用户没有开启隐私号码保护，拨打真实号码");
                    dialRealNumber(phoneNum, "0");
                    return;
                }

                // With no privacy info on the task, the rebind uses resultCode "3001" and the
                // number from resolveCallPhone: the cached outgoing number, else the courier's
                // registered number. The real number is dialed only when neither exists.
                if (imDeliveryTaskInfo.privacyPhoneInfo == null) {
                    // 端上用缓存中的号码去重新绑定隐私号（如果没有的话，则直接拨打电话）
                    SailorUtils.logWarnWithTagCopy(TAG, "隐私号信息为空，使用缓存中的号码重新绑定隐私号");
                    PhoneInfo phoneInfo = resolveCallPhone(PrivacyPhoneModel.this);
                    if (phoneInfo != null) {
                        SailorUtils.logWarnWithTagCopy(TAG, "隐私号信息为空，重新绑定隐私号");
                        bindPrivacyPhone(PrivacyPhoneModel.this,
                                phoneNum,
                                phoneInfo.countryCode,
                                phoneInfo.phoneNumber,
                                String.valueOf(imDeliveryTaskInfo.deliveryTaskId),
                                "3001",
                                imDeliveryTaskInfo.platformOrderId);
                    } else {
                        SailorUtils.logWarnWithTagCopy(TAG, "隐私号信息为空，拨打真实号码");
                        dialRealNumber(phoneNum, String.valueOf(imDeliveryTaskInfo.deliveryTaskId));

                    }
                    return;
                }


                // When a number is cached, any mismatch with the task's courierCallPhone triggers
                // a "3002" rebind to the cached number. A mismatch is a missing object, an empty
                // field, or a different number or country code, for example cached 81234567
                // against 91234567 on the task. With nothing cached this check is skipped.
                if (getCachedOutgoingPhone() != null) {
                    PhoneInfo courierCallPhone = imDeliveryTaskInfo.privacyPhoneInfo.courierCallPhone;
                    PhoneInfo cachedPhone = getCachedOutgoingPhone();
                    if (courierCallPhone == null || cachedPhone == null
                            || TextUtils.isEmpty(courierCallPhone.phoneNumber)
                            || !courierCallPhone.phoneNumber.equals(cachedPhone.phoneNumber)
                            || TextUtils.isEmpty(courierCallPhone.countryCode)
                            || !courierCallPhone.countryCode.equals(cachedPhone.countryCode)) {
                        SailorUtils.logWarnWithTagCopy(TAG, "之前设置过主叫号码，且主叫号码和接口的不一致，则重新绑定");
                        bindPrivacyPhone(PrivacyPhoneModel.this,
                                phoneNum,
                                getCachedOutgoingPhone().countryCode,
                                getCachedOutgoingPhone().phoneNumber,
                                String.valueOf(imDeliveryTaskInfo.deliveryTaskId),
                                "3002",
                                imDeliveryTaskInfo.platformOrderId);
                        return;
                    }
                }

                // An expired binding is renewed with resultCode "3003" by the same number choice
                // as the missing-info case. expiredTime and the clock value are compared directly,
                // so both have to be in milliseconds.
                if (imDeliveryTaskInfo.privacyPhoneInfo.expiredTime < ServerClock.currentTimeMillis()) {
                    SailorUtils.logWarnWithTagCopy(TAG, "隐私号过期，重新绑定");
                    // 重新绑定隐私号码
                    PhoneInfo phoneInfo = resolveCallPhone(PrivacyPhoneModel.this);
                    if (phoneInfo != null) {
                        SailorUtils.logWarnWithTagCopy(TAG, "重新绑定隐私号");
                        bindPrivacyPhone(PrivacyPhoneModel.this,
                                phoneNum,
                                phoneInfo.countryCode,
                                phoneInfo.phoneNumber,
                                String.valueOf(imDeliveryTaskInfo.deliveryTaskId),
                                "3003",
                                imDeliveryTaskInfo.platformOrderId);
                    } else {
                        SailorUtils.logWarnWithTagCopy(TAG, "隐私号信息为空，拨打真实号码");
                        dialRealNumber(phoneNum, String.valueOf(imDeliveryTaskInfo.deliveryTaskId));
                    }
                    return;
                }

                // Every check passed, so the binding already on the task is used as it is.
                dialWithPrivacyInfo(
                        PrivacyPhoneModel.this,
                        phoneNum,
                        String.valueOf(imDeliveryTaskInfo.deliveryTaskId),
                        imDeliveryTaskInfo.platformOrderId,
                        imDeliveryTaskInfo.privacyPhoneInfo);
            }

            @Override
            public void onOpenAudioPage(ProcessResult result) {
                // A null result records nothing.
                if (result == null) {
                    SailorUtils.logWarnWithTagCopy(TAG, "openAudioPage result == null");
                    return;
                }

                SailorUtils.logWarnWithTagCopy(TAG, "openAudioPage addContactCustomerPhoneRecord: " +
                        result.getTaskId() + " source = " + result.getSource());
                // Audio contacts are recorded with type 3 and the result's own source, while
                // real-number dials use type 1 with "im_page".
                ContactHistoryModel.addContactCustomerPhoneRecord(result.getTaskId(),
                        new ContactHistoryRecord(3, result.getSource()));
            }
        });
    }

    public static void dialWithPrivacyInfo(PrivacyPhoneModel model,
                                           String phoneNum,
                                           String deliveryTaskId,
                                           String platformOrderId,
                                           PrivacyPhoneInfo privacyPhoneInfo) {
        // 覆盖打电话的流程，首先拨打隐私号码
        if (privacyPhoneInfo == null || privacyPhoneInfo.courierCallPhone == null) {
            SailorUtils.logWarnWithTagCopy(TAG, "隐私号信息为空，拨打真实号码");
            model.dialRealNumber(phoneNum, deliveryTaskId);
            return;
        }

        // The backup privacy number replaces phoneX when availability is "2" or phoneX lacks a
        // number or country code. For example, a phoneX with an empty countryCode leads to
        // backupPrivacyPhone when one exists, otherwise to the real number.
        if ("2".equals(
                CourierCipStorage.getInstance().getString(
                        "SLPrivacyNumServiceAvailabilityKey",
                        "3"))
                || (privacyPhoneInfo.phoneX == null || TextUtils.isEmpty(privacyPhoneInfo.phoneX.phoneNumber)
                || TextUtils.isEmpty(privacyPhoneInfo.phoneX.countryCode))) {
            if (privacyPhoneInfo.backupPrivacyPhone != null) {
                // 服务降级，则使用备用隐私号
                SailorUtils.logWarnWithTagCopy(TAG, "隐私号服务降级，使用备用隐私号");
                openPrivacyAlert(
                        privacyPhoneInfo,
                        privacyPhoneInfo.backupPrivacyPhone,
                        deliveryTaskId,
                        platformOrderId,
                        phoneNum);
            } else {
                // 拨打真实号码
                SailorUtils.logWarnWithTagCopy(TAG, "隐私号服务降级，使用真实号码");
                model.dialRealNumber(phoneNum, deliveryTaskId);
            }
        } else {
            // Normal case: the bound privacy number phoneX goes to the confirmation page.
            if (privacyPhoneInfo.phoneX != null) {
                SailorUtils.logWarnWithTagCopy(TAG, "隐私号服务正常，使用隐私号");
                openPrivacyAlert(
                        privacyPhoneInfo,
                        privacyPhoneInfo.phoneX,
                        deliveryTaskId,
                        platformOrderId,
                        phoneNum);
            } else {
                // 发生了隐私号为空的情况
                SailorUtils.logWarnWithTagCopy(TAG, "隐私号服务正常，但数据为空，使用真实号码");
                model.dialRealNumber(phoneNum, deliveryTaskId);
            }
        }
    }

    /**
     * 打开隐私号拨打确认弹窗
     *
     * @param privacyPhoneInfo 隐私号码服务
     * @param receivePhone     要拨打的隐私号码
     */
    public static void openPrivacyAlert(PrivacyPhoneInfo privacyPhoneInfo, PhoneInfo receivePhone,
                                        String deliveryTaskId, String platformOrderId, String phoneNum) {
        // The courier's calling number, the privacy number to dial, the real number and both ids
        // are packed into one JSON string in the route's "data" parameter. Any exception while
        // building it or opening the route is only logged, so that call attempt neither shows the
        // page nor dials.
        try {
            // 打开透明层校验之后再走打电话流程
            JSONObject data = new JSONObject();
            // courierCallPhone must be non-null here; dialWithPrivacyInfo checks this before
            // calling.
            data.put("courierCountryCode", privacyPhoneInfo.courierCallPhone.countryCode);
            data.put("courierPhoneNumber", privacyPhoneInfo.courierCallPhone.phoneNumber);
            data.put("privacyCountryCode", receivePhone.countryCode);
            data.put("privacyPhoneNumber", receivePhone.phoneNumber);
            data.put("deliveryTaskId", deliveryTaskId);
            data.put("platformOrderId", platformOrderId);
            data.put("realPhoneNum", phoneNum);
            data.put("callEntry", "im_page");
            data.put("haveimEntrance", "true");

            ArrayList pendingList = (ArrayList) ImSessionStarter.getInstance().getPendingList();
            // The page is allowed to offer the real number only when the IM pending channel list
            // contains "phone". The flag is passed as the string "true" or "false", like
            // haveimEntrance.
            data.put("realPhoneEnabled", String.valueOf(pendingList.contains("phone")));

            String baseScheme = AppUrls.scheme;
            Uri.Builder builder = new Uri.Builder()
                    .scheme("sailord")
                    .authority("app.example")
                    .path("machproalert")
                    .appendQueryParameter("mach_bundle_name",
                            "mach_pro_sailor_d_order_privacy_num")
                    .appendQueryParameter("data", data.toString());

            FoundationRouter.open(MyActivityManager.INSTANCE.getCurrentActivity(),
                    builder.build().toString());

        } catch (Exception e) {
            SailorUtils.logWarnFormattedDefault(TAG, e);
        }
    }

    public final void dialRealNumber(String phoneNum, String deliveryTaskId) {
        // The IM checker can veto every real-number dial, and in that case nothing is dialed or
        // recorded.
        if (!callListener.isPhoneChannelAvailable()) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in, so the courier still confirms
        // the call there.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
        // Without a current activity the dialer is not opened and no contact-history record is
        // added.
        if (activity != null) {
            activity.startActivity(intent);
            ContactHistoryModel.addContactCustomerPhoneRecord(deliveryTaskId,
                    new ContactHistoryRecord(1, "im_page"));
        }
    }

    public static void bindPrivacyPhone(PrivacyPhoneModel model,
                                        String phoneNum,
                                        String bindCountryCode, String bindNum,
                                        String deliveryTaskId, String resultCode,
                                        String platformOrderId) {
        // Sends the number to bind and the reason code to the server on an IO thread.
        // RebindSubscriber gets the result on the main thread and receives phoneNum, the
        // customer's real number, for its fallback dial.
        RequestManager.create(PrivacyPhoneApi.class)
                .rebindPrivacyPhone(bindCountryCode, bindNum, deliveryTaskId, resultCode, platformOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RebindSubscriber(model, phoneNum, deliveryTaskId, resultCode, platformOrderId));
    }

    /**
     * Prefers the cached outgoing number over the courier's registered mobile and country code,
     * and returns null only when there is no cached value and no courier.
     */
    public static PhoneInfo resolveCallPhone(PrivacyPhoneModel model) {
        PhoneInfo outgoingPhone = getCachedOutgoingPhone();
        CourierInfo courier = CourierManageModel.getInstance().getCourier();
        PhoneInfo courierPhone = null;
        if (courier != null) {
            courierPhone = new PhoneInfo();
            courierPhone.phoneNumber = courier.mobile;
            courierPhone.countryCode = courier.countryCode;
        }

        PhoneInfo phoneInfo = null;
        if (outgoingPhone != null) {
            phoneInfo = outgoingPhone;
            SailorUtils.logWarnWithTagCopy(TAG, "使用缓存中的号码重新绑定隐私号");
        } else if (courierPhone != null) {
            phoneInfo = courierPhone;
            SailorUtils.logWarnWithTagCopy(TAG, "缓存中的号码为空，使用注册的号码重新绑定隐私号");
        }

        return phoneInfo;
    }

    /**
     * 更新本地缓存的主叫号码
     *
     * @param receivePhone 主叫号码
     */
    public static void updateCachedOutgoingPhone(String countryCode, String receivePhone) {
        // Overwrites any earlier value under the current courier's key with the pair serialized as
        // PhoneInfo JSON, in the same "mach" storage channel that getCachedOutgoingPhone reads.
        // Nothing is validated here, so the broadcast receiver and the contact fetch filter out
        // empty values before calling.
        SailorUtils.logWarnWithTagCopy(TAG, "更新本地主叫号码缓存:" + getOutgoingPhoneKey() +
                countryCode + " " + receivePhone);
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.countryCode = countryCode;
        phoneInfo.phoneNumber = receivePhone;
        CipStorage storage = CipStorage.getInstance(PushLogger.getContext(), 1, "mach");
        storage.setString(getOutgoingPhoneKey(),
                GsonUtils.newGson().toJson(phoneInfo));
    }

    /**
     * 获取本地缓存的主叫号码
     *
     * @return 本地缓存的主叫号码
     */
    public static PhoneInfo getCachedOutgoingPhone() {
        CipStorage storage = CipStorage.getInstance(PushLogger.getContext(), 1, "mach");
        // An absent or empty stored value returns null, which callers treat as no outgoing number
        // set. Each call reads storage and logs again, and onCallPhone may call this several times
        // for one call attempt.
        String cachedPhone = storage.getString(getOutgoingPhoneKey(), "");
        SailorUtils.logWarnWithTagCopy(TAG, "获取主叫号码的缓存数据: key " + getOutgoingPhoneKey() + " " + cachedPhone);
        if (TextUtils.isEmpty(cachedPhone)) {
            return null;
        }
        return new Gson().fromJson(cachedPhone, PhoneInfo.class);
    }
}
