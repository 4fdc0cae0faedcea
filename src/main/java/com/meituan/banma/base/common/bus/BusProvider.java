package com.meituan.banma.base.common.bus;

/**
 * Holds the one process-wide BMBus, so all registrations and posts share it.
 */
public class BusProvider {
    private static final BMBus BUS = new BMBus();

    private BusProvider() {
    }

    public static BMBus getInstance() {
        return BUS;
    }
}
