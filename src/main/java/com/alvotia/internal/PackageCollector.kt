/*
 * Builds a scored DeviceProfile2 for each installed package. collectPackages fetches the app list
 * and the allow and block lists, then maps each package to traits from its services, permissions,
 * signature, install source, timestamp and file size. A second map adds points from those traits
 * into score, and the list is wrapped in a SettingsSnapshot2. The reference signature is cached on
 * the shared DeviceCollector under its lock, and the shared timestamp is cached on this instance.
 */
package com.alvotia.internal

import java.io.File
import java.util.concurrent.TimeUnit

class PackageCollector(
    private val deviceInfo: DeviceCollector,
    private val packageSource: InstalledAppsProvider,
    private val settings: ConfigProvider,
    private val fileInfoReader: FW,
    clock: TimeProvider
) {
    private val cachedSignatures = TimedCacheEntry<SettingsSnapshot2>(clock, cacheTtlMillis)
    /**
     * Null until resolveTimestamp first runs; after that it holds the result, including -1, for
     * the life of this instance.
     */
    private var cachedTimestamp: Long? = null

    companion object {
        val permissionPrefix = ConfigKeys3.permissionPrefix.value
        const val legacyVersionCode = 27
        /**
         * A package with at least this many kept permissions earns one point.
         */
        const val permissionCountThreshold = 10

        val cacheTtlMillis = TimeUnit.MINUTES.toMillis(10)
        val installedAppsFlag = IntentFlag.MutableUpdateFlag

    }

    /**
     * Returns null when getInstalledApps does; otherwise one profile per package, in the source's
     * order.
     */
    fun collectPackages(): SettingsSnapshot2? = packageSource.getInstalledApps(installedAppsFlag)?.let { batch ->
            val packages = batch.groups
            val allowed = settings.allowList().orEmpty()
            val blocked = settings.blockList().orEmpty()
            val timestamp = packages.resolveTimestamp()

            packages.map { pkg ->
                // Signature of the reference package, computed once and kept on the provider
                val referenceSignature = synchronized(deviceInfo) {
                    runCatching {
                        if (deviceInfo.referenceSignature == null) {
                            val referencePackage = DeviceCollector.referencePackage
                            val flags = IntentFlag.MutabilityFlag.flags
                            val snapshot = runCatching {
                                // The reference package is read only when it is this app or
                                // hasPreciseAccess holds; otherwise the signature stays null.
                                if (referencePackage == deviceInfo.packageName || deviceInfo.hasPreciseAccess) {
                                    PackageCompat.getPackageInfo(deviceInfo.packageManager, referencePackage, flags)
                                        ?.let { PackageInfoMapper.toPackageSnapshot(it, null) }
                                } else {
                                    null
                                }
                            }.getOrNull()
                            deviceInfo.referenceSignature = snapshot?.signatures?.firstOrNull()
                        }
                        deviceInfo.referenceSignature
                    }.getOrNull()
                }
                // signatureMatch is true when a package has no signature and the reference
                // signature is also null. hasCommonTimestamp compares against resolveTimestamp's
                // value.
                DeviceProfile2(
                    packageName = pkg.packageName,
                    hasCommonTimestamp = pkg.checkedAt == timestamp,
                    signatureMatch = pkg.signatures?.firstOrNull() == referenceSignature,
                    tampered = pkg.tampered,
                    hasAccessibilityService = pkg.hasAccessibilityService() ?: false,
                    inAllowlist = pkg.packageName?.let { it in allowed } ?: false,
                    inBlocklist = pkg.packageName?.let { it in blocked } ?: false,
                    hasForegroundService = pkg.hasForegroundService() ?: false,
                    hasNotificationListener = pkg.hasNotificationListenerService() ?: false,
                    permissions = pkg.requestedPermissions?.filter {
                        // Keeps prefixed permissions that deviceInfo reports as normal; a null
                        // answer drops the permission.
                        it.startsWith(permissionPrefix) && deviceInfo.isPermissionNormal(it) ?: false
                    }?.toSet(),
                    versionCode = pkg.versionCode,
                    installerPackageName = pkg.packageName?.let { name ->
                        runCatching {
                            deviceInfo.getInstallSource(name)
                        }.getOrNull()?.label
                    },
                    versionName = pkg.label,
                    receiversCount = pkg.receivers?.size,
                    servicesCount = pkg.services?.size,
                    activitiesCount = pkg.activities?.size,
                    fileSize = pkg.processName?.let {
                        runCatching {
                            // processName is used as a file path. File.length gives 0 for a
                            // missing file, and a throw leaves fileSize null.
                            File(it).length()
                        }.getOrNull()
                },
                rooted = pkg.hasDeviceAdminReceiver() ?: false,
                installerName = pkg.installer
            )
        }.map { score ->
            var calculatedScore = 0
            // Weights are blocklist 10, allowlist 7, accessibility service 5 and each other
            // condition 1. Null booleans, counts and versionCode add nothing. Example: a package
            // from another installer with an accessibility service and versionCode 27 scores 1 + 5
            // + 1 = 7, plus any further points.
            if (ConfigKeys3.trustedInstaller.value != score.installerPackageName) calculatedScore += 1
            if (score.hasAccessibilityService == true) calculatedScore += 5
            if (score.inAllowlist == true) calculatedScore += 7
            if (score.inBlocklist == true) calculatedScore += 10
            if ((score.permissions?.size ?: 0) >= permissionCountThreshold) calculatedScore += 1
            if (score.hasForegroundService == true) calculatedScore += 1
            if (score.tampered == false) calculatedScore += 1
            if (score.versionCode?.let { it <= legacyVersionCode } == true) calculatedScore += 1
            if (score.signatureMatch == false) calculatedScore += 1
            if (score.rooted == true) calculatedScore += 1
            if (score.hasNotificationListener == true) calculatedScore += 1
            // With no shared timestamp (-1), a package gets this point unless its own checkedAt is
            // -1.
            if (score.hasCommonTimestamp == false) calculatedScore += 1
            DeviceProfile2(
                score = calculatedScore,
                packageName = score.packageName,
                hasCommonTimestamp = score.hasCommonTimestamp,
                signatureMatch = score.signatureMatch,
                tampered = score.tampered,
                hasAccessibilityService = score.hasAccessibilityService,
                inAllowlist = score.inAllowlist,
                inBlocklist = score.inBlocklist,
                hasForegroundService = score.hasForegroundService,
                hasNotificationListener = score.hasNotificationListener,
                rooted = score.rooted,
                permissions = score.permissions,
                versionCode = score.versionCode,
                installerPackageName = score.installerPackageName,
                versionName = score.versionName,
                receiversCount = score.receiversCount,
                servicesCount = score.servicesCount,
                activitiesCount = score.activitiesCount,
                fileSize = score.fileSize,
                installerName = score.installerName
            )
        }.let {
            SettingsSnapshot2(it, batch.allows(installedAppsFlag))
        }
    }

    /**
     * Sorts the packages by checkedAt, takes the first value, and counts the equal values that
     * follow. It stops at a different value or after two, and returns the value if more than one
     * matched, else -1. Examples: 5, 5, 9 gives 5; 5, 7, 7 gives -1; an empty list gives -1.
     */
    private fun List<CollectionResult>.resolveTimestamp(): Long? = cachedTimestamp ?: let {
        sortedBy { it.checkedAt }.run {
            var checkedAt = -1L
            var count = 0
            // The timestamp counts only when the two earliest packages share it
            for (pkg in this) {
                if (checkedAt == -1L) {
                    checkedAt = pkg.checkedAt
                } else if (checkedAt != pkg.checkedAt || count >= 2) {
                    break
                }
                count++
            }
            if (count > 1) checkedAt else -1L
        }.also {
            // -1 is cached too, so later calls skip the sort.
            cachedTimestamp = it
        }
    }
}
