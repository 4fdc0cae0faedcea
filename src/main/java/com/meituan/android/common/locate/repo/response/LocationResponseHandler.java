package com.meituan.android.common.locate.repo.response;

import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.util.LocationUtils;

import org.json.JSONObject;

/**
 * Reads a reverse-geocode answer's "data" into a fix: its address fields go into the fix's extras under
 * the keys the locate SDK's users read (address, country, province, city, district, detail, adcode,
 * towncode, township, detail_type_name, citycode, provinceCode, cityid_mt, cityid_dp, dpName,
 * openCityStr) and make its MTAddress (also under "mtaddress").
 */
public final class LocationResponseHandler {

    private static final String[] TEXT_KEYS = {"address", "country", "province", "city", "district", "detail",
            "adcode", "towncode", "township", "detail_type_name", "citycode", "provinceCode", "dpName", "openCityStr"};

    private LocationResponseHandler() {
    }

    public static void parseReGeo(MtLocation location, JSONObject data) {
        if (location == null || data == null) {
            return;
        }
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        Bundle extras = location.getExtras();
        for (String key : TEXT_KEYS) {
            extras.putString(key, data.optString(key, ""));
        }
        extras.putLong("cityid_mt", data.optLong("cityid_mt", -1));
        extras.putLong("cityid_dp", data.optLong("cityid_dp", -1));
        LocationUtils.putOpenCityInfo(extras.getString("openCityStr"), extras);
        MTAddress address = new MTAddress(extras.getString("country"), extras.getString("province"),
                extras.getString("city"), extras.getString("district"), extras.getString("detail"),
                extras.getString("adcode"), extras.getString("towncode"), extras.getString("township"),
                extras.getString("detail_type_name"));
        address.setCityCode(extras.getString("citycode"));
        address.setProvinceCode(extras.getString("provinceCode"));
        location.setMtAddress(address);
        extras.putParcelable("mtaddress", address);
    }
}
