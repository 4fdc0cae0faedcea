/*
 * Exposes courier waybill actions to Mach JS pages. The plain event methods forward a waybill ID
 * to AppUtils2, while the arrive and fetch taps decide whether the courier is close enough. Those
 * taps record clicks, then processBluetoothArrive picks a path: a recent beacon result through
 * judgeByBluetooth, a permission or Bluetooth-switch prompt that resumes later from a callback, or
 * the GPS fallback in judgeByGPS. The paths answer the JS callBack with a code built by
 * getCallBackParams and then send per-waybill monitor reports. The arrive-at-customer tap instead
 * answers synchronously with a GPS-only check.
 */
package com.sankuai.sailor.homepage.mach.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.AppHelpers;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.facebook.react.views.image.d;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.PermissionService;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.waybill.data.IotDetectResult;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;
import com.sankuai.sailor.base.BaseMatrixActivity;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.LocationCache;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.manager.InaccuratePositionManager;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatrixModule extends MPModule {
    public MatrixModule(MPContext mpContext) {
        super(mpContext);
    }
    /**
     * Operation types carried through the flow and reported as operationType: 0 is arrive at shop,
     * 1 is fetch and 2 is deliver. Only TYPE_FETCH changes the GPS radius, and only TYPE_DELIVER
     * changes the GPS point count.
     */
    private static final int TYPE_ARRIVE = 0;
    private static final int TYPE_FETCH = 1;
    private static final int TYPE_DELIVER = 2;
    /**
     * Age limit, in seconds, for a beacon result in isValid.
     */
    private static final int VALID_TIME = 180;

    /**
     * acceptTaskSuccess
     * 接单成功
     * @param waybillIdStr 运单 ID
     */
    @JSMethod(methodName = "acceptTaskSuccess")
    public void acceptTaskSuccess(String waybillIdStr) {
        // The event methods only forward the ID; nothing is validated or returned here.
        AppUtils2.sendAcceptEvent(waybillIdStr);
    }

    /**
     * arriveTaskSuccess
     * 点击“到店”成功
     * @param waybillIdStr 运单 ID
     */
    @JSMethod(methodName = "arriveTaskSuccess")
    public void arriveTaskSuccess(String waybillIdStr) {
        AppUtils2.sendArriveEvent(waybillIdStr);
    }

    /**
     * 获取蓝牙权限状态
     * @return 1：有权限且蓝牙已开启 2：其他
     */
    @JSMethod(methodName = "blueToothPermission")
    public int blueToothPermission() {
        // Code 1 needs both the connect permission and the adapter switched on; any other
        // combination answers 2.
        boolean permissionOn = MatrixPermissionUtils.hasBluetoothConnectPermission(getMachContext().getContext())
                && MatrixPermissionUtils.isBluetoothEnabled();
        return permissionOn ? 1 : 2;
    }

    /**
     * cancelTaskSuccess
     * @param waybillIdStr 运单 ID
     */
    @JSMethod(methodName = "cancelTaskSuccess")
    public void cancelTaskSuccess(String waybillIdStr) {
        AppUtils2.sendCancelEvent(waybillIdStr);
    }

    /**
     * closeInaccuratePositionTip
     */
    @JSMethod(methodName = "closeInaccuratePositionTip")
    public void closeInaccuratePositionTip() {
        InaccuratePositionManager.getInstance().closeTip();
    }

    /**
     * deliveredTaskSuccess
     * 点击完成送达
     * @param waybillId 运单 ID
     */
    @JSMethod(methodName = "deliveredTaskSuccess")
    public void deliveredTaskSuccess(String waybillId) {
        AppUtils2.sendDeliveryEvent(waybillId);
    }

    /**
     * fetchTaskSuccess
     * 取餐成功
     * @param waybillIdStr 运单 ID
     */
    @JSMethod(methodName = "fetchTaskSuccess")
    public void fetchTaskSuccess(String waybillIdStr) {
        AppUtils2.sendFetchEvent(waybillIdStr);
    }

    private boolean isValid(long lastUpdateTime) {
        // The current time is reduced to whole seconds, so lastUpdateTime is compared as seconds.
        // Example: now 1,000,100 s and last 1,000,000 s gives spend 100, which is valid; spend 200
        // is too old, and a timestamp ahead of now gives a negative spend and is rejected as well.
        long spend = AppClock.currentTimeMillis() / 1000L - lastUpdateTime;
        long maxTime = VALID_TIME;
        return spend >= 0L && spend <= maxTime;
    }

    /**
     * judgeConnectShopResult
     * @param waybillIdStr 运单 ID
     * @return 1：连接商家beacon 无异常 2：连接商家beacon 异常
     */
    @JSMethod(methodName = "judgeConnectShopResult")
    public int judgeConnectShopResult(String waybillIdStr) {
        // The waybill ID must parse as a long, or Long.parseLong throws. The lookup uses
        // TYPE_DELIVER, and the returned result must be non-null because its fields are read
        // directly.
        IotDetectResult result = IotStorageHelper.vBeaconArriveDetect(Long.parseLong(waybillIdStr), TYPE_DELIVER);
        boolean detectSuccess = isValid(result.lastValidResultTime) && result.lastValidResult == 1;
        return detectSuccess ? 1 : 2;
    }

    /**
     * tapArriveAtCustomer
     * “到达客户”
     * @param param 运单 id 数组及收件人经纬度
     * @return GPS 判断 true：不在范围内 false：在范围内
     */
    @JSMethod(methodName = "tapArriveAtCustomer")
    public boolean tapArriveAtCustomer(MachMap param) {
        // A missing param answers true, which means the same as out of range.
        if (param == null) {
            return true;
        }
        List<String> waybillIds = getTaskIds(param);
        // Clicks are recorded only when IDs exist, but the distance check below runs either way.
        if (!waybillIds.isEmpty()) {
            AppUtils2.recordDeliverUserClicks(waybillIds);
        }
        // The result is inverted: true means the GPS check failed or threw, and false means a
        // recent fix was near the recipient.
        return !isArriveCustomerGPSInRadius(param);
    }

    /**
     * tapArriveAtRestaurant
     * “到达商家”
     * @param param 运单 id 数组及商家经纬度
     * @param callBack 结果回调，参考 getCallBackParams
     */
    @JSMethod(methodName = "tapArriveAtRestaurant")
    public void tapArriveAtRestaurant(final MachMap param, MPJSCallBack callBack) {
        // A missing param or an empty taskIds list answers code 0 without recording clicks.
        if (param == null) {
            callBack.invoke(getCallBackParams(0));
            return;
        }
        List<String> waybillIds = getTaskIds(param);
        if (waybillIds.isEmpty()) {
            callBack.invoke(getCallBackParams(0));
            return;
        }
        AppUtils2.recordArrivePoiClicks(waybillIds);
        processBluetoothArrive(waybillIds, TYPE_ARRIVE, param, callBack);
    }

    /**
     * Returns true only when the list is null or empty, or when every waybill has reached its
     * request limit. Each waybill still under the limit has its count raised, so every call uses
     * up one request per such waybill. Example: if A is at its limit and B is under it, B is
     * incremented and the result is false.
     */
    private boolean isHasRequestPermissionMaxTime(List<String> waybillIds) {
        boolean stop = true;
        if (waybillIds == null || waybillIds.isEmpty()) {
            return stop;
        }
        for (String waybillId : waybillIds) {
            boolean hasUserClickSuccess = MatrixPermissionUtils.isRequestLimitReached(waybillId);
            if (!hasUserClickSuccess) {
                MatrixPermissionUtils.incrementPermissionRequestCount(waybillId);
                stop = false;
            }
        }
        return stop;
    }

    /**
     * tapFetchTheMeal
     * “取餐”
     * @param param 运单 id 数组及商家经纬度
     * @param callBack 结果回调，参考 getCallBackParams
     */
    @JSMethod(methodName = "tapFetchTheMeal")
    public void tapFetchTheMeal(final MachMap param, MPJSCallBack callBack) {
        if (param == null) {
            callBack.invoke(getCallBackParams(0));
            return;
        }
        List<String> waybillIds = getTaskIds(param);
        if (waybillIds.isEmpty()) {
            callBack.invoke(getCallBackParams(0));
            return;
        }
        AppUtils2.recordFetchClicks(waybillIds);
        // This uses the same guards as tapArriveAtRestaurant. Only the recorded click and
        // TYPE_FETCH differ, and TYPE_FETCH makes judgeByGPS read fetchedOverDistance for its
        // radius.
        processBluetoothArrive(waybillIds, TYPE_FETCH, param, callBack);
    }

    @SuppressLint("WrongConstant")
    private void processBluetoothArrive(final List<String> waybillIds, final int operationType, final MachMap param, MPJSCallBack callBack) {
        // First case: with the permission granted and Bluetooth on, the flow goes straight to the
        // beacon check.
        boolean hasBluetoothPermissionAndEnabled = MatrixPermissionUtils.hasBluetoothConnectPermission(getMachContext().getContext())
                && MatrixPermissionUtils.isBluetoothEnabled();
        if (hasBluetoothPermissionAndEnabled) {
            judgeByBluetooth(waybillIds, operationType, param, callBack);
            return;
        }
        // This is checked before any prompt. Once every waybill has used up its request allowance,
        // no prompt is shown and GPS answers. Because this call raises counts, each tap that
        // reaches this point counts toward the limit, whether or not a prompt follows.
        boolean isHasRequestPermissionMaxTime = isHasRequestPermissionMaxTime(waybillIds);
        if (isHasRequestPermissionMaxTime) {
            judgeByGPS(waybillIds, operationType, param, callBack);
            return;
        }
        boolean hasBluetoothPermission = MatrixPermissionUtils.hasBluetoothConnectPermission(getMachContext().getContext());
        if (!hasBluetoothPermission) {
            PermissionService permissionGuard = Privacy.createPermissionGuard();
            Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
            // Without a live activity that is not finishing, the prompt cannot be shown, so GPS
            // answers instead.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                judgeByGPS(waybillIds, operationType, param, callBack);
                return;
            }
            permissionGuard.requestPermission(activity,
                    "BlueTooth.connect", "sailor_d_privacy_token", new PermissionResultCallback() {
                        @Override
                        public void onResult(String permission, int grantResult) {
                            // A positive grantResult is treated as granted. The flow continues
                            // into enableBluetooth first. Then, if Bluetooth is on,
                            // AppHelpers.startDaemonMatrix and restartDaemonLocation are also
                            // called.
                            if (grantResult > 0) {
                                enableBluetooth(waybillIds, operationType, param, callBack);
                                if (MatrixPermissionUtils.isBluetoothEnabled()) {
                                    AppHelpers.startDaemonMatrix(getMachContext().getContext());
                                    AppHelpers.restartDaemonLocation(getMachContext().getContext());
                                }
                            } else {
                                // On denial, GPS answers when the context is an Activity and
                                // Android reports that no rationale should be shown. Otherwise,
                                // including when the context is not an Activity, the answer is
                                // code 4.
                                if (getMachContext().getContext() instanceof Activity && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) getMachContext().getContext(), Manifest.permission.BLUETOOTH_CONNECT)) {
                                    judgeByGPS(waybillIds, operationType, param, callBack);
                                } else {
                                    callBack.invoke(getCallBackParams(4));
                                }
                            }
                        }
                    });
        } else {
            // The permission is held here, so only the adapter switch can be missing. If the
            // switch has turned on since the first check, the flow goes to the beacon check.
            boolean bluetoothEnabled = MatrixPermissionUtils.isBluetoothEnabled();
            if (!bluetoothEnabled) {
                enableBluetooth(waybillIds, operationType, param, callBack);
            } else {
                judgeByBluetooth(waybillIds, operationType, param, callBack);
            }
        }
    }

    /**
     * When the context is not a BaseMatrixActivity, no prompt can be shown, so the GPS check
     * answers instead. Otherwise the switch result resumes the flow: on leads to the beacon
     * check, off answers code 4.
     */
    private void enableBluetooth(final List<String> waybillIds, final int operationType, final MachMap param, final MPJSCallBack callBack) {
        boolean hasBluetoothEnabled = MatrixPermissionUtils.isBluetoothEnabled();
        if (hasBluetoothEnabled) {
            judgeByBluetooth(waybillIds, operationType, param, callBack);
        } else {
            if (!(getMachContext().getContext() instanceof BaseMatrixActivity)) {
                judgeByGPS(waybillIds, operationType, param, callBack);
                return;
            }
            BaseMatrixActivity activity = (BaseMatrixActivity) getMachContext().getContext();
            MatrixPermissionUtils.enableBluetoothFromActivity(activity);
            // The JS callBack is answered only from onSwitch, so the answer waits until the
            // activity reports the switch result.
            activity.setSwitchCallback(new BaseMatrixActivity.SwitchCallback() {
                @Override
                public void onSwitch(boolean open) {
                    if (open) {
                        judgeByBluetooth(waybillIds, operationType, param, callBack);
                    } else {
                        callBack.invoke(getCallBackParams(4));
                    }
                }
            });
        }
    }

    private void judgeByBluetooth(List<String> waybillIds, int operationType, MachMap param, MPJSCallBack callBack) {
        // A single waybill with a beacon result of 1 that is younger than VALID_TIME counts for
        // the whole list, and the lookup uses TYPE_DELIVER for every operation. Example: if A is
        // valid and B is stale, both get code 1; if all are stale, the flow falls through to GPS.
        boolean hasValidResult = false;
        for (String wayBillId : waybillIds) {
            IotDetectResult iotDetectResult = IotStorageHelper.vBeaconArriveDetect(Long.parseLong(wayBillId), TYPE_DELIVER);
            boolean isEffective = iotDetectResult.lastValidResult == 1 && isValid(iotDetectResult.lastValidResultTime);
            if (isEffective) {
                hasValidResult = true;
            }
        }
        if (hasValidResult) {
            callBack.invoke(getCallBackParams(1));
            // Reporting runs after the answer and its exceptions are swallowed, so a reporting
            // failure never changes or blocks the JS result. One count is sent per waybill with
            // judgeState 1.
            try {
                for (String wayBillId : waybillIds) {
                    Map<String, String> params = new HashMap<>();
                    params.put("waybillId", wayBillId);
                    params.put("operationType", operationType + "");
                    params.put("judgeState", "1");
                    params.put("senderName", String.valueOf(param.get("senderName")));
                    CourierMonitor.getInstance().reportCount("waybilloperationJudge", params);
                }
            } catch (Exception ignored) {
            }
        } else {
            judgeByGPS(waybillIds, operationType, param, callBack);
        }
    }

    private void judgeByGPS(List<String> waybillIds, int operationType, MachMap param, MPJSCallBack callBack) {
        // These defaults mean that any parse or lookup failure, such as a senderLat that is not a
        // number, answers code 3 and reports miniDistance 0.
        boolean isArriveCustomerGPSInRadius = false;
        double miniDistance = 0;
        try {
            double senderLat = Double.parseDouble(String.valueOf(param.get("senderLat")));
            double senderLng = Double.parseDouble(String.valueOf(param.get("senderLng")));
            // The radius falls back to 75. Fetch reads fetchedOverDistance instead of
            // arrivedOverDistance.
            int arriveDistance = CourierConfig.getInstance().getInt(75, "matrixConfig2/arrivedOverDistance");
            int distanceType = arriveDistance;
            if (operationType == TYPE_FETCH) {
                distanceType = CourierConfig.getInstance().getInt(75, "matrixConfig2/fetchedOverDistance");
            }
            // Arrive and fetch both get arrivedGPSPointCount here, because getLocationCount treats
            // only TYPE_DELIVER differently.
            int deliveredCount = getLocationCount(operationType);
            ArrayList deviceLocations = LocationCache.getInstance().getRecentLocations(deliveredCount);
            // Only this boolean decides between code 2 and code 3. miniDistance goes to monitoring
            // and is not sent to JS.
            isArriveCustomerGPSInRadius = d.isNearRecentFix(senderLat, senderLng, distanceType, deviceLocations);
            miniDistance = d.nearestFixDistance(senderLat, senderLng, deviceLocations);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("", "tapArriveAtRestaurant", e);
        }
        // As in judgeByBluetooth, the answer is sent first and reporting errors are swallowed.
        // judgeState mirrors the code, and miniDistance is added to each report.
        callBack.invoke(getCallBackParams(isArriveCustomerGPSInRadius ? 2 : 3));
        try {
            for (String wayBillId : waybillIds) {
                Map<String, String> params = new HashMap<>();
                params.put("waybillId", wayBillId);
                params.put("operationType", operationType + "");
                params.put("judgeState", isArriveCustomerGPSInRadius ? "2" : "3");
                params.put("senderName", String.valueOf(param.get("senderName")));
                params.put("miniDistance", String.valueOf(miniDistance));
                CourierMonitor.getInstance().reportCount("waybilloperationJudge", params);
            }
        } catch (Exception ignored) {

        }
    }

    // 0 : ban pass param 1 : bluetooth ok 2 : gps ok 3 gps fail 4 permission denied
    private MachMap getCallBackParams(int type) {
        // code is always set to the given type, but a message is added only for 0 to 4, so any
        // other value yields a map holding code alone.
        MachMap callBackParams = new MachMap();
        callBackParams.put("code", type);
        switch (type) {
            case 0:
                callBackParams.put("message", "the required parameters are: taskId and the merchant's latitude and longitude");
                break;
            case 1:
                callBackParams.put("message", "Bluetooth judgment is within the range");
                break;
            case 2:
                callBackParams.put("message", "GPS judgment is within the range.");
                break;
            case 3:
                callBackParams.put("message", "Both Bluetooth and GPS determine out of range.");
                break;
            case 4:
                callBackParams.put("message", "No matrix permission, do nothing.");
                break;
            default:
                break;
        }
        return callBackParams;
    }

    private List<String> getTaskIds(MachMap machMap) {
        List<String> ids = new ArrayList<>();
        // A missing or non-array taskIds gives an empty list, which callers treat as having no
        // IDs. Each element is stringified, so a number held as a double would read like 123.0 and
        // later fail Long.parseLong.
        Object taskIds = machMap.get("taskIds");
        if (taskIds instanceof MachArray) {
            for (Object qid : ((MachArray) taskIds).toArray()) {
                ids.add(String.valueOf(qid));
            }
        }
        return ids;
    }

    private boolean isArriveCustomerGPSInRadius(MachMap param) {
        boolean ret = false;
        try {
            // This reads the recipient's coordinates, unlike judgeByGPS, which reads the sender's.
            // The radius falls back to 150 and the point count comes from deliveredGPSPointCount.
            // Any exception leaves ret false.
            double receiverLat = Double.parseDouble(String.valueOf(param.get("recipientLat")));
            double receiverLng = Double.parseDouble(String.valueOf(param.get("recipientLng")));

            int availableDistance = CourierConfig.getInstance().getInt(150, "matrixConfig2/deliveredOverDistance");
            int deliveredCount = 0;
            deliveredCount = getLocationCount(TYPE_DELIVER);
            ArrayList deviceLocations = LocationCache.getInstance().getRecentLocations(deliveredCount);
            ret = d.isNearRecentFix(receiverLat, receiverLng, availableDistance, deviceLocations);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("", "tapArriveAtRestaurant", e);
        }
        return ret;
    }

    private int getLocationCount(int operationType) {
        // Only TYPE_DELIVER reads deliveredGPSPointCount, while arrive and fetch share
        // arrivedGPSPointCount. Both fall back to 10.
        if (operationType == TYPE_DELIVER) {
            return CourierConfig.getInstance().getInt(10, "matrixConfig2/deliveredGPSPointCount");
        }
        return CourierConfig.getInstance().getInt(10, "matrixConfig2/arrivedGPSPointCount");
    }
}
