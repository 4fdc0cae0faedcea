/*
 * Reads two device values through the given Context. The first is the SIM country code: it is
 * uppercased, and it is empty on any failure. The second is the full text of a raw resource,
 * decoded as UTF-8, or null when the read fails.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.utils;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.google.android.gms.common.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public final class DeviceUtils {

    /**
     * 获取 SIM 卡 CountryCode
     *
     * @return 大写的地区码，如 CN/US；获取失败时返回空字符串
     */

    public static String getSimCountryCode(Context context) {
        String simCountryIso = "";
        // Any exception from the service lookup or the call, including one from a null manager, is
        // swallowed. The value then stays empty and the empty check below handles it.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simCountryIso = telephonyManager.getSimCountryIso();
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(simCountryIso)) {
            DataServiceUtils.logI18nDebug("LX获取地区失败，getSimCountryIso 为空");
            return "";
        }
        return simCountryIso.toUpperCase();
    }

    public static String readRawResource(int id, Context context) {
        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(id);

        try {
            // The whole stream is read into one array before decoding. An IOException yields null,
            // never a partial string.
            byte[] data = IOUtils.readInputStreamFully(inputStream);
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
