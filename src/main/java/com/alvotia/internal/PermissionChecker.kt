package com.alvotia.internal

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Tells whether the app holds a permission. Background location counts only where the system
 * has it (Android 10 on) and the app declares it; before Android 10 foreground location covers it.
 */
class PermissionChecker(private val context: Context) {

    fun hasPermission(permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    fun hasBackgroundLocationPermission(declared: List<String>?): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return true
        val permission = android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
        return declared?.contains(permission) == true && hasPermission(permission)
    }
}
