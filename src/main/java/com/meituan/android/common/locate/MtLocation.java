package com.meituan.android.common.locate;

import android.location.Location;

import com.meituan.android.common.locate.model.MTAddress;

import java.util.List;

/**
 * A location fix with the locate SDK's status code (0 success, others a failure kind).
 */
public class MtLocation extends Location {

    public int statusCode;
    public String from;
    public String source;
    public String traceId;
    public String extraInfo;
    public int coordinateType;
    public int mLocationScene;
    public int gpsQuality;
    public double indoorScore;
    public List poiList;
    public List aoiList;
    public MTAddress mtAddress;
    public Object mtFloorInfo;
    public Object openCity;

    public MtLocation(String provider) {
        super(provider);
    }

    public MtLocation(Location location) {
        super(location);
        if (location instanceof MtLocation) {
            MtLocation other = (MtLocation) location;
            statusCode = other.statusCode;
            from = other.from;
            source = other.source;
            traceId = other.traceId;
            extraInfo = other.extraInfo;
            coordinateType = other.coordinateType;
            mLocationScene = other.mLocationScene;
            gpsQuality = other.gpsQuality;
            indoorScore = other.indoorScore;
            poiList = other.poiList;
            aoiList = other.aoiList;
            mtAddress = other.mtAddress;
            mtFloorInfo = other.mtFloorInfo;
            openCity = other.openCity;
        }
    }

    public MtLocation(Location location, int statusCode) {
        this(location);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int getLocationScene() {
        return mLocationScene;
    }

    public void setLocationScene(int locationScene) {
        this.mLocationScene = locationScene;
    }

    public int getGpsQuality() {
        return gpsQuality;
    }

    public void setGpsQuality(int gpsQuality) {
        this.gpsQuality = gpsQuality;
    }

    public double getIndoorScore() {
        return indoorScore;
    }

    public void setIndoorScore(double indoorScore) {
        this.indoorScore = indoorScore;
    }

    public List getPoiList() {
        return poiList;
    }

    public void setPoiList(List poiList) {
        this.poiList = poiList;
    }

    public List getAoiList() {
        return aoiList;
    }

    public void setAoiList(List aoiList) {
        this.aoiList = aoiList;
    }

    public MTAddress getMtAddress() {
        return mtAddress;
    }

    public void setMtAddress(MTAddress mtAddress) {
        this.mtAddress = mtAddress;
    }

    public Object getMTFloorInfo() {
        return mtFloorInfo;
    }

    public void setMTFloorInfo(Object mtFloorInfo) {
        this.mtFloorInfo = mtFloorInfo;
    }

    public Object getOpenCity() {
        return openCity;
    }

    public void setOpenCity(Object openCity) {
        this.openCity = openCity;
    }
}
