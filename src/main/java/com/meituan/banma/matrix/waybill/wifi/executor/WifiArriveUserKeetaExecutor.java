/*
 * Runs the POI Wi-Fi judgement unchanged, but reads models from user storage and labels them with
 * the destination model key. Because the parent constructors call getIotStorage() and
 * getModelKey(), these overrides decide which stored model gets loaded.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;

public class WifiArriveUserKeetaExecutor extends WifiArrivePoiExecutor {

    public WifiArriveUserKeetaExecutor(long waybillId) {
        super(waybillId);
    }


    public WifiArriveUserKeetaExecutor(String model) {
        super(model);
    }

    public WifiArriveUserKeetaExecutor(long waybillId, boolean isDrainageEnvironment) {
        super(waybillId, isDrainageEnvironment);
    }

    @Override
    public BaseIotStorage getIotStorage() {
        return IotStorageHelper.userStorage();
    }

    @Override
    public String getModelKey() {
        return "IOT_DESTINATION_WIFI_MODEL";
    }

}
