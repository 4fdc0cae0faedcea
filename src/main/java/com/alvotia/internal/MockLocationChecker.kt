package com.alvotia.internal

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.provider.Settings

/**
 * Detects whether mock location is enabled, using the AppOps API on Android M
 * and above and the secure setting on earlier versions.
 */
internal class MockLocationChecker(
    private val context: Context,
    private val settings: SettingsReader,
) {

    fun isMockLocationEnabled(): Boolean {
        val value: Boolean
        if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.M)) {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            value = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_MOCK_LOCATION,
                Process.myUid(),
                context.packageName,
            ) == AppOpsManager.MODE_ALLOWED
        } else {
            value = settings.getSecureSetting(Settings.Secure.ALLOW_MOCK_LOCATION) != "0"
        }
        return value
    }
}
