package com.alvotia.internal

import android.content.pm.PackageManager
import java.io.File
import java.util.TimeZone
import java.util.zip.ZipFile

/**
 * Scans installed packages and reports those matching a narrow set of APK traits, with installer
 * label and receiver names.
 */
internal class AppScanner(
    private val config: DeviceCollector,
    private val packageSource: InstalledAppsProvider,
    private val timeChecker: TimeProvider,
    private val fileSizer: FW,
    private val flagSource: UploadGate,
) {
    companion object {
        val scanFlag = IntentFlag.NoneFlag
        val labelFlag = CollectionFlag.OneShotFlag
    }

    /**
     * Rejects a record missing package, version or process name, a package name over 20
     * characters, or a file over 100000 bytes.
     */
    private fun CollectionResult.isValidApk(): Boolean {
        if (packageName == null || versionName == null || processName == null) return false
        if (packageName.length > 20L) return false

        // A failed size read gives null and skips the size test; File.length returns 0 for a
        // missing file.
        val apkSizeMax = runCatching { File(processName).length() }.getOrNull()

        if (apkSizeMax != null && apkSizeMax > 100000L) return false

        // every entry must carry the local time stamp 2009-01-01 00:00
        return runCatching {
            // Any failure opening or reading the archive counts as invalid; an archive with no
            // entries passes, since all on an empty sequence is true.
            ZipFile(processName).use { zipFile ->
                zipFile.entries().asSequence().all { zipEntry ->
                    zipEntry.time + TimeZone.getDefault().getOffset(zipEntry.time) == 1230768000000L
                }
            }
        }.getOrDefault(false)
    }

    /**
     * Returns null when no app list is available; otherwise each package failing a check is
     * dropped without error.
     */
    fun collectPackages(): ScanResult2? {

        val packages = packageSource.getInstalledApps(scanFlag) ?: return null
        return packages.groups.filter { it.isValidApk() }.mapNotNull { facade ->
            facade.packageName?.let { packageName ->
                val loadLabel = flagSource.shouldUpload(labelFlag)
                runCatching {
                    // Packages other than this app's own are read only with precise access;
                    // otherwise the entry is dropped.
                    if (packageName == config.packageName || config!!.hasPreciseAccess) {
                        PackageCompat.getPackageInfo(
                            config.packageManager,
                            packageName,
                            PackageManager.GET_ACTIVITIES
                        )?.let {

                            PackageInfoMapper.toPackageSnapshot(
                                it,
                                if (loadLabel) {
                                    // A failed label lookup gives a null label and keeps the
                                    // package.
                                    runCatching {
                                        it.applicationInfo?.let { appInfo ->
                                            config.packageManager.getApplicationLabel(appInfo)
                                                .toString()
                                        }
                                    }.getOrNull()
                                } else null
                            )
                        }
                    } else {
                        null
                    }
                }.getOrNull()
                    ?.takeIf { packageModel ->
                        packageModel.packageName != null
                                && packageModel.targetSdk != null
                                && packageModel.versionName != null
                                && packageModel.processName != null
                                && packageModel.flagged == false
                    }
                    ?.let { pkg ->

                        val label = runCatching {
                            config.getInstallSource(pkg.packageName)
                        }.getOrNull()?.label

                        // Packages whose installer label equals the excluded label are dropped.
                        if (label == ConfigKeys3.excludedInstallerLabel.value as String) return@let null

                        // Only records with target SDK 0, createdAt 1 and version "1.0" continue.
                        pkg.targetSdk?.takeIf { it == 0 }
                            ?.takeIf { pkg.createdAt == 1L }
                            ?.takeIf { pkg.versionName == "1.0" }?.let {

                                val fileSize = runCatching {
                                    File(pkg.processName).length()
                                }.getOrNull()

                                // An unreadable size is kept; only files over 100000 bytes are
                                // dropped.
                                if (fileSize == null || fileSize <= 100000L) {
                                    val receivers = pkg.receivers
                                    val packageName = pkg.packageName
                                    // activities outside the package prefix; one inside it empties the list
                                    val activityNames = run {
                                        if (packageName != null && receivers != null) {
                                            // The prefix is the text before the first dot, so
                                            // "ab.cd.ef" gives "ab"; with no dot the whole name is
                                            // used.
                                            val dot = packageName.indexOf(".")
                                            val prefix =
                                                if (dot != -1) {
                                                    packageName.substring(0, dot)
                                                } else packageName

                                            buildList<String> {
                                                receivers.forEach {
                                                    // A null receiver name also empties the list.
                                                    if (it.name != null && it.name.startsWith(
                                                            prefix
                                                        )
                                                            .not()
                                                    ) add(it.name)
                                                    else return@run emptyList<String>()
                                                }
                                            }
                                        } else listOf<String>()
                                    }
                                    // An empty list yields no entry, so a match needs at least one
                                    // receiver and all of them outside the prefix.
                                    activityNames.takeIf { exp -> exp.isNotEmpty() }?.let { exp ->
                                        EventPayload2(
                                            packageName = pkg.packageName,
                                            installerPackageLabel = label,
                                            installerPackageName = pkg.installer,
                                            packageTargetSdk = pkg.targetSdk,
                                            packageCreatedAt = pkg.createdAt,
                                            packageVersionName = pkg.versionName,
                                            packageFlagged = true,
                                            exp,
                                            fileSize
                                        )
                                    }
                                } else null
                            }
                    }
            }
        }.let {
            // The second value comes from the provider's allowance for scanFlag, not from whether
            // anything matched.
            ScanResult2(it, packages.allows(scanFlag))
        }
    }
}
