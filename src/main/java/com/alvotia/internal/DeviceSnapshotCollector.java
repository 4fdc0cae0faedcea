/*
 * Gathers a ClientInfo snapshot of advertising, app, device and locale details plus the current
 * time and the default time-zone ID. The advertising ID comes from a cache on the
 * PlayServicesAvailability object and is refreshed only when expired. Every other field is read
 * fresh on each call from static device-info holders and the injected options.
 */
package com.alvotia.internal;

import java.util.TimeZone;

public final class DeviceSnapshotCollector {

    public final PlayServicesAvailability snapshotSource;
    public final SdkOptions appInfo;
    public final DeviceCollector deviceInfo;
    public final Clock clock;

    public DeviceSnapshotCollector(PlayServicesAvailability availability, SdkOptions options,
            DeviceCollector packageInfoProvider, Clock clock) {
        this.snapshotSource = availability;
        this.appInfo = options;
        this.deviceInfo = packageInfoProvider;
        this.clock = clock;
    }

    public final ClientInfo collect() {
        String advertisingId;
        PlayServicesAvailability playServicesAvailability = this.snapshotSource;
        // Locking the availability object turns the expiry check, refresh and read into one step.
        // Two concurrent calls to collect therefore cannot both refresh the same expired value.
        synchronized (playServicesAvailability) {
            if (playServicesAvailability.advertisingIdCache.isExpired()) {
                String id = playServicesAvailability.getAdvertisingId();
                playServicesAvailability.advertisingIdCache.setValue(id);
            }
            advertisingId = playServicesAvailability.advertisingIdCache.value;
        }
        Boolean cachedAdTrackingEnabled = this.snapshotSource.getCachedAdTrackingEnabled();
        String label = this.appInfo.label;
        String locale = DeviceInfoProvider3.getLocale();
        String manufacturer = DeviceInfo3.manufacturer;
        String model = DeviceInfo3.model;
        String osName = DeviceInfo3.osName;
        int sdkInt = DeviceInfo3.sdkInt;
        String packageName = this.deviceInfo.packageName;
        // The injected Clock is only null-checked here. The timestamp comes from
        // System.currentTimeMillis directly, so a substitute Clock does not change it.
        this.clock.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        this.clock.getClass();
        return new ClientInfo(advertisingId, cachedAdTrackingEnabled, label, locale, manufacturer, model, osName,
                sdkInt, packageName, currentTimeMillis, TimeZone.getDefault().getID());
    }
}
