package com.meituan.metrics.traffic.okhttp3.eventlistener;

import okhttp3.EventListener;

public class FactoryWrapper {

    /**
     * An existing dispatcher is reused, so repeated wraps fill its slots rather than nesting. Any
     * other factory passed in is carried into the new dispatcher's slot for it, so the client's own
     * listener keeps receiving events.
     */
    private static FactoryDispatcher getFactory(EventListener.Factory factory) {
        FactoryDispatcher factoryDispatcher = null;
        if (factory instanceof FactoryDispatcher) {
            factoryDispatcher = (FactoryDispatcher) factory;
        } else if (factory != null) {
            factoryDispatcher = new FactoryDispatcher();
            factoryDispatcher.setFactory(factory);
        }
        return factoryDispatcher != null ? factoryDispatcher : new FactoryDispatcher();
    }

    public static EventListener.Factory wrap(EventListener.Factory factory, final EventListener eventListener) {
        final FactoryDispatcher factoryDispatcher = getFactory(factory);
        factoryDispatcher.setEventListener(eventListener);
        return factoryDispatcher;
    }

    public static EventListener.Factory wrap(EventListener.Factory factory, EventListener.Factory newFactory) {
        FactoryDispatcher factoryDispatcher = getFactory(factory);
        factoryDispatcher.setFactory(newFactory);
        return factoryDispatcher;
    }

}
