package com.alvotia.internal

import android.content.Context

/**
 * The SDK's component graph, which SdkController.start registers in [DependencyRegistry]. A slot is filled by the
 * class whose name matches it; a slot that no class of this build fills is empty (null), and its callers skip it.
 */
internal class ComponentGraph(context: Context, resolved: ConfigResolver.Resolved) : ComponentRegistry {
    private val executor = SafeHandlerExecutor(ServerTarget.Primary, true)
    private val config = JsonConfig(null)
    private val clock = Clock()
    private val reporter = SdkEventBus()
    private val permissionChecker = PermissionChecker(context)
    private val manifestInfo = DeviceCollector(context, SdkOptions(logEnabled = resolved.logEnabled), UploadGate(PrimaryNames(config)))
    private val networkModule = NetworkMonitor(context, executor)
    private val schedulerModule = ReportScheduler(executor, reporter, config, clock)

    override fun primaryKey(): RsaOaepCipher? = null
    override fun secondaryKey(): RsaOaepCipher? = null
    override fun requestTokenService(): ComponentRegistry.TokenService? = null
    override fun tokenDecoder(): ComponentRegistry.TokenDecoder? = null
    override fun config(): JsonConfig = config
    override fun clock(): Clock = clock
    override fun getReporter(): EventBus2 = reporter
    override fun errorReporter(): ComponentRegistry.ErrorReporter? = null
    override fun permissionChecker(): PermissionChecker = permissionChecker
    override fun manifestInfo(): DeviceCollector = manifestInfo
    override fun timeCollector(): ComponentRegistry.TimeCollector? = null
    override fun locationModule(): StateController? = null
    override fun geofenceModule(): StateController? = null
    override fun activityModule(): StateController? = null
    override fun wifiModule(): StateController? = null
    override fun bluetoothModule(): StateController? = null
    override fun beaconModule(): StateController? = null
    override fun deviceModule(): StateController? = null
    override fun networkModule(): StateController? = networkModule
    override fun appsModule(): StateController? = null
    override fun sessionModule(): StateController? = null
    override fun eventsModule(): StateController? = null
    override fun pushModule(): StateController? = null
    override fun batteryModule(): StateController? = null
    override fun sensorsModule(): StateController? = null
    override fun integrityModule(): StateController? = null
    override fun configModule(): StateController? = null
    override fun uploadModule(): StateController? = null
    override fun visitsModule(): StateController? = null
    override fun placesModule(): StateController? = null
    override fun schedulerModule(): StateController? = schedulerModule
    override fun telemetryModule(): StateController? = null
    override fun diagnosticsModule(): StateController? = null
}
