/*
 * Holds one recording task's settings as delivered in a bean and answers the checks a task makes
 * before writing. Time checks compare AppClock seconds with beginTime and endTime, and dslPass
 * evaluates an optional expression. geoFencePass lazily loads a fence model, subscribes to
 * location events and keeps a cached in-fence flag that each location update refreshes. stop
 * cancels that subscription, so a config that has run geoFencePass must be stopped when it is
 * replaced or ended.
 */
package com.meituan.banma.matrix.feature.record;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.geo.FenceItem;
import com.meituan.banma.matrix.base.geo.GeoFence;
import com.meituan.banma.matrix.base.geo.GeoPoint;
import com.meituan.banma.matrix.base.geo.GeoPolygon;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.config.FeatureRecordModel;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;
import com.meituan.banma.matrix.model.v2.BaseModel;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class RecordTaskConfig extends BaseBean {
    //开关
    public int recordSwitch;
    //录制类型
    //只录制一段时间录制有效：0  所有录制: 1
    public int recordType = 0;
    // 地理围栏开关  开启：1  关闭: 0
    public int geoSwitch;
    //任务id
    public String taskId;
    //录制时间
    public long beginTime = 0;
    /**
     * Like beginTime, this is in seconds: every check divides AppClock milliseconds by 1000 before
     * comparing.
     */
    public long endTime = 0;
    //dsl
    public String dsl;
    //录制特征列表
    public String keyList;
    //地理围栏 polygon
    public String model;
    private FeatureRecordModel modelInfo;
    /**
     * Created on the first dslPass call and reused afterward.
     */
    public RpnEvaluator evaluator;
    private List<FenceItem> geoFences = new ArrayList<>();

    //时间不合理情况判断
    public boolean timeInValid = false;
    /**
     * Set the first time geoFencePass runs with the fence switch on and a model, and cancelled by
     * stop.
     */
    private Subscription locationSubScription;

    public boolean dslPass() {
        // An empty dsl passes. Otherwise the result must be a Number whose int value is 1, so 1 or
        // 1.7 passes and 0 fails. A non-numeric result falls through to true, and an evaluation
        // error fails.
        if (!TextUtils.isEmpty(dsl)) {
            if (evaluator == null) {
                evaluator = new RpnEvaluator();
            }
            Object expValue = null;
            try {
                expValue = evaluator.evaluate(dsl).value;
                if (expValue instanceof Number) {
                    return ((Number) expValue).intValue() == 1;
                }
            } catch (Throwable throwable) {
                LogUtils.e("FEATURE_RECORD_REPLAY", "dsl exception : " + throwable);
                return false;
            }
        }
        return true;
    }

    //电子围栏判断结果
    private boolean geoFencePass = false;

    public boolean geoFencePass() {
        if (geoSwitch == 1 && !TextUtils.isEmpty(model)) {
            // The model and subscription are set up only once; later calls just return the cached
            // flag, which location events and the initial sample below update.
            if (modelInfo == null) {
                modelInfo = new FeatureRecordModel();
                modelInfo.setModelInfo(model);
                modelInfo.prepare(new BaseModel.ModelPrepareListener() {
                    @Override
                    public void modelReady() {
                        // Fences arrive when the model is ready, possibly later; until then
                        // isInFence sees an empty list and returns false.
                        geoFences = parseFence(modelInfo);
                    }

                    @Override
                    public void modelError() {

                    }
                });
                //监听定位事件
                locationSubScription = MatrixEventBus.getInstance().getChangeObservable(AlgEvent.DaBaiEvent.class, "locationSuccess").subscribe(new Action1<AlgEvent.DaBaiEvent>() {
                    @Override
                    public void call(AlgEvent.DaBaiEvent o) {
                        if (o != null && o.tags != null) {
                            // Both tags are cast to Double and unboxed, so they must be present as
                            // Double values.
                            double lat = (Double) o.tags.get("latitude");
                            double lon = (Double) o.tags.get("longitude");
                            geoFencePass = isInFence(lat, lon);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e("FEATURE_RECORD_REPLAY", "matrix subscribe da bai event error!");
                    }
                });
                // 初始化时从 FeatureManager 获取最近一次的经纬度
                float[] lat = (float[]) FeatureManager.getInstance().getFeatureByCount("_latitude", 1);
                float[] lon = (float[]) FeatureManager.getInstance().getFeatureByCount("_longitude", 1);
                if (lat != null && lat.length > 0 && lon != null && lon.length > 0) {
                    geoFencePass = isInFence(lat[0], lon[0]);
                }
            }
            return geoFencePass;
        }
        // With the fence switch off or no model, the check always passes.
        return true;
    }

    /**
     * 历史数据上传任务是否有效
     *
     * @return 历史数据上传是否有效
     */
    public boolean isHistoryValid() {
        // History uploads need recordType 1 and a window that ended strictly before now.
        return recordType == 1
                && !timeInValid
                && beginTime < endTime
                && endTime < (AppClock.currentTimeMillis() / 1000);
    }

    /**
     * 录制时间是否有效 且 录制类型有效
     */
    public boolean isRecordValid() {
        // With beginTime 100 and endTime 200 this is true while now is below 200, even before 100,
        // since only the end is compared with now.
        return recordType == 0
                && !timeInValid
                && beginTime < endTime
                && (AppClock.currentTimeMillis() / 1000) < endTime;
    }

    public boolean isSwitchOff() {
        return recordSwitch == 0;
    }

    /**
     * 取消定位事件订阅
     */
    public void stop() {
        if (locationSubScription != null && !locationSubScription.isUnsubscribed()) {
            locationSubScription.unsubscribe();
        }
    }

    /**
     * 返回当前的时间段
     *
     * @return 0 未开始，1 录制中，2 已结束
     */
    public int timeInterval() {
        // With beginTime 100 and endTime 200, now 99 gives 0, 100 through 200 give 1 and 201 gives
        // 2, while isRecordValid is already false at 200.
        long now = AppClock.currentTimeMillis() / 1000;
        if (now < beginTime) {
            return 0;
        }
        if (now <= endTime) {
            return 1;
        }
        return 2;
    }

    private boolean isInFence(double latitude, double longitude) {
        if (geoFences != null && geoFences.size() > 0) {
            for (FenceItem fenceItem : geoFences) {
                // Any one fence containing the point is enough; coordinates that
                // GeoPoint.locCorrect rejects never match.
                if (GeoPoint.locCorrect(latitude, longitude)
                        && null != fenceItem
                        //判定点是否在围栏中
                        && fenceItem.polygon.isInFence(new GeoPoint(latitude, longitude), false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 围栏解析
     *
     * @param model 线上地理围栏模型
     */
    private List<FenceItem> parseFence(FeatureRecordModel model) {
        List<FenceItem> fenceItems = new ArrayList<>();
        //获取录制的模型，遍历多边形坐标列表
        if (model.validate()) {
            String content = model.evaluateScript();
            List<GeoFence> itemList = IotJson.parseArray(content, GeoFence.class);
            if (itemList == null) {
                return fenceItems;
            }
            for (GeoFence geoFence : itemList) {
                FenceItem fenceItem = new FenceItem();
                fenceItem.name = geoFence.getFenceName();
                List<GeoPoint> points = new ArrayList<>();
                List<GeoFence.LocationsBean> locationsBeanList = geoFence.getLocations();
                for (GeoFence.LocationsBean location : locationsBeanList) {
                    points.add(new GeoPoint(location.getLat(), location.getLon()));
                }
                // A fence whose points GeoPolygon rejects is logged and left out while the others
                // are kept.
                try {
                    //每个多边形对应一个围栏
                    fenceItem.polygon = new GeoPolygon(points);
                    fenceItems.add(fenceItem);
                } catch (Throwable t) {
                    LogUtils.e("FEATURE_RECORD_REPLAY", "GeoPolygon: " + IotJson.toJson(points) + t);
                }
            }
        }
        return fenceItems;
    }
}
