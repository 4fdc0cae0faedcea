/*
 * Answers PackageManager queries about the host app and device, turning an unsupported release or
 * a thrown exception into a null result; getInstallSource is the exception and lets
 * NameNotFoundException through. Package details are fetched through PackageCompat, mapped by
 * PackageInfoMapper and kept in cachedInfo under the object's lock, and a null outcome is retried
 * on the next call. Checksums arrive through ChecksumCallback, and extractChecksum reduces a
 * checksum list to one hex string for it.
 */
package com.alvotia.internal

import android.content.Context
import android.content.pm.ApkChecksum
import android.content.pm.PackageManager
import android.content.pm.Signature
import androidx.core.app.SigningCertificates

class DeviceCollector(
    context: Context,
    options: SdkOptions,
    private val settings: UploadGate
) {
    /**
     * Set by getPackageSnapshot, and read and written only inside that synchronized method.
     */
    private var cachedInfo: CollectionResult? = null
    private var installSource: ObjectValue? = null
    var referenceSignature: Signature? = null
    val packageManager: PackageManager = context.packageManager
    val hasPreciseAccess: Boolean = options.trackingEnabled
    private val snapshotFactory = PackageInfoMapper()
    private val installSourceFactory = InstallSourceFactory()
    @JvmField val packageName: String = context.packageName

    /**
     * When DeviceInfo3's check for 30 passes, the source is built from getInstallSourceInfo by
     * InstallSourceFactory. Otherwise the deprecated installer package name, which may be null, is
     * wrapped in an ObjectValue tagged 14. NameNotFoundException reaches the caller uncaught.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    internal fun getInstallSource(packageName: String): ObjectValue {
        return if (DeviceInfo3.instance.isSdkInRange(30)) {
            val info = packageManager.getInstallSourceInfo(packageName)
            installSourceFactory.fromInfo(info)
        } else {
            @Suppress("DEPRECATION")
            val legacySource = packageManager.getInstallerPackageName(packageName)
            ObjectValue(14, legacySource)
        }
    }

    /**
     * Compares the permission's base protection level with 1. When the check for 28 passes,
     * protection is read directly; otherwise the low four bits of protectionLevel are kept (mask
     * 15), which drops the flag bits. An unknown permission or any throw gives null.
     */
    fun isPermissionNormal(permission: String): Boolean? {
        return try {
            val info = packageManager.getPermissionInfo(permission, 128)
            if (DeviceInfo3.instance.isSdkInRange(28)) {
                @Suppress("DEPRECATION")
                info.protection == 1
            } else {
                @Suppress("DEPRECATION")
                (info.protectionLevel and 15) == 1
            }
        } catch (_: Throwable) {
            null
        }
    }

    @Synchronized
    fun getPackageSnapshot(): CollectionResult? {
        return try {
            if (cachedInfo == null) {
                val requestedFlags = IntentFlag.ImmutableUpdateFlag
                val flagsValue = requestedFlags.flags
                // UploadGate decides for ImmutableUpdateFlag whether the app label is also read,
                // and the same flag's bits become the PackageManager query flags.
                val useRequestedFlags = settings.shouldUpload(requestedFlags)

                val updatedSnapshot = if (packageName != this.packageName && !hasPreciseAccess) {
                    null
                } else {
                    val packageInfo = PackageCompat.getPackageInfo(packageManager, this.packageName, flagsValue)
                    val appLabel = if (useRequestedFlags && packageInfo != null) {
                        try {
                            val appInfo = packageInfo.applicationInfo
                            appInfo?.let { packageManager.getApplicationLabel(it) }?.toString()
                        } catch (_: Throwable) {
                            null
                        }
                    } else {
                        null
                    }
                    if (packageInfo != null) {
                        PackageInfoMapper.toPackageSnapshot(packageInfo, appLabel)
                    } else {
                        null
                    }
                }
                cachedInfo = updatedSnapshot
            }
            cachedInfo
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Gives null when the check for 28 fails or the certificate lookup throws; otherwise it
     * returns what SigningCertificates reports for this package and fingerprint.
     */
    fun verifySignature(fingerprint: ByteArray): Boolean? {
        return if (!DeviceInfo3.instance.isSdkInRange(28)) {
            null
        } else {
            runCatching {
                SigningCertificates.hasSha256Certificate(packageManager, packageName, fingerprint)
            }.getOrNull()
        }
    }

    fun hasSystemFeature(feature: String): Boolean? {
        return try {
            packageManager.hasSystemFeature(feature)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Failures reach the caller only as a null result. When the check for 31 passes, the request
     * goes to PackageChecksums with TRUST_NONE and ChecksumsListener answers later. Otherwise, or
     * if the request throws, null is reported at once on the calling thread.
     */
    fun requestChecksum(callback: ChecksumCallback) {
        try {
            if (DeviceInfo3.instance.isSdkInRange(31)) {
                PackageChecksums.requestChecksums(
                    packageManager,
                    packageName,
                    PackageManager.TRUST_NONE,
                    ChecksumsListener(callback)
                )
            } else {
                callback.onResult(null)
            }
        } catch (_: Throwable) {
            callback.onResult(null)
        }
    }

    fun interface ChecksumCallback {
        fun onResult(hexChecksum: String?)
    }

    companion object {
        // Reports the hex value of the first checksum of type 1, or null when there is none.
        @JvmStatic
        fun extractChecksum(callback: ChecksumCallback, checksums: List<ApkChecksum>) {
            val sha256Checksum = checksums.firstOrNull { checksum ->
                checksum.type == 1
            }
            val hexValue = sha256Checksum?.value?.let { value ->
                HexEncoder.encode(2, value)
            }
            callback.onResult(hexValue)
        }

        @JvmField
        val cacheKey: String = ConfigKeys.cacheKeyName.value

        /** The package whose first signature every app's is compared with: one of the SDK's hidden strings. */
        val referencePackage: String get() = hiddenString()
    }
}
