/*
 * Holds one snapshot of package details with timestamps and a flag, and answers a few questions by
 * scanning its component lists. Each check treats a null list as no match, so missing data reads
 * as false. hashCode is written out field by field in declaration order.
 */
package com.alvotia.internal

import android.content.pm.ActivityInfo
import android.content.pm.ServiceInfo
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle

data class CollectionResult(
    val createdAt: Long,
    val updatedAt: Long,
    val checkedAt: Long,
    val flagged: Boolean,
    val services: List<ServiceInfo>?,
    val activities: List<ActivityInfo>?,
    val signatures: List<Signature>?,
    val requestedPermissions: List<String>?,
    val versionCode: Int?,
    val packageName: String?,
    val versionName: String?,
    val metaData: Bundle?,
    val processName: String?,
    val targetSdk: Int?,
    val installer: String?,
    val receivers: List<ActivityInfo>?,
    val appClassName: String?,
    val label: String?,
) {
    /**
     * True only on Android Q or later, where foregroundServiceType exists, and only if some
     * service declares exactly the media-projection type. A service whose type combines several
     * flags is not equal to it and does not match.
     */
    fun hasForegroundService(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            services?.any { it.foregroundServiceType == ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION } == true
    }

    /**
     * Scans the activities list for a component guarded by the device-admin bind permission.
     */
    fun hasDeviceAdminReceiver(): Boolean {
        return activities?.any {
            it.permission == "android.permission.BIND_DEVICE_ADMIN"
        } == true
    }

    fun hasAccessibilityService(): Boolean {
        return services?.any {
            it.permission == "android.permission.BIND_ACCESSIBILITY_SERVICE"
        } == true
    }

    fun hasNotificationListenerService(): Boolean {
        return services?.any {
            it.permission == "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE"
        } == true
    }

    /**
     * Mixes the fields with multiplier 31 in declaration order, counting null as 0 and flagged as
     * 1 or 0. A new field must be added here as well to keep equal objects hashing alike.
     */
    override fun hashCode(): Int {
        var result = createdAt.hashCode()
        result = result * 31 + updatedAt.hashCode()
        result = result * 31 + checkedAt.hashCode()
        result = result * 31 + (if (flagged) 1 else 0)
        result = result * 31 + (services?.hashCode() ?: 0)
        result = result * 31 + (activities?.hashCode() ?: 0)
        result = result * 31 + (signatures?.hashCode() ?: 0)
        result = result * 31 + (requestedPermissions?.hashCode() ?: 0)
        result = result * 31 + (versionCode?.hashCode() ?: 0)
        result = result * 31 + (packageName?.hashCode() ?: 0)
        result = result * 31 + (versionName?.hashCode() ?: 0)
        result = result * 31 + (metaData?.hashCode() ?: 0)
        result = result * 31 + (processName?.hashCode() ?: 0)
        result = result * 31 + (targetSdk?.hashCode() ?: 0)
        result = result * 31 + (installer?.hashCode() ?: 0)
        result = result * 31 + (receivers?.hashCode() ?: 0)
        result = result * 31 + (appClassName?.hashCode() ?: 0)
        return result * 31 + (label?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return super.toString()
    }
}
