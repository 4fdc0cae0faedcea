/*
 * A location response that adds a GetLocationExtra under _mt to the fields it inherits from
 * BaseLocationResponse. It also has private helpers that copy a source city's fields and append
 * source AOI and POI lists into destination objects.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class GetLocationResponse extends BaseLocationResponse {

    public GetLocationExtra _mt = new GetLocationExtra();

    public GetLocationResponse(MsiLocation location) {
        super(location);
        // 此构造方法总是抛出异常
        throw null;
    }

    /**
     * Copies every listed field from src onto an existing dest object in place, so neither
     * argument may be null.
     */
    private void configOpenCity(MsiLocation.OpenCity dest,
            MsiLocation.OpenCity src) {
        dest.dpPinyin = src.dpPinyin;
        dest.originCityId = src.originCityId;
        dest.dpName = src.dpName;
        dest.name = src.name;
        dest.dpDistrictId = src.dpDistrictId;
        dest.mtId = src.mtId;
        dest.dpId = src.dpId;
        dest.frontAreaId = src.frontAreaId;
        dest.frontAreaName = src.frontAreaName;
        dest.pinyin = src.pinyin;
        dest.districtId = src.districtId;
        dest.mtLevel = src.mtLevel;
    }

    /**
     * addAll appends without clearing first, so entries already in dest are kept next to the
     * copied ones. A null src list throws.
     */
    private void configAois(List<MsiLocation.AoiInfo> dest,
            List<MsiLocation.AoiInfo> src) {
        dest.addAll(src);
    }

    private void configPois(List<MsiLocation.PoiInfo> dest,
            List<MsiLocation.PoiInfo> src) {
        dest.addAll(src);
    }
}
