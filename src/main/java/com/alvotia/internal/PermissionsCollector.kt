package com.alvotia.internal

/**
 * Reports which of the tracked permissions the app declares, and which location and
 * phone-state permissions are granted.
 *
 * [LongPair] holds the declared-permission bits first and the granted-permission bits second.
 */
internal class PermissionsCollector(
    private val source: DeviceCollector,
    private val checker: PermissionChecker,
) : Collector<LongPair> {

    override val name: String by lazy { ConfigKeys3.permissionsName.value }

    private val permissionMask = PermissionMask()

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        // runCatching turns any exception from the snapshot or the permission checks into a failed
        // Result, so callback still runs once.
        val result = runCatching {
            val snapshot = source.getPackageSnapshot()
            val declared = snapshot?.requestedPermissions

            // One bit per tracked permission, at its index, if the app declares it
            var declaredBits = 0L
            // A null snapshot or a null requestedPermissions leaves declaredBits at 0, the same as
            // declaring nothing.
            if (declared != null) {
                PermissionMask.permissions.forEachIndexed { index, permission ->
                    if (permission in declared) {
                        // Bit positions follow the order of PermissionMask.permissions. If only
                        // indexes 0 and 2 are declared, declaredBits is 0b101 = 5.
                        declaredBits = declaredBits or (1L shl index)
                    }
                }
            }

            // Build bitmask for granted location and phone-state permissions
            var locationBits = 0L
            // Bits are 0 fine, 1 coarse, 2 background location and 3 phone state. Fine plus phone
            // state gives 0b1001 = 9.
            if (checker.hasPermission("android.permission.ACCESS_FINE_LOCATION")) locationBits = locationBits or (1L shl 0)
            if (checker.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) locationBits = locationBits or (1L shl 1)
            // The background check gets the declared list, which may be null.
            if (checker.hasBackgroundLocationPermission(declared)) locationBits = locationBits or (1L shl 2)
            if (checker.hasPermission("android.permission.READ_PHONE_STATE")) locationBits = locationBits or (1L shl 3)

            val payload = LongPair(declaredBits, locationBits)
            TaggedValue(name, payload)
        }
        callback(result)
    }
}
