/*
 * Singleton that builds the form parameters for binding a mobile phone to an account and for
 * confirming it with an SMS code. It hands them to a MobilePhoneApi proxy created from the cached
 * Retrofit in BaseRetrofitApi. The base URL is the passport host plus "/api/", taken from the test
 * host when the environment mode is 2. Bind requests carry request_code and response_code from the
 * challenge and gtValidate arguments, while verify requests carry sms_code instead. The
 * third-party variants also pass a path value derived from the channel number.
 */
package com.meituan.passport.oversea.network.api;

import com.facebook.react.views.image.d;
import com.meituan.passport.oversea.network.PassportUrls;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.pojo.MobilePhoneVerifyCodeResult;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;

public final class MobilePhoneBindApi extends BaseRetrofitApi {

    public static volatile MobilePhoneBindApi instance;

    /**
     * Same double-checked locking as the other service singletons; the volatile field keeps other
     * threads from seeing a half-built instance.
     */
    public static MobilePhoneBindApi getInstance() {

        if (instance == null) {
            synchronized (MobilePhoneBindApi.class) {
                if (instance == null) {
                    instance = new MobilePhoneBindApi();
                }
            }
        }
        return instance;
    }

    @Override
    public final String getBaseUrl(int type) {
        // For example, mode 2 yields getPassportTestUrl() followed by "/api/", and mode 1 or any
        // other value yields getPassportUrl() followed by "/api/".
        switch (type) {
            case 2:
                String url = PassportUrls.getPassportTestUrl() + "/api/";
                PassportUrls.getPassportUrl();
                initPlugin(url);
                return url;
            default:
                return PassportUrls.getPassportUrl() + "/api/";
        }
    }

    public final Call<MobilePhoneVerifyCodeResult> bindMobilePhone2(String token, String tokenId, String tel, String countryCode, String challenge, String gtValidate) {

        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("token", token);
        queryMap.put("token_id", tokenId);
        queryMap.put("mobile", tel);
        queryMap.put("country_code", countryCode);
        queryMap.put("request_code", challenge);
        queryMap.put("response_code", gtValidate);
        // Unlike the force-bind variants, this request sends token and token_id plus a from_login
        // flag of true.
        queryMap.put("from_login", true);

        MobilePhoneApi api = getRetrofit().create(MobilePhoneApi.class);
        return api.bindMobilePhone(queryMap);
    }

    public final Call<MobilePhoneVerifyCodeResult> forceBindMobilePhone2(String bindMobileTicket, String mobile, String countryCode, String challenge, String gtValidate) {

        HashMap<String, Object> paramMap = buildBindParams(bindMobileTicket, mobile, countryCode, challenge, gtValidate);

        MobilePhoneApi api = getRetrofit().create(MobilePhoneApi.class);
        return api.forceBindMobilePhone(paramMap);
    }

    //认证接口
    public final Call<User> forceMobilePhoneVerify2(String bindMobileTicket, String mobile, String countryCode, String verifyCode) {

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("bind_mobile_ticket", bindMobileTicket);
        paramMap.put("mobile", mobile);
        paramMap.put("country_code", countryCode);
        paramMap.put("sms_code", verifyCode);

        MobilePhoneApi api = getRetrofit().create(MobilePhoneApi.class);
        return api.forceMobilePhoneVerify(paramMap);
    }

    public final Call<User> mobilePhoneVerify2(String token, String changeMobileTicket, String mobile, String countryCode, String verifyCode) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // token is sent only while the EU migration rollback switch reports the change as enabled;
        // otherwise the key is left out of the map entirely.
        if (!RollbackHornUtils.isEUMigrationChangeDisabled()) {
            paramMap.put("token", token);
        }
        paramMap.put("change_mobile_ticket", changeMobileTicket);
        paramMap.put("mobile", mobile);
        paramMap.put("country_code", countryCode);
        paramMap.put("sms_code", verifyCode);
        paramMap.put("from_login", true);
        MobilePhoneApi api = getRetrofit().create(MobilePhoneApi.class);
        return api.mobilePhoneVerify(paramMap);
    }

    public final Call<MobilePhoneVerifyCodeResult> thirdForceBindMobilePhone2(int thirdChannel, String bindMobileTicket, String mobile, String countryCode, String challenge, String gtValidate) {

        HashMap<String, Object> paramMap = buildBindParams(bindMobileTicket, mobile, countryCode, challenge, gtValidate);

        // The channel number is mapped to a path value that is passed to thirdForceBindMobilePhone
        // together with the map, whose parameters match those of forceBindMobilePhone2.
        String userPath = d.thirdPartyChannel(thirdChannel);

        MobilePhoneApi api = getRetrofit().create(MobilePhoneApi.class);
        return api.thirdForceBindMobilePhone(paramMap, userPath);
    }

    public final Call<User> thirdForceMobilePhoneVerify2(int thirdChannel, String bindMobileTicket, String mobile, String countryCode, String verifyCode) {

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("bind_mobile_ticket", bindMobileTicket);
        paramMap.put("mobile", mobile);
        paramMap.put("country_code", countryCode);
        paramMap.put("sms_code", verifyCode);

        String userPath = d.thirdPartyChannel(thirdChannel);

        MobilePhoneApi api = getRetrofit().create(MobilePhoneApi.class);
        return api.thirdForceMobilePhoneVerify(paramMap, userPath);
    }

    /**
     * Shared by both force-bind methods so that their request maps stay identical. challenge goes
     * under request_code and gtValidate under response_code, and no token or from_login key is
     * added.
     */
    public static HashMap buildBindParams(String bindMobileTicket, String mobile, String countryCode, String challenge, String gtValidate) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("bind_mobile_ticket", bindMobileTicket);
        paramMap.put("mobile", mobile);
        paramMap.put("country_code", countryCode);
        paramMap.put("request_code", challenge);
        paramMap.put("response_code", gtValidate);
        return paramMap;
    }
}
