/*
 * Computes a SHA-1 hex hash of the first signing signature of a fixed target package. It reports
 * the hash to the callback inside a LazyResult. Package lookup and hashing failures become a null
 * hash rather than a failed result.
 */
package com.alvotia.internal

import java.security.MessageDigest

internal class SignatureHashProvider(
    private val config: DeviceCollector
) : Collector<String> {
    override val name: String by lazy { LazyStrings.signatureHashCollectorName.value }

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        val result = runCatching {
            val ctx = config
            val pkg = targetPackage
            val hash = runCatching {
                val flags = PackageFlags.Signatures.value()
                val details = runCatching {
                    // Package info is requested only when the target is this app's own package or
                    // isDisplayPermissionGranted is true; otherwise details stay null.
                    if (pkg == ctx.packageName || ctx.isDisplayPermissionGranted) {
                        val info = PackageCompat.getPackageInfo(
                            ctx.packageManager, pkg, flags
                        )
                        if (info != null) {
                            PackageInfoMapper.toPackageDetails(info, null)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }.getOrNull()

                // Only the first signature is hashed. An empty array throws here, and the
                // surrounding runCatching turns that into a null hash.
                details?.signatures?.let { signatures ->
                    val bytes = signatures[0].toByteArray()
                    val digest = MessageDigest.getInstance("SHA-1")
                    digest.update(bytes)
                    HexEncoder.encode(2, digest.digest())
                }
            }.getOrNull()

            // A null hash still produces a successful result carrying null.
            LazyResult(LazyStrings.signatureHashCollectorName.value, hash, ValueWrapper(SignatureHashWriter(hash)))
        }
        callback.invoke(result)
    }

    companion object {
        val targetPackage: String = LazyStrings.signaturePackageName.value
    }
}
