/*
 * Static helpers for the switcher: turning the app's version name into an integer, comparing
 * longs, appending a region query parameter to a URL builder, and gunzipping byte arrays.
 * getVersionCode builds on getVersionName, which caches the name in a static field shared by all
 * callers.
 */
package com.dianping.logreportswitcher.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.camera.video.EncoderFactoryAndStringSteps;

import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class SwitcherUtils {

    // 将版本名中的数字部分去掉点号后转换为整数
    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            String versionName = getVersionName(context);
            // Takes the first run of digits and dots, so "11.5.200-beta" matches "11.5.200" and
            // gives 115200; a number too large for int throws and falls through to 0.
            Pattern pattern = Pattern.compile("(\\d+\\.?)+");
            Matcher m = pattern.matcher(versionName);
            if (m.find()) {
                return Integer.parseInt(m.group().replace(".", ""));
            }
        } catch (Exception e) {

        }
        return 0;
    }

    public static String versionName;

    // 获取版本号
    public static synchronized String getVersionName(Context context) {
        // Synchronized so concurrent first calls don't race on the cache; an empty or failed
        // lookup is retried on the next call.
        if (TextUtils.isEmpty(versionName)) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
            }
        }
        if (versionName == null) {
            // Never returns null, so the caller's regex match can run directly on the result.
            versionName = "";
        }
        return versionName;
    }

    /**
     * Returns -1, 0 or 1, in the same way as Long.compare.
     */
    public static int compareLong(final long lValue, final long rValue) {
        if (lValue < rValue) {
            return -1;
        } else if (lValue == rValue) {
            return 0;
        } else {
            return 1;
        }
    }

    public static void appendRegion(StringBuilder builder) {
        String regionValue = null;
        if (!TextUtils.isEmpty("region")) {
            IRegionInfoService service = new com.meituan.android.regioninfo.impl.service.RegionInfoService();
            if(service != null)
                regionValue = service.getRegionInfo("region");
        }
        // Leaves the builder untouched when no region value is available.
        if(TextUtils.isEmpty("region") || TextUtils.isEmpty(regionValue))
            return;
        if(builder.indexOf("?") != -1) {
            char lastChar = builder.charAt(builder.length() - 1);
            if(lastChar != '&' && lastChar != '?') {
                builder.append("&");
            }
        } else {
            builder.append("?");
        }
        EncoderFactoryAndStringSteps.appendThree(builder, "region", "=", regionValue);
    }

    public static boolean isEmpty(byte[] data) {
        return  data == null || data.length == 0;
    }

    public static byte[] gunzip(byte[] data) throws IOException {
        // Null or empty input yields null rather than an empty array; malformed gzip data throws
        // IOException.
        if (isEmpty(data)) {
            return null;
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        GZIPInputStream gzipStream = new GZIPInputStream(inputStream);
        // Output starts at 16 KB and grows as needed; input is read in 4 KB chunks until read
        // reports no more data.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(16384); //16k
        byte[] buff = new byte[0x1000]; //4k
        int read;
        while ((read = gzipStream.read(buff)) > 0) {
            outputStream.write(buff, 0, read);
        }
        gzipStream.close();
        outputStream.close();
        return outputStream.toByteArray();
    }
}
