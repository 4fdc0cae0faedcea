/*
 * Handles helmet collisions behind a scene config switch and a protocol version check: firmware
 * collision or fall reports become an event id, a monitoring point and a downlink command posted
 * on the event bus. initMain clears cached accident files and subscribes to helmetCollision bus
 * events. Each bus event is logged as stage 5 and, when the SOS switch and the event's showSos
 * flag allow it, handed to the registered callback. queryCollisionPrivacyProtocol asks the server
 * whether video collection is authorised, stores the answer and, if it is not, opens a privacy
 * page up to a configured number of times. One shared instance comes from getInstance, and its
 * mHelmetAccidentConfig feeds every switch check.
 */
package com.meituan.banma.smarthelmet.accident;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.banma.smarthelmet.HelmetBleManager;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.meituan.banma.smarthelmet.accident.api.AccidentApi;
import com.meituan.banma.smarthelmet.accident.bean.AccidentEventBean;
import com.meituan.banma.smarthelmet.accident.bean.AccidentProtocolAuth;
import com.meituan.banma.smarthelmet.bean.HelmetConfigFuncBean;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.net.BaseNetError;
import com.meituan.banma.smarthelmet.net.BaseSubscriber;
import com.meituan.banma.smarthelmet.net.RetrofitManager;
import com.meituan.banma.smarthelmet.threshold.HelmetAccidentConfig;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AccidentManager implements Handler.Callback {

    /**
     * Same string as the bus topic subscribed in registerCollisionEvent and as
     * AccidentMonitor.KEY_COLLISION_EVENT.
     */
    public static final String ACCIDENT_SCENE = "helmetCollision";
    // 事故场景Token
    public static final String ACCIDENT_SCENE_TOKEN = "YOUR_ACCIDENT_SCENE_TOKEN";

    private static final String TAG = "AccidentManager";

    /**
     * Set through setCallback and invoked only from handleCollisionEvent for SOS events; it may
     * stay null, which that method checks before calling.
     */
    private IAccidentCallback mAccidentCallback;

    // 撞击感知数据收集策略的开关
    @SceneBind
    public HelmetAccidentConfig mHelmetAccidentConfig;

    // helmet固件上报的撞击事件类型，碰撞
    private static final int HELMET_COLLISION_EVENT_TYPE = 4;
    // helmet固件上报的撞击事件类型，坠落
    private static final int HELMET_FALL_EVENT_TYPE = 9;

    // 是否展示SOS弹框字段
    private static final String COLLISION_SHOW_SOS = "1";
    private static final String COLLISION_SHOW_SOS_KEY = "showSos";

    // 是否收集视频、音频、图像文件字段
    private static final String COLLISION_COLLECT_DATA_KEY = "dataCollectType";
    private static final String COLLISION_COLLECT_MEDIA_DATA = "1";
    private static final String COLLISION_COLLECT_AUDIO_DATA = "2";

    /**
     * Taken from the firmware eventTimestamp in collisionJudge and used to build the event id.
     */
    private long mCollisionTime = 0L;

    /**
     * Bit mask of the COLLECT_*_STEP values below; it is reset to COLLECT_DEFAULT at each new
     * firmware collision.
     */
    private int mCollectStep = COLLECT_DEFAULT;

    /**
     * Id of the last bus collision event, or the literal "collisionId" when that event carried
     * none; collisionJudge only logs it, so its log shows the previous bus event's id.
     */
    private String mCollisionId = "collisionId";
    /**
     * The four step values are distinct powers of two, so adding distinct steps builds a mask:
     * front picture (1) plus back picture (4) gives 5.
     */
    private static final int COLLECT_FRONT_CAMERA_PIC_STEP = 1;
    private static final int COLLECT_FRONT_CAMERA_VIDEO_STEP = 1 << 1;
    private static final int COLLECT_BACK_CAMERA_PIC_STEP = 1 << 2;
    private static final int COLLECT_BACK_CAMERA_VIDEO_STEP = 1 << 3;
    private static final int COLLECT_DEFAULT = 0;

    /**
     * Synchronized so that concurrent additions are not lost. COLLECT_DEFAULT (0) clears the mask
     * and any other value is added to it, so each step should be added at most once to keep the
     * bits readable.
     */
    private synchronized void updateCollectStep(int step) {
        if (step == COLLECT_DEFAULT) {
            mCollectStep = COLLECT_DEFAULT;
        } else {
            mCollectStep += step;
        }
    }

    private static final int MSG_ACTION_FRONT_CAMERA_OCC_CHECK = 0;
    private static final int MSG_ACTION_BACK_CAMERA_OCC_CHECK = 1;
    private static final int MSG_ACTION_FRONT_CAMERA_COLLECT_DATA = 2;
    private static final int MSG_ACTION_BACK_CAMERA_COLLECT_DATA = 3;
    private static final int MSG_ACTION_STOP_RECORD = 4;

    /**
     * Returns true for every message, marking it handled without reading msg.what.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    /**
     * SceneBinding.bind runs inside the constructor, so it has run before getInstance hands out
     * the instance.
     */
    private AccidentManager() {
        // 绑定场景策略
        SceneBinding.bind(this);
    }

    public static AccidentManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class,
     * under class-initialisation locking.
     */
    public static class SingletonHolder {
        static final AccidentManager INSTANCE = new AccidentManager();

        private SingletonHolder() {
        }
    }

    @SuppressLint("WrongConstant")
    public void collisionJudge(PacketPayload.HelmetInfo helmetInfo) {
        if (!isAccidentSwitchOn()) {
            HelmetManager.getInstance().log(TAG, "isAccidentSwitchOn = false");
            return;
        }

        // 普通碰撞、下坠离手事件
        if (helmetInfo != null &&
                (helmetInfo.report_type == HELMET_COLLISION_EVENT_TYPE || helmetInfo.report_type == HELMET_FALL_EVENT_TYPE)) {
            // Clears the collection mask so that steps from an earlier collision do not carry into
            // this one.
            updateCollectStep(COLLECT_DEFAULT);
            // 生成唯一collision id
            mCollisionTime = helmetInfo.eventTimestamp;
            // The id combines the helmet's Bluetooth serial, the user id as a string and the event
            // timestamp, and it is reused for the monitoring point and the downlink command below.
            String eventId = AccidentEventBean.generateEventDataId(LocalHelmetData.getInstance().getBluetoothSn(),
                    String.valueOf(HelmetManager.getInstance().getConfig().getUserId()),
                    mCollisionTime
            );
            HelmetManager.getInstance().log(TAG, "happen collision, collisionTime:"
                    + helmetInfo.eventTimestamp + ", mCollectStep:" + mCollectStep
                    + ", mCollisionId:" + mCollisionId);

            HelmetManager.getInstance().report(
                    "collisionJudge", new HashMap<>());

            // Stage "1" marks a collision reported by the firmware; the switch string reads, for
            // example, "110" for aware on, SOS on, media off.
            AccidentMonitor.reportCollisionEvent(
                    eventId,
                    mCollisionTime,
                    "1",
                    switchState());

            // 硬件透传指令
            HashMap<String, Object> params = new HashMap<>(4);
            // Every value is turned into a String by appending "", and eventSummary, timestamp and
            // type are copied straight from the firmware info into the helmetDownlinkCmd event.
            params.put("cmd", "0xE0");
            params.put("eventSummary", helmetInfo.eventSummary + "");
            params.put("eventTimestamp", helmetInfo.eventTimestamp + "");
            params.put("eventType", helmetInfo.report_type + "");
            params.put("eventId", eventId);

            MatrixEventBus.getInstance().postEvent(new MatrixAlgEvent("helmetDownlinkCmd", params));
        }
    }

    /**
     * Bus collision events reach handleCollisionEvent only after this runs, since the subscription
     * is made only here; cached accident files are cleared first.
     */
    public void initMain() {
        // 清除缓存数据
        AccidentFileManager.getInstance().cleanAccidentFile();
        // 注册碰撞事件监听
        registerCollisionEvent();
    }

    /**
     * Both conditions must hold: config ACCIDENT_AWARE_SWITCH equal to 1, and HelmetBleManager
     * reporting the protocol above "4.2".
     */
    public boolean isAccidentSwitchOn() {
        return getInstance().mHelmetAccidentConfig.ACCIDENT_AWARE_SWITCH == 1 &&
                HelmetBleManager.getInstance().isProtocolAboveVersion("4.2");
    }

    /**
     * Runs four gates in order before any network call: switch on, policy text present, no local
     * authorisation, and dialog count below ACCIDENT_PRIVACY_POLICY_DG_SHOW_TIME. With a limit of
     * 3 and a stored count of 3, the check 3 >= 3 stops here.
     */
    public void queryCollisionPrivacyProtocol(HelmetConfigFuncBean helmetConfigFuncBean) {
        if (!isAccidentSwitchOn()) {
            LogUtils.d(TAG, "queryCollisionPrivacyProtocol() accident aware switch is off");
            return;
        }
        // 没有隐私协议则不处理
        if (helmetConfigFuncBean == null ||
                helmetConfigFuncBean.basicConfig == null ||
                TextUtils.isEmpty(helmetConfigFuncBean.basicConfig.privacyPolicy)) {

            LogUtils.d(TAG,
                    "queryCollisionPrivacyProtocol() no privacyPolicy");
            return;
        }
        // 本地已有授权
        if (LocalHelmetData.getInstance().helmetAccidentProtocolAuth()) {
            LogUtils.d(TAG,
                    "queryCollisionPrivacyProtocol() has auth");
            return;
        }
        // 弹框次数限制
        if (LocalHelmetData.getInstance().helmetCollisionSosDgShowTime() >= getInstance().mHelmetAccidentConfig.ACCIDENT_PRIVACY_POLICY_DG_SHOW_TIME) {
            LogUtils.d(TAG,
                    "queryCollisionPrivacyProtocol() over time");
            return;
        }
        // Captured as final so the anonymous subscriber can use it when the response arrives on
        // the main thread.
        final String privacyPolicy = helmetConfigFuncBean.basicConfig.privacyPolicy;
        // 查询服务器获取视频采集授权
        RetrofitManager.getService(AccidentApi.class).queryPrivacyProtocol()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<AccidentProtocolAuth>() {
            @Override
            public void onRequestSuccess(BaseResponse2<AccidentProtocolAuth> baseResponse) {
                // The server answer overwrites the local authorisation flag whether or not it is
                // 1; a null data body leaves local state unchanged and shows nothing.
                AccidentProtocolAuth protocolAuth = baseResponse.data;
                if (protocolAuth != null) {
                    LocalHelmetData.getInstance().saveHelmetAccidentProtocolAuth(protocolAuth.videoAuthZ);
                    // 未授权则展示隐私协议弹框
                    if (protocolAuth.videoAuthZ != 1) {
                        // Any value other than 1, including 0, counts as not authorised.
                        showPrivacyProtocolDialog(privacyPolicy);
                    }
                }
            }

            @Override
            public void onRequestFailed(BaseNetError baseNetError, BaseResponse2<AccidentProtocolAuth> baseResponse) {
                // A failed query is only logged, with no retry and no dialog.
                LogUtils.d(TAG,
                        "queryCollisionPrivacyProtocol()  failed,error code:" + baseNetError.code);

            }
        });
    }

    /**
     * 弹框提示隐私协议
     */
    private void showPrivacyProtocolDialog(String privacyPolicy) {
        if (TextUtils.isEmpty(privacyPolicy)) {
            LogUtils.d(TAG, "showPrivacyProtocolDialog() no privacyPolicy");
            return;
        }
        // A helmet counts as bound only when both the Bluetooth serial and the MAC are stored;
        // otherwise nothing opens and the count stays unchanged.
        if (TextUtils.isEmpty(LocalHelmetData.getInstance().getBluetoothSn())
                || TextUtils.isEmpty(LocalHelmetData.getInstance().getBluetoothMac())) {
            LogUtils.d(TAG, "showPrivacyProtocolDialog() helmet no bind before");
            return;
        }

        // 记录弹框展示次数
        int showTime = LocalHelmetData.getInstance().helmetCollisionSosDgShowTime();
        // The count is raised before the page opens, so it counts open attempts, which
        // queryCollisionPrivacyProtocol compares with the configured limit.
        LocalHelmetData.getInstance().saveHelmetCollisionSosDgShowTime(showTime + 1);

        // 打开隐私协议页面
        HashMap<String, Object> privacyData = new HashMap<>();
        privacyData.put("privacyPolicy", privacyPolicy);
        // HELMET_NEW_MRN_SWITCH equal to 1 selects the new route, and any other value keeps the
        // older one; both get the same policy text.
        if (HelmetModel.getInstance().helmetWearConfig.HELMET_NEW_MRN_SWITCH == 1) {
            BanmaRouter.open("banma_helmet_privacy_new", privacyData);
        } else {
            BanmaRouter.open("banma_helmet_privacy", privacyData);
        }
    }

    /**
     * Exact, case-sensitive match of Build.MODEL against each configured model; a null or empty
     * list blocks no device.
     */
    private boolean isInBlackList() {
        if (mHelmetAccidentConfig.BLACK_DEVICE_MODEL != null && mHelmetAccidentConfig.BLACK_DEVICE_MODEL.length > 0) {
            for (int index = 0; index < mHelmetAccidentConfig.BLACK_DEVICE_MODEL.length; index++) {
                if (Build.MODEL.equals(mHelmetAccidentConfig.BLACK_DEVICE_MODEL[index])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Concatenates the three switch ints in a fixed order (aware, SOS dialog, media collection);
     * values 1, 0, 1 give "101".
     */
    private String switchState() {
        String state = "";
        state += mHelmetAccidentConfig.ACCIDENT_AWARE_SWITCH;
        state += mHelmetAccidentConfig.ACCIDENT_SOS_DG_SWITCH;
        state += mHelmetAccidentConfig.ACCIDENT_MEDIA_DATA_COLLECT_SWITCH;
        return state;
    }

    private void registerCollisionEvent() {
        HelmetManager.getInstance().log(TAG, "registerCollisionEvent()");
        // The topic matches ACCIDENT_SCENE; errors from the stream go to the second action and are
        // only logged.
        MatrixEventBus.getInstance().getWriteObservable(MatrixReportEvent.class, "helmetCollision")
                .subscribe(new Action1<MatrixReportEvent>() {
                    @Override
                    public void call(MatrixReportEvent event) {
                        HelmetManager.getInstance().log(TAG, "receive helmetCollision event "
                                + (event != null ? IotJson.toJson(event) : ""));

                        // eventId is used only when it is a String; otherwise the id falls back to
                        // the literal "collisionId", so the monitoring point still carries an id.
                        if (event != null && event.ext != null && event.ext.get("eventId") instanceof String) {
                            mCollisionId = (String) event.ext.get("eventId");
                        } else {
                            mCollisionId = "collisionId";
                        }

                        // Stage "5" marks the bus event and is timestamped in seconds (AppClock
                        // milliseconds divided by 1000), whereas stage "1" uses the firmware
                        // timestamp.
                        AccidentMonitor.reportCollisionEvent(
                                mCollisionId,
                                AppClock.currentTimeMillis() / 1000,
                                "5",
                                switchState());

                        // Called even for a null event, since handleCollisionEvent does its own
                        // null and switch checks.
                        handleCollisionEvent(event);

                        HelmetManager.getInstance().report("matrixCollisionEvent", new HashMap<>());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.et(TAG, throwable);
                    }
                });
    }

    /**
     * 处理撞击事件
     */
    private void handleCollisionEvent(MatrixReportEvent event) {
        // Checked again here because bus events arrive without passing collisionJudge's gate.
        if (!isAccidentSwitchOn()) {
            return;
        }
        // Exceptions are caught and logged here, so they do not escape into the bus subscription's
        // call.
        try {
            if (event == null || event.ext == null) {
                LogUtils.e(TAG, "matrixReportEvent event is illegal!");
                return;
            }
            // SOS弹框
            if (mHelmetAccidentConfig.ACCIDENT_SOS_DG_SWITCH == 1 &&
                    event.ext.get(COLLISION_SHOW_SOS_KEY) instanceof String &&
                    COLLISION_SHOW_SOS.equals((String) event.ext.get(COLLISION_SHOW_SOS_KEY))) {

                // The SOS path needs the config SOS switch at 1 and ext showSos equal to the
                // String "1"; a numeric 1 in ext fails the instanceof check and is ignored.
                if (mAccidentCallback != null) {
                    mAccidentCallback.handleAccident(event);
                }
                return;
            }
        } catch (Throwable throwable) {
            LogUtils.et(TAG, throwable);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops SOS delivery.
     */
    public void setCallback(IAccidentCallback callback) {
        mAccidentCallback = callback;
    }

    public interface IAccidentCallback {
        /**
         * Receives the whole bus event, ext map included, once the SOS conditions pass.
         */
        void handleAccident(MatrixReportEvent event);
    }

}
