/*
 * Exposes waybill helpers to Mach Pro scripts through JSMethod-annotated methods. Each method
 * reads its arguments from a MachMap by key and passes the work to a shared singleton: location,
 * config, contact history, new-task data or auto-accept refresh. It then returns plain values or
 * Mach collections. The module keeps no fields of its own beyond constants.
 */
package com.sankuai.sailor.homepage.mach.module;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.graphics.LogSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.networklog.Logan;
import com.sankuai.sailor.base.manager.WaybillConfirmManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.api.bean.ContactHistoryRecord;
import com.sankuai.sailor.homepage.api.model.ContactHistoryModel;
import com.sankuai.sailor.homepage.api.model.NewTaskModel;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaybillModule extends MPModule {

    private static final String TAG = "WaybillModule";

    /**
     * These are the values of the operationStatus argument to checkoutOverRange; any other value
     * falls back to the general overDistance threshold.
     */
    private static final int CHECKOUT_OVER_RANGE_ARRIVED = 1;
    private static final int CHECKOUT_OVER_RANGE_FETCH = 2;
    private static final int CHECKOUT_OVER_RANGE_DELIVERED = 3;


    public WaybillModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "checkoutOverRange")
    public boolean checkoutOverRange(MachMap options) {
        // Each threshold is read from CourierConfig with 300 as the default. All four are read on
        // every call, even though only one is used.
        int defaultRecoveryTime = CourierConfig.getInstance()
                .getInt(300, "waybill/overDistance");
        int arrivedTime = CourierConfig.getInstance()
                .getInt(300, "waybill/arrivedOverDistance");
        int fetchTime = CourierConfig.getInstance()
                .getInt(300, "waybill/fetchedOverDistance");
        int deliveredTime = CourierConfig.getInstance()
                .getInt(300, "waybill/deliveredOverDistance");

        // These casts unbox, so the script must send targetLat and targetLng as doubles and
        // operationStatus as an int; a missing key or another numeric type throws.
        double deliveryTaskLat = (double) options.get("targetLat");
        double deliveryTaskLng = (double) options.get("targetLng");
        int operationStatus = (int) options.get("operationStatus");
        LocationInfo info = CourierLocationService.getInstance().getLocationOrCached();

        // With no location, fresh or cached, the check returns true, as if the courier were in
        // range.
        if (info == null) {
            return true;
        }
        double distance = com.facebook.react.views.image.d.distanceBetween(info.getLatitude(),
                info.getLongitude(), deliveryTaskLat, deliveryTaskLng);

        // For example, status 2 with fetchedOverDistance at 300 returns true for a distance of 250
        // and false for 320; status 0 compares against overDistance instead.
        if (operationStatus == CHECKOUT_OVER_RANGE_ARRIVED) {
            LogSteps.logWithCode(arrivedTime, "arrive", TAG);
            return distance <= arrivedTime;
        } else if (operationStatus == CHECKOUT_OVER_RANGE_FETCH) {
            LogSteps.logWithCode(fetchTime, "fetch", TAG);
            return distance <= fetchTime;
        } else if (operationStatus == CHECKOUT_OVER_RANGE_DELIVERED) {
            LogSteps.logWithCode(deliveredTime, "delivered", TAG);
            return distance <= deliveredTime;
        } else {
            LogSteps.logWithCode(defaultRecoveryTime, "default", TAG);
            return distance <= defaultRecoveryTime;
        }
    }

    @JSMethod(methodName = "addContactCustomerPhoneRecord")
    public void addContactCustomerPhoneRecord(MachMap data) {
        // As in checkoutOverRange, callChannel must arrive as an int. The values are logged, then
        // stored as one record under the task id.
        String deliveryTaskId = (String) data.get("deliveryTaskId");
        int callChannel = (int) data.get("callChannel");
        String callEntry = (String) data.get("callEntry");
        SailorUtils.info(TAG, "addContactCustomerPhoneRecord deliveryTaskId:" + deliveryTaskId + " callChannel:" + callChannel + " callEntry:" + callEntry);
        ContactHistoryRecord record = new ContactHistoryRecord(callChannel, callEntry);
        ContactHistoryModel.addContactCustomerPhoneRecord(deliveryTaskId, record);
    }


    @JSMethod(methodName = "getContactCustomerPhoneRecords")
    public MachArray getContactCustomerPhoneRecords(MachMap data) {
        String deliveryTaskId = (String) data.get("deliveryTaskId");
        String contactCustomerPhoneRecords = ContactHistoryModel.getContactHistoryJson(deliveryTaskId);
        SailorUtils.info(TAG, "getContactCustomerPhoneRecords deliveryTaskId:" + deliveryTaskId + " contactCustomerPhoneRecords:" + contactCustomerPhoneRecords);
        try {
            // The stored history is a JSON array string; any parse or conversion failure is logged
            // and yields an empty MachArray.
            JSONArray jsonArray = new JSONArray(contactCustomerPhoneRecords);
            return ConvertUtils.toMachArray(jsonArray);
        } catch (Exception e) {
            SailorUtils.error(TAG, "getContactCustomerPhoneRecords error: " + Log.getStackTraceString(e));
            return new MachArray();
        }
    }

    /**
     * 返回动态化需要的新单数据
     */
    @JSMethod(methodName = "getNewWaybills")
    public MachMap getNewTaskData() {
        try {
            // Converts the last cached new-task response. If that response is missing or is not a
            // JSON object, the error is counted and logged, and the method returns null.
            JSONObject data = new JSONObject(NewTaskModel.getInstance().lastResponse);
            return ConvertUtils.toMachMap(data);
        } catch (Exception e) {
            CourierMonitor.getInstance().recordEvent("getNewTaskDataError");
            Logan.w(TAG + Log.getStackTraceString(e), 3);
        }
        return null;
    }

    @JSMethod(methodName = "closeNewWaybillPage")
    public void closeNewWaybillPage() {
        // Closing the page only asks NewTaskModel to refresh; nothing is returned to the script.
        NewTaskModel.getInstance().triggerRefresh();
    }

    @JSMethod(methodName = "getDistanceBetween")
    public int getDistanceBetween(MachMap options) {
        double deliveryTaskLat = (double) options.get("targetLat");
        double deliveryTaskLng = (double) options.get("targetLng");
        LocationInfo location = CourierLocationService.getInstance().getLocationOrCached();
        // A result of -1 tells the script that no location, fresh or cached, was available.
        if (location == null) {
            return -1;
        }
        double distance = com.facebook.react.views.image.d.distanceBetween(location.getLatitude(), location.getLongitude(), deliveryTaskLat, deliveryTaskLng);

        HashMap<String, String> map = new HashMap<>();
        map.put("distance", String.valueOf(distance));
        map.put("locationFrom", location.getLocationFrom());
        map.put("provider", location.getProvider());
        // Distances of 50 or less are counted as an accurate fix and larger ones as inaccurate,
        // each tagged with the location source and provider.
        if (distance <= 50.0) {
            CourierMonitor.getInstance().reportCount("locationAccurateByType", map);
        } else {
            CourierMonitor.getInstance().reportCount("locationInAccurateByType", map);
        }

        // The cast truncates toward zero, so 49.9 becomes 49.
        return (int) distance;
    }

    @JSMethod(methodName = "getAutoAcceptWaybills")
    public void getAutoAcceptWaybills() {
        // The three auto-accept methods only forward to WaybillConfirmManager: fetch tasks,
        // schedule a refresh, or stop it.
        WaybillConfirmManager.getInstance().fetchTasks();
    }

    @JSMethod(methodName = "startAutoAcceptRingtone")
    public void startAutoAcceptRingtone() {
        WaybillConfirmManager.getInstance().scheduleRefresh();
    }

    @JSMethod(methodName = "stopAutoAcceptRingtone")
    public void stopAutoAcceptRingtone() {
        WaybillConfirmManager.getInstance().stopRefresh();
    }

    @JSMethod(methodName = "deleteKnbImage")
    public void deleteKnbImage(MachMap options) {
        // A null map or an absent localId is ignored. Otherwise the deletion is handed to
        // ThreadUtils2 as a task instead of being done inline.
        if (options == null || options.get("localId") == null) {
            return;
        }

        String localId = (String) options.get("localId");
        ThreadUtils2.execute(new DeleteLocalImageTask(localId));
    }

    @JSMethod(methodName = "useCourierCamera")
    public boolean useCourierCamera() {
        // cameraGray works as a percentage rollout; a value of 0 disables the camera before the
        // user id is even read.
        int gray = CourierConfig.getInstance().getInt(0, "dropOffConfig/cameraGray");
        if (gray == 0) {
            return false; // 直接返回 false 不去取值
        }
        String userId = PlatformInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        // hashCode() % 100 lies in -99..99 and abs maps it to 0..99, so a gray of 100 or more
        // enables every non-empty id. For example, a hash of -1234 gives 34, which is enabled when
        // gray is above 34.
        return Math.abs(userId.hashCode() % 100) < gray;
    }
}
