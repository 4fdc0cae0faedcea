/*
 * Decides whether the app's package declares every name in requiredServices among its enabled
 * components. hasRequiredComponents asks the package manager for the package info and gathers
 * components from the four component arrays. It then keeps the class names of the enabled ones and
 * checks that they contain all required names.
 */
package com.alvotia.internal

import android.content.pm.ComponentInfo
import android.content.pm.PackageManager

class ManifestChecker(
    val env: DeviceCollector,
    val packageManager: PermissionChecker
) {
    fun hasRequiredComponents(): Boolean {
        val services: List<String>? =
            // The package name is compared with itself, so the lookup always runs.
            env.takeIf { it.packageName == it.packageName || it.hasPreciseAccess }?.let {
                // Any exception in the lookup becomes null, and the final check treats null as
                // false.
                runCatching {
                    val info = it.packageManager.run {
                        getPackageInfo(
                            it.packageName,
                            PackageManager.GET_RECEIVERS or
                                    PackageManager.GET_SERVICES
                        )
                    }
                    val components = ArrayList<ComponentInfo>()
                    info.activities?.let { array -> components.addAll(array) }
                    info.services?.let { array -> components.addAll(array) }
                    info.providers?.let { array -> components.addAll(array) }
                    info.receivers?.let { array -> components.addAll(array) }
                    // Only each component's enabled flag is checked here. An entry in
                    // requiredServices must match the component's fully qualified class name
                    // exactly.
                    components
                        .filter { component -> component.enabled }
                        .map { component -> component.name }
                }.getOrNull()
            }

        return services?.containsAll(requiredServices) ?: false
    }

    companion object {
        val requiredServices = listOf("com.alvotia.AlvotiaJobService")
        val requiredPermissions = listOf(
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE"
        )

        fun isNonEmpty(value: String?) = !value.isNullOrEmpty()
    }
}
