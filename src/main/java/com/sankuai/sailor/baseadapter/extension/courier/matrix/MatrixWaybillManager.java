/*
 * Turns courier delivery tasks into the matrix library's WaybillData and publishes them to
 * WaybillClient as two lists: code 10 for tasks with status 20 and code 20 for tasks with status
 * 30. It also forwards matrix network traffic to the backend through MatrixRequestApi. This covers
 * abnormal-stay reports, which are sent without waiting for any outcome, and IoT data, whose
 * result is passed to a library callback. All work is in static methods and no state is shared
 * between calls. The singleton holds no fields.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.banma.matrix.IMatrix;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.waybill.WaybillClient;
import com.meituan.banma.matrix.waybill.data.BeaconInfo;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.sankuai.common.utils.MD5;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.api.MatrixRequestApi;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MatrixWaybillManager {
    /**
     * Volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    public static volatile MatrixWaybillManager instance;

    public static MatrixWaybillManager getInstance() {
        if (instance == null) {
            synchronized (MatrixWaybillManager.class) {
                if (instance == null) {
                    instance = new MatrixWaybillManager();
                }
            }
        }
        return instance;
    }


    /**
     * 上报异常停留，event.ext 中包含 deliveryTaskIdList、reportType、metric
     */
    public static void reportAbnormalStay(MatrixReportEvent event) {
        // Without an event or its ext map, nothing is sent.
        if (event != null && event.ext != null) {
            final Object deliveryTaskIdList = event.ext.get("deliveryTaskIdList");
            // Stays 0 when "reportType" is missing, of another type, or a string that fails to
            // parse. For example "7" becomes 7 and "x" leaves 0.
            int reportType = 0;
            if (event.ext.get("reportType") instanceof Number) {
                reportType = ((Number) event.ext.get("reportType")).intValue();
            } else if (event.ext.get("reportType") instanceof String) {
                String reportType1 = (String) event.ext.get("reportType");
                try {
                    reportType = Integer.parseInt(reportType1);
                } catch (NumberFormatException e) {
                    //DO NOTING.
                }
            }

            String metric = "";
            if (event.ext.get("metric") instanceof String) {
                metric = (String) event.ext.get("metric");
            }
            // The task id list is serialized as whatever object ext holds, without any type check.
            final String deliveryTaskIdsJson = GsonUtils.newGson().toJson(deliveryTaskIdList);
            MatrixRequestApi service = RequestManager.create(MatrixRequestApi.class);
            // Fire-and-forget: both the error and success handlers ignore the outcome.
            RequestManager.subscribe(
                    service.abnormalStayReport(deliveryTaskIdsJson, reportType, metric),
                    new RequestManager.QuietSubscriber<BaseResponse2<Object>>() {
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(BaseResponse2<Object> t) {
                        }
                    }, "");
        }
    }

    public static WaybillData toWaybillData(CourierTasksData.DeliveryTaskVO deliveryTaskVO) {
        WaybillData waybillData = new WaybillData();
        // Id
        waybillData.id = MatrixPermissionUtils.parseLongOrZero(deliveryTaskVO.id);
        // Status
        waybillData.status = deliveryTaskVO.status;
        waybillData.senderPoiId = MatrixPermissionUtils.parseLongOrZero(deliveryTaskVO.platformShopId);
        waybillData.senderLat = deliveryTaskVO.senderLat;
        waybillData.senderType = 2;
        waybillData.recipientType = 1;
        waybillData.senderLng = deliveryTaskVO.senderLng;
        waybillData.recipientLat = deliveryTaskVO.recipientLat;
        waybillData.recipientLng = deliveryTaskVO.recipientLng;
        // 商家地址
        waybillData.senderAddress = deliveryTaskVO.senderAddress;
        // 商家蓝牙设备
        waybillData.senderBeacons = new ArrayList<>();
        // One beacon is always added, carrying the shop's poi id. Mac and serial number stay unset
        // when the task has no shop device info.
        BeaconInfo beacon = new BeaconInfo();
        beacon.poiId = waybillData.senderPoiId;
        if (deliveryTaskVO.shopDeviceInfo != null) {
            beacon.bluetoothMac = deliveryTaskVO.shopDeviceInfo.deviceMac;
            beacon.snId = deliveryTaskVO.shopDeviceInfo.deviceSn;
        }
        waybillData.senderBeacons.add(beacon);
        // Times come from the task's status-change list in seconds, and are 0 when that status has
        // no entry.
        waybillData.acceptTime = getStatusChangeTime(deliveryTaskVO, 20);
        waybillData.fetchTime = getStatusChangeTime(deliveryTaskVO, 30);
        // ext
        final HashMap<String, Object> ext = new HashMap<>();
        // Only non-empty address fields go into ext, so absent values leave their keys out instead
        // of storing empty strings.
        if (deliveryTaskVO.recipientAddressDetail != null) {
            // mapSource
            if (!TextUtils.isEmpty(deliveryTaskVO.recipientAddressDetail.mapSource)) {
                ext.put("mapSource", deliveryTaskVO.recipientAddressDetail.mapSource);
            }
            // addrCode
            if (!TextUtils.isEmpty(deliveryTaskVO.recipientAddressDetail.addressSnapshotCode)) {
                ext.put("addrCode", deliveryTaskVO.recipientAddressDetail.addressSnapshotCode);
            }
            if (!TextUtils.isEmpty(deliveryTaskVO.recipientAddressDetail.mapPoiId)) {
                ext.put("mapPoiId", deliveryTaskVO.recipientAddressDetail.mapPoiId);
                // Hashes the city id, "&" and the map poi id. For example, city 5 and poi "abc"
                // hash "5&abc". With no map poi id, recipientAddress is left unset.
                waybillData.recipientAddress = MD5.getMessageDigest((PlatformInfo.getInstance().getCityId() + "&" + deliveryTaskVO.recipientAddressDetail.mapPoiId).getBytes());

            }


        }
        waybillData.ext = ext;
        waybillData.progress = deliveryTaskVO.progress;
        return waybillData;
    }

    /**
     * Returns the first entry whose status matches, converting milliseconds to seconds by integer
     * division, so 5500 becomes 5. It returns 0 when the list is null or has no match.
     */
    public static long getStatusChangeTime(CourierTasksData.DeliveryTaskVO deliveryTaskVO, int status) {
        if (deliveryTaskVO.statusChangeTimeVOList == null) {
            return 0;
        } else {
            for (CourierTasksData.StatusChangeTimeVO changeTimeVO : deliveryTaskVO.statusChangeTimeVOList) {
                if (changeTimeVO.status == status) {
                    return changeTimeVO.changeToStatusTime / 1000;
                }
            }
        }
        return 0;
    }

    public static void sendIotData(String api, Map iotParams, IMatrix.RequestCallback callback) {
        // An empty api sends nothing, and the callback is never called.
        if (!TextUtils.isEmpty(api)) {
            PushLogger.getContext().getApplicationContext();
            android.util.Pair<String, String> hostPair = com.sankuai.sailor.infra.provider.ProviderRegistry.getInstance().getConfigHelper().getPrimaryConfigPair();
            String host = com.sankuai.sailor.infra.commons.utils.CompassUtil.getPlatformHost(hostPair.first, hostPair.second);
            // The api is appended directly after "helmet/iot" or "delivery/iot", with no separator
            // added. For example "/aggregationDataReport" gives host +
            // "/courierapi/helmet/iot/aggregationDataReport".
            String url = new StringBuilder(host).append("/courierapi/").append(!TextUtils.isEmpty(api) && api.contains("aggregationDataReport") ? "helmet/iot" : "delivery/iot").append(api).toString();
            MatrixRequestApi service = RequestManager.create(MatrixRequestApi.class);
            RequestManager.subscribe(
                    service.sendData(url, iotParams),
                    new RequestManager.QuietSubscriber<BaseResponse2<String>>() {
                        @Override
                        public void onError(Throwable e) {
                            // Network or parsing errors are reported as code -1 with null message
                            // and data.
                            if (callback != null) {
                                callback.onFail(-1, null, null);
                            }
                        }

                        @Override
                        public void onNext(BaseResponse2<String> t) {
                            if (callback != null) {
                                // Only code 0 counts as success. In both branches null data is
                                // passed on as "{}".
                                if (t.code == 0) {
                                    callback.onSuccess(t.code, t.msg, t.data == null ? "{}" : t.data.toString());
                                } else {
                                    callback.onFail(t.code, t.msg, t.data == null ? "{}" : t.data.toString());
                                }
                            }
                        }
                    }, "");
        }
    }

    /**
     * Clears both published lists, the waiting list (10) and the delivering list (20), by sending
     * empty lists.
     */
    public static void notifyNoUnfinishedTask() {
        SailorUtils.logWarnWithTagCopy("MatrixWillManager", "notifyOnNoUnFinishedTask");
        WaybillClient.getInstance().notifyWaybillListChange(10, Collections.emptyList());
        WaybillClient.getInstance().notifyWaybillListChange(20, Collections.emptyList());
    }

    /**
     * Sorts tasks by status: 20 goes to list 10 and 30 goes to list 20. Other statuses are
     * dropped. For example, statuses 20, 30 and 40 give one entry in each list.
     */
    public static void notifyWaybillLists(CourierTasksData courierTasksData) {
        ArrayList<WaybillData> waitList = new ArrayList<>();
        ArrayList<WaybillData> deliveringList = new ArrayList<>();
        // With a null task list, neither list is published, so WaybillClient keeps whatever it was
        // last told.
        if (courierTasksData.deliveryTaskList != null) {
            for (CourierTasksData.DeliveryTaskVO deliveryTaskVO : courierTasksData.deliveryTaskList) {
                if (deliveryTaskVO.status == 20) {
                    waitList.add(toWaybillData(deliveryTaskVO));
                } else if (deliveryTaskVO.status == 30) {
                    deliveringList.add(toWaybillData(deliveryTaskVO));
                }
            }
            WaybillClient.getInstance().notifyWaybillListChange(10, waitList);
            WaybillClient.getInstance().notifyWaybillListChange(20, deliveringList);
        }
    }

}
