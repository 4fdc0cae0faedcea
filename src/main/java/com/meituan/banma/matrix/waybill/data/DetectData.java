/*
 * Describes one detection target, the pickup or drop-off point of a waybill with its coordinates,
 * POI, AOI, address and beacons, and is built by WaybillData. Equality and hashing cover id, type,
 * coordinates, poiId, aoiId, address and beacons but not ext, progress or status, so two targets
 * that differ only in those count as the same.
 */
package com.meituan.banma.matrix.waybill.data;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 类描述：检测任务对象
 *
 */
@Keep
public class DetectData {
    public String address;
    public String aoiId;
    public List<BeaconInfo> beacons;
    public Map<String, Object> ext;
    public long id;
    public double lat;
    public double lng;
    public long poiId;
    public int progress;
    public int status;
    public int type;

    public DetectData() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetectData)) {
            return false;
        }
        DetectData detectData = (DetectData) obj;
        // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, unlike ==, which
        // keeps equals consistent with the boxed doubles hashed below.
        if (this.id != detectData.id || this.type != detectData.type || Double.compare(detectData.lat, this.lat) != 0 || Double.compare(detectData.lng, this.lng) != 0 || this.poiId != detectData.poiId || !Objects.equals(this.aoiId, detectData.aoiId) || !Objects.equals(this.address, detectData.address) || !Objects.equals(this.beacons, detectData.beacons)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Long.valueOf(this.id), Integer.valueOf(this.type), Double.valueOf(this.lat), Double.valueOf(this.lng), Long.valueOf(this.poiId), this.aoiId, this.address, this.beacons);
    }
}
