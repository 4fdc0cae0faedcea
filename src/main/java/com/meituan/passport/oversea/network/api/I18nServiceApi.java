/*
 * Singleton service that sends the user-protocol request through the cached Retrofit in
 * BaseRetrofitApi. It uses the test i18n host when the environment mode is 2 and the regular i18n
 * host for any other mode.
 */
package com.meituan.passport.oversea.network.api;

import com.meituan.passport.oversea.network.PassportUrls;
import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;

public final class I18nServiceApi extends BaseRetrofitApi {

    public static volatile I18nServiceApi instance;

    public static I18nServiceApi getInstance() {

        // Double-checked locking: the volatile field and the second null test inside the lock let
        // only one instance be created even when threads race.
        if (instance == null) {
            synchronized (I18nServiceApi.class) {
                if (instance == null) {
                    instance = new I18nServiceApi();
                }
            }
        }
        return instance;
    }

    @Override
    public final String getBaseUrl(int type) {
        switch (type) {
            case 2:
                return PassportUrls.getI18nTestHost();
            default:
                return PassportUrls.getI18nHost();
        }

    }

    /**
     * 获取用户协议信息
     */
    public final Call fetchUserProtocol(int userType, String region, String locale) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("region", region);
        queryMap.put("locale", locale);
        queryMap.put("userType", userType);
        return getRetrofit().create(I18nApi.class).getUserProtocol(queryMap);
    }
}
