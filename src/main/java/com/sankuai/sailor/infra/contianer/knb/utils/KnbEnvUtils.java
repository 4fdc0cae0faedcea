/*
 * Static getters that hand the web container environment values as strings: city id, last known
 * latitude and longitude, network type, an SSO id, uuid, and the current user's id and token.
 * Where a source object is missing, most getters return the empty string instead of null. getUuid
 * and getNetworkType pass on whatever their source returns.
 */
package com.sankuai.sailor.infra.contianer.knb.utils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.android.singleton.CitySingleton;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.city.LocateController2;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.config.SsoConfig;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;
import com.sankuai.titans.base.Titans;
import com.sankuai.titans.protocol.utils.NetworkUtils;

public final class KnbEnvUtils {

    public static String getCityId() {
        LocateController2 locate = CitySingleton.getCity();
        // With no city object, the result is "" rather than a number string.
        return null != locate ? String.valueOf(locate.getCityId()) : "";
    }

    public static String getLatitude() {
        // Latitude and longitude each query the location cache on their own, so a pair of calls
        // can mix values from different fixes if the cache changes between them.
        MtLocation mtlocation = MtLocationCache.getInstance().getLastKnownLocation("titans-com.adapter-mtapp");
        if (mtlocation != null) {
            return String.valueOf(mtlocation.getLatitude());
        } else {
            return "";
        }
    }

    public static String getLongitude() {
        MtLocation mtlocation = MtLocationCache.getInstance().getLastKnownLocation("titans-com.adapter-mtapp");
        if (mtlocation != null) {
            return String.valueOf(mtlocation.getLongitude());
        } else {
            return "";
        }
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkTypeString(Titans.getTitansContext().getApplicationContext(), "YOUR_PRIVACY_TOKEN");
    }

    public static String getConfigString() {
        String ssoId = SsoConfig.getSsoId();
        // A null id from SsoConfig becomes "".
        return ssoId == null ? "" : ssoId;
    }

    public static String getUuid() {
        return PlatformInfo.getInstance().getUuid();
    }

    public static String getUserId() {
        final UserCenter userCenter = CommonUtils2.getUserCenter();
        // A missing user center and a missing current user both give "".
        if (userCenter == null || userCenter.getUser() == null) {
            return "";
        }
        return String.valueOf(MrnEngineHelper.getUserId(userCenter.getUser()));
    }

    public static String getUserToken() {
        final UserCenter userCenter = CommonUtils2.getUserCenter();
        if (userCenter == null || userCenter.getUser() == null) {
            return "";
        }
        // The cast assumes getUser returns a User; the token is returned without any check.
        final User user = (User) userCenter.getUser();
        return user.token;
    }

}
