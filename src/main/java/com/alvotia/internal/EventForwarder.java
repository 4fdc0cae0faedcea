package com.alvotia.internal;

/**
 * Forwards each received event as an {@link ErrorEvent} to the bus.
 */
public final class EventForwarder implements Configurable {

    public final EventBus2 dispatcher;

    public EventForwarder(final EventBus2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onConfigChanged(final JsonConfig event) {
        // The event content is ignored; every event posts the same accelerometer ErrorEvent.
        dispatcher.post(new ErrorEvent(SensorType.AccelerometerType.INSTANCE), false);
    }
}
