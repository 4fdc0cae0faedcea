package com.dianping.titans.offline;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * What the offline-package plugin needs of the app: its ids and the call factory it fetches with.
 */
public interface OfflineInitConfig {

    String getAppId();

    String getUUID();

    String getUserId();

    int getCatId();

    String getCityId();

    String getChannel();

    boolean isDebug();

    RawCall.Factory getCallFactory();
}
