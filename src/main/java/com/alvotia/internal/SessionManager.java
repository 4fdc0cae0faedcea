/*
 * Holds collaborators passed in and mappers it builds itself. runIfGranted runs a callback only
 * while the feature flag is enabled, then posts a non-sticky ErrorEvent for the sensor type. When
 * the flag is off, the callback does not run and no event is posted.
 */
package com.alvotia.internal;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class SessionManager {
    public final NamedDeferredCall store;
    public final EventPropertiesMapper queue = new EventPropertiesMapper();
    public final LocationMapper counter = new LocationMapper();
    public final CachedResultProvider tracker;
    public final AddressMapper pipeline = new AddressMapper();
    /**
     * Field initializers run in declaration order, so pipeline is already built when it is passed
     * here. Moving this line above pipeline would pass null.
     */
    public final PaymentAddressConverter scheduler = new PaymentAddressConverter(pipeline);
    public final PaymentValueMapper tokens = new PaymentValueMapper();
    public final EventBus2 eventBus;
    public final FeatureFlag gate;
    public final PaymentMethodMapper timer = new PaymentMethodMapper();
    public final MetricsRecorder metrics = new MetricsRecorder();
    public final PendingNameFetcher repository;
    public final ResultHolder sender;
    public final StringCache settings;

    public SessionManager(EventBus2 eventBus, StringCache settings, NamedDeferredCall store, CachedResultProvider tracker, ResultHolder sender, PendingNameFetcher repository, FeatureFlag gate) {
        this.eventBus = eventBus;
        this.settings = settings;
        this.store = store;
        this.tracker = tracker;
        this.sender = sender;
        this.repository = repository;
        this.gate = gate;
    }

    public final void runIfGranted(SensorType sensorType, Function0<Unit> callback) {
        if (this.gate.isEnabled()) {
            // The callback runs before the event is posted. If it throws, no ErrorEvent is sent.
            callback.invoke();
            this.eventBus.post(new ErrorEvent(sensorType), false);
        } else if (DebugLogger.enabled.get()) {
            String message = (String) ConfigKeys3.gateDisabledMessage.getValue();
        }
    }
}
