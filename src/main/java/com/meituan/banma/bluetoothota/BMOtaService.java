package com.meituan.banma.bluetoothota;

import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.RetrofitService;

public class BMOtaService {

    public static void otaCheck(String snId, int otaType, String version, BaseSubscriber baseSubscriber) {

        RetrofitService.getInstance()
                .createApiService(BMOtaApi.class)
                .otaCheck(snId, otaType, version)
                .J(baseSubscriber);
    }

    public static void otaResultReport(String snId, int otaType, String version, BaseSubscriber baseSubscriber) {
        RetrofitService.getInstance()
                .createApiService(BMOtaApi.class)
                .otaResultReport(snId, otaType, version)
                .J(baseSubscriber);
    }

}
