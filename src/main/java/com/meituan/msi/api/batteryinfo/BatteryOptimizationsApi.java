/*
 * Answers isIgnoringBatteryOptimizations by asking the system PowerManager whether the calling
 * context's package is exempt from battery optimizations. The result is both sent through the
 * ApiContext success callback and returned.
 */
package com.meituan.msi.api.batteryinfo;

import android.content.Context;
import android.os.PowerManager;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.ApiContext;

public class BatteryOptimizationsApi implements IMsiApi {

    @MsiApiMethod(name = "isIgnoringBatteryOptimizations", response = BatteryOptimizationsResponse.class)
    public BatteryOptimizationsResponse isIgnoringBatteryOptimizations(ApiContext apiContext) {
        boolean result = false;
        // The PowerManager comes from the shared MsiEnvironment context, while the package name
        // comes from the per-call context. If the service is unavailable the answer stays false
        // instead of failing.
        PowerManager powerManager = (PowerManager) MsiEnvironment.getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            result = powerManager.isIgnoringBatteryOptimizations(apiContext.getContext().getPackageName());
        }
        BatteryOptimizationsResponse response = new BatteryOptimizationsResponse();
        response.isIgnoring = result;
        apiContext.onSuccess(response);
        return response;
    }
}
