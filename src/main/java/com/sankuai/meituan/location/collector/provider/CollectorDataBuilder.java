package com.sankuai.meituan.location.collector.provider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import com.sankuai.meituan.location.collector.BuildConfig;
import com.sankuai.meituan.location.collector.utils.CollectUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The collect report's builder: the collector's version that the reports carry, and one report
 * record (the keys CollectorDataTran encodes) from the GPS state of the report cache. Coordinates
 * go as millionths of a degree and DOP values as hundredths, the integers that the record's fields
 * take; the record holds no cell or Wi-Fi scan.
 */
public class CollectorDataBuilder {
    public static String collectver = BuildConfig.VERSION_NAME_IN_POM;

    /** The GNSS model's value, written after each record; nothing computes one in this app. */
    public int gpsModelValue;
    /** Whether the device was charging at the last build. */
    public boolean isCharge;

    public JSONObject build(Context context, CollectorGpsReportInfoCache cache) throws JSONException {
        CollectorGpsInfo info = cache.collectorGpsInfo;
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        isCharge = battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        CollectUtil util = CollectUtil.getInstance();
        JSONObject record = new JSONObject();
        record.put("gpstime", info.gpstime);
        record.put("systime", System.currentTimeMillis());
        record.put("uuid", util.getUUID());
        record.put("apilevel", Build.VERSION.SDK_INT);
        record.put("model", Build.MODEL);
        record.put("appname", context.getPackageName());
        record.put("appuid", util.getUserid());
        record.put("cgi", new JSONArray());
        record.put("wifi", new JSONArray());
        record.put("wifinum", 0);
        record.put("hasgps", true);
        record.put("ismock", info.ismock);
        record.put("gpsage", (SystemClock.elapsedRealtime() - info.devicestartedtime) / 1000);
        record.put("gpslon", Math.round(info.gpslon * 1e6));
        record.put("gpslat", Math.round(info.gpslat * 1e6));
        record.put("altitude", Math.round(info.altitude));
        record.put("accu", Math.round(info.accu));
        record.put("speed", Math.round(info.speed));
        record.put("bearing", Math.round(info.bearing));
        record.put("hdop", Math.round(info.hdop * 100));
        record.put("pdop", Math.round(info.pdop * 100));
        record.put("vdop", Math.round(info.vdop * 100));
        record.put("gpsstatus", info.gpsstatus);
        record.put("satenum", info.satenum);
        record.put("usedinfixnum", info.usedinfixnum);
        record.put("brand", Build.BRAND);
        record.put("os_language", Locale.getDefault().getLanguage());
        record.put("devicestartedtime", info.devicestartedtime);
        return record;
    }
}
