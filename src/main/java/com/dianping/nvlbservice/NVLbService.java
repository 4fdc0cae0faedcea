package com.dianping.nvlbservice;

/** The load-balancer service of the network stack; one per process. */
public final class NVLbService {

    private static volatile NVLbService instance;

    public static NVLbService getInstance() {
        if (instance == null) {
            synchronized (NVLbService.class) {
                if (instance == null) {
                    instance = new NVLbService();
                }
            }
        }
        return instance;
    }
}
