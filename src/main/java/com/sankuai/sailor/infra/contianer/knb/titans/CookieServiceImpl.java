/*
 * Answers a web container's cookie lookups by name. getSupportKeys returns a fresh copy of
 * cookieKeys, and getSupportDomains returns the fixed domain set whatever argument it gets.
 * getCookieValue computes each value on every call, either from environment helpers, the user
 * center, the privacy manager or a constant, so values track the current login, city, network and
 * location. Names with no case return null, and "null_ssoid" is answered before the switch is
 * reached.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.dianping.networklog.Logan;
import com.meituan.passport.UserCenter;
import com.sankuai.sailor.infra.base.config.SsoConfig;
import com.sankuai.sailor.infra.contianer.knb.utils.KnbEnvUtils;
import com.sankuai.titans.protocol.services.ICookieService;
import com.sankuai.titans.result.privacy.PrivacyTitansManager;

import java.util.HashSet;
import java.util.Set;

public final class CookieServiceImpl implements ICookieService {

    /**
     * Names offered to the container. Every entry except "mt_c_token" and "utm_source" has a case
     * in getCookieValue, so those two resolve to null.
     */
    public static final Set<String> cookieKeys = new HashSet<String>() {
        {
            add("cityid");
            add("network");
            add("latlng");
            add("token");
            add("uuid");
            add("mt_c_token");
            add("utm_source");
            add("utm_medium");
            add("utm_term");
            add("utm_content");
            add("utm_campaign");
            add("mtcp-token");
            add("tk-context");
        }
    };

    /**
     * Each domain starts with a dot. getSupportDomains hands out this same instance, so any change
     * to it is seen by every caller.
     */
    public static final Set<String> supportDomains = new HashSet<String>() {
        {
            add(".portal.example");
            add(".movies.example");
            add(".corp.example");
            add(".reviews.example");
            add(".reviews-beta.example");
            add(".corp-info.example");
            add(".staging.example");
            add(".bikes.example");
            add(".reviews-tw.example");
            add(".reviews-staff.example");
            add(".errands.example");
            add(".courier.example");
            add(".courier-net.example");
            add(".courier-app.example");
        }
    };

    /**
     * Used only to reach the user center for the "tk-context" and "utm_campaign" values.
     */
    public final Context context;

    public CookieServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getCookieValue(String name) {
        MutableLiveData<String> ssoIdLiveData = SsoConfig.ssoIdLiveData;
        // This check runs first. Any other name goes to a String switch, which throws
        // NullPointerException on null, so name must be non-null.
        if ("null_ssoid".equals(name)) {
            return KnbEnvUtils.getConfigString();
        }
        switch (name) {
            // Both token names return the same user token.
            case "token":
            case "mtcp-token":
                return KnbEnvUtils.getUserToken();
            case "cityid":
                return KnbEnvUtils.getCityId();
            case "uuid":
                return KnbEnvUtils.getUuid();
            case "network":
                return KnbEnvUtils.getNetworkType();
            case "latlng":
                // The privacy switch is read and logged under the "privacy_cookie" tag on every
                // latlng lookup, not cached.
                final boolean cookiePrivacySwitch =
                        PrivacyTitansManager.getInstance().isCookiePrivacySwitch();
                Logan.w(
                        "MTCookieService.removeLatLngKey---cookiePrivacySwitch="
                                + cookiePrivacySwitch,
                        35,
                        new String[]{"privacy_cookie"});
                // With the switch on, the marker string is returned in place of a location. With
                // it off, a latitude of 31.2 and a longitude of 121.5 give "31.2/121.5".
                return cookiePrivacySwitch
                        ? "TITANS_COOKIE_EMPTY_VALUE"
                        : KnbEnvUtils.getLatitude() + "/" + KnbEnvUtils.getLongitude();
            case "tk-context":
                return UserCenter.getInstance(context).getTkContext();
            case "utm_campaign":
                // The campaign value is derived from the current login type on each call.
                return MapiUtils.getGroupTag(UserCenter.getInstance(context).getLoginType());
            case "utm_medium":
                return "android";
            case "utm_term":
                // Yields the string "0".
                return String.valueOf(0);
            case "utm_content":
                return "000000000000000";
            // Unknown names, including "mt_c_token" and "utm_source", return null.
            default:
                return null;
        }
    }

    @Override
    public Set<String> getSupportKeys() {
        // The copy keeps callers from adding to or removing from cookieKeys.
        Set<String> keys = new HashSet<>(cookieKeys);
        MutableLiveData<String> ssoIdLiveData = SsoConfig.ssoIdLiveData;
        return keys;
    }

    @Override
    public Set<String> getSupportDomains(String value) {
        return supportDomains;
    }
}
