/*
 * Static helpers that build the BMOtaApi client from the shared RetrofitService and subscribe the
 * caller's subscriber to one of its two calls.
 */
package com.meituan.banma.bluetoothota;

import com.meituan.banma.matrix.base.net.BaseSubscriber;
import com.meituan.banma.matrix.base.net.RetrofitService;

public class BMOtaService {

    /**
     * Nothing is returned; the caller learns the check result only through the subscriber passed
     * in.
     */
    public static void otaCheck(String snId, int otaType, String version, BaseSubscriber baseSubscriber) {

        RetrofitService.getInstance()
                .createApiService(BMOtaApi.class)
                .otaCheck(snId, otaType, version)
                .subscribe(baseSubscriber);
    }

    public static void otaResultReport(String snId, int otaType, String version, BaseSubscriber baseSubscriber) {
        RetrofitService.getInstance()
                .createApiService(BMOtaApi.class)
                .otaResultReport(snId, otaType, version)
                .subscribe(baseSubscriber);
    }

}
