package com.alvotia.internal

internal class SignalsCollector(
    private val deviceSignals: UserManagerHelper
) : Collector<ConfigFlags> {
    object SignalsLabelSupplier : () -> String {
        override fun invoke(): String = ConfigKeys3.SIGNALS_KEY.value
    }

    private val label by lazy(SignalsLabelSupplier)

    override fun collect(
        runner: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        // Exceptions from any user-manager query reach the callback as a failed Result.
        val result = runCatching {
            // Below SDK 21 the result still succeeds under the same key, with a null payload.
            if (DeviceInfo3.instance.isSdkInRange(21)) {
                val payload = ConfigFlags(
                    deviceSignals.isSystemUser(),
                    deviceSignals.isQuietModeEnabled(

                    ),
                    UserManagerHelper.canSupportMultipleUsers(),
                    deviceSignals.isUserUnlocked(),
                    deviceSignals.isDemoUser(),
                    deviceSignals.isManagedProfile(),
                    UserManagerHelper.isHeadlessSystemUserMode(
                    ),
                    deviceSignals.isUserForeground(),
                    deviceSignals.isProfile(),
                    deviceSignals.profileCount,
                    deviceSignals.isAdminUser()
                )
                SignalsResult(ConfigKeys3.SIGNALS_KEY.value, payload)
            } else {
                SignalsResult(ConfigKeys3.SIGNALS_KEY.value, null)
            }
        }
        callback(result)
    }

    override val name: String get() = label
}
