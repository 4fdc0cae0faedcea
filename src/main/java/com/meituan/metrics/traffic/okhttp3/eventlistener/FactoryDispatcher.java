/*
 * Builds an EventListenerDispatcher for each OkHttp call from up to two slots, metricxFactory then
 * userFactory, skipping a slot that is null. setFactory chooses the slot by the factory's type.
 * setEventListener fills the user slot with a factory that returns the same listener for every
 * call.
 */
package com.meituan.metrics.traffic.okhttp3.eventlistener;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.EventListener;

class FactoryDispatcher implements EventListener.Factory {

    EventListener.Factory metricxFactory, userFactory;

    public FactoryDispatcher() {}

    @Override
    public EventListener create(Call call) {
        ArrayList<EventListener> eventListeners = new ArrayList<>();
        if (metricxFactory != null) {
            eventListeners.add(metricxFactory.create(call));
        }

        if (userFactory != null) {
            eventListeners.add(userFactory.create(call));
        }

        return new EventListenerDispatcher(eventListeners);
    }

    public void setEventListener(final EventListener eventListener) {
        this.userFactory = new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return eventListener;
            }
        };
    }

    public void setFactory(EventListener.Factory factory) {
        if (factory instanceof OkHttp3EventListener.Factory) {
            this.metricxFactory = factory;
        } else {
            // Each setter overwrites its slot, so a later user listener or factory replaces an
            // earlier one.
            this.userFactory = factory;
        }
    }
}
