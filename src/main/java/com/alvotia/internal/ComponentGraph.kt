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
    private val options = SdkOptions(logEnabled = resolved.logEnabled)
    private val manifestInfo = DeviceCollector(context, options, UploadGate(PrimaryNames(config)))
    private val deviceInfo = DeviceInfoProvider2(manifestInfo)
    private val snapshots = DeviceSnapshotCollector(PlayServicesAvailability(context, clock), options, manifestInfo, clock)
    private val networkModule = NetworkMonitor(context, executor)
    private val networkFlags = FlagConfigListener(networkModule)
    private val schedulerModule = ReportScheduler(executor, reporter, config, clock)
    private val requestSigner = RequestParamsBuilder(clock, snapshots)
    private val certificates = CertificatePayloadEncryptor(config, clock)

    /**
     * Sends event batches (crash reports). No line gives the batch's address or its JSON body: the encoder fails,
     * so every send ends in HttpRequestClient's error path and CrashReportManager keeps the report in FallbackReporter.
     */
    private val eventSender = HttpRequestClient<EventList, Any>(
        "", JsonRequestEncoder<EventList> { throw UnsupportedOperationException("EventList's upload form has no file") },
        null, executor, networkFlags, clock, DefaultHeaderProvider(), certificates, requestSigner,
    )
    private val crashReports = CrashReportManager(
        executor,
        ScanRequestSender(EventBatchUploader(executor, config, eventSender, ResultPair2(object : PrimaryResult {
            override fun load(): CollectionResult? = manifestInfo.getPackageSnapshot()
        }, object : SecondaryResult {}), deviceInfo)),
        manifestInfo, snapshots, clock, FeatureFlag(config), LogStore(),
    )
    private val locationPermissions = LocationPermissionChecker(config, manifestInfo, permissionChecker, deviceInfo)
    private val locationModule = LocationTracker(context, executor, crashReports, locationPermissions, config,
        LocationExtractor(LocationSource(executor, GeocoderProvider(object : ContextHolder {
            override val context = context
        })), config))
    private val wifiModule = WifiScanner2(context, executor, crashReports, locationModule, locationPermissions, permissionChecker, clock)
    private val eventsModule = CachedEventStore(executor, reporter, crashReports, ScanListComparator(), clock, wifiModule, config,
        ScanSimilarityChecker(), FeatureFlagConfig(config))

    /** Fetches the remote config into [config] and hands each change to the parts that take it (Configurable). */
    private val configModule = ScanController(LocationCache, ApiClient(requestSigner, certificates, networkFlags, clock, config, snapshots),
        config, executor, clock, reporter, listOf(networkFlags, SdkScheduler, EventForwarder(reporter)))

    override fun primaryKey(): RsaOaepCipher? = null
    override fun secondaryKey(): RsaOaepCipher? = null
    override fun requestTokenService(): ComponentRegistry.TokenService? = null
    override fun tokenDecoder(): ComponentRegistry.TokenDecoder? = null
    override fun config(): JsonConfig = config
    override fun clock(): Clock = clock
    override fun getReporter(): EventBus2 = reporter
    override fun errorReporter(): ComponentRegistry.ErrorReporter = crashReports
    override fun permissionChecker(): PermissionChecker = permissionChecker
    override fun manifestInfo(): DeviceCollector = manifestInfo
    override fun timeCollector(): ComponentRegistry.TimeCollector? = null
    override fun locationModule(): StateController = locationModule
    override fun geofenceModule(): StateController? = null
    override fun activityModule(): StateController? = null
    override fun wifiModule(): StateController = wifiModule
    override fun bluetoothModule(): StateController? = null
    override fun beaconModule(): StateController? = null
    override fun deviceModule(): StateController? = null
    override fun networkModule(): StateController? = networkModule
    override fun appsModule(): StateController? = null
    override fun sessionModule(): StateController? = null
    override fun eventsModule(): StateController = eventsModule
    override fun pushModule(): StateController? = null
    override fun batteryModule(): StateController? = null
    override fun sensorsModule(): StateController? = null
    override fun integrityModule(): StateController? = null
    override fun configModule(): StateController = configModule
    override fun uploadModule(): StateController? = null
    override fun visitsModule(): StateController? = null
    override fun placesModule(): StateController? = null
    override fun schedulerModule(): StateController? = schedulerModule
    override fun telemetryModule(): StateController? = null
    override fun diagnosticsModule(): StateController = crashReports
}
