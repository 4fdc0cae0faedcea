/*
 * Mutable bean holding one Wi-Fi enter/leave judgement for a waybill at a POI: who, where, when,
 * which experiment, and the raw Wi-Fi and extra text. The tasks fill it through setters and read
 * it back through getters. Its enterStatus and snapshot list feed the logging and model-state
 * logic in the arrival judgement tasks.
 */
package com.meituan.banma.matrix.waybill.judge.record;

import com.google.gson.annotations.Expose;
import com.meituan.banma.base.common.model.BaseBean;
import com.sankuai.meituan.banma.edgecalculation.entity.SimilaritySnapshot;

import java.util.List;

/**
 * wifi判定记录实体类
 */
public class JudgeRecord extends BaseBean {

    private long waybillId;
    private long riderId;
    /**
     * Kept as a String here, while BleJudgeRecord and VBeaconJudgeRecord hold poiId as a long.
     */
    private String poiId;
    private double poiLat;
    private double poiLng;
    /**
     * Judged enter state; ArriveUserWifiJudgeTask.setModelStatus uses it as both the Wi-Fi and the
     * model state when there are no snapshots.
     */
    private int enterStatus;
    private int operateType;
    private int operateTime;
    private int status;
    private int environmentType;
    private double distance;
    /**
     * Current latitude and longitude, declared together and set separately from the POI
     * coordinates in poiLat/poiLng.
     */
    private double curLat, curLng;
    private String experimentId; // AB实验id

    private String extra;

    private String wifiInfo;

    /**
     * Enter-shop status from the polygon check, reported beside its own experiment id in
     * polygonExperimentId.
     */
    private int polygonEnterShopStatus;
    private String polygonExperimentId;

    @Expose(serialize = false)
    private List<SimilaritySnapshot> snapshots;

    public double getCurLat() {
        return curLat;
    }

    public double getCurLng() {
        return curLng;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Logged by both arrival tasks in onWifiJudge for every judged record.
     */
    public int getEnterStatus() {
        return enterStatus;
    }

    public int getEnvironmentType() {
        return environmentType;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public String getExtra() {
        return extra;
    }

    public int getOperateTime() {
        return operateTime;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getPoiId() {
        return poiId;
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public int getPolygonEnterShopStatus() {
        return polygonEnterShopStatus;
    }

    public String getPolygonExperimentId() {
        return polygonExperimentId;
    }

    public long getRiderId() {
        return riderId;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this record; it may be null,
     * which setModelStatus checks before iterating.
     */
    public List<SimilaritySnapshot> getSnapshots() {
        return snapshots;
    }

    public int getStatus() {
        return status;
    }

    public long getWaybillId() {
        return waybillId;
    }

    public String getWifiInfo() {
        return wifiInfo;
    }

    public void setCurLat(double curLat) {
        this.curLat = curLat;
    }

    public void setCurLng(double curLng) {
        this.curLng = curLng;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEnterStatus(int enterStatus) {
        this.enterStatus = enterStatus;
    }

    public void setEnvironmentType(int environmentType) {
        this.environmentType = environmentType;
    }

    public void setExperimentId(String experimentId) {
        this.experimentId = experimentId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOperateTime(int operateTime) {
        this.operateTime = operateTime;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }

    public void setPolygonEnterShopStatus(int polygonEnterShopStatus) {
        this.polygonEnterShopStatus = polygonEnterShopStatus;
    }

    public void setPolygonExperimentId(String polygonExperimentId) {
        this.polygonExperimentId = polygonExperimentId;
    }

    public void setRiderId(long riderId) {
        this.riderId = riderId;
    }

    /**
     * Keeps the reference as given, so later changes to the caller's list are seen here.
     */
    public void setSnapshots(List<SimilaritySnapshot> snapshots) {
        this.snapshots = snapshots;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWaybillId(long waybillId) {
        this.waybillId = waybillId;
    }

    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }
}
