/*
 * Runnable that starts the service's connection manager on whichever thread executes it.
 */
package com.dianping.sdk.pike.service;

public final class ServiceStartRunnable implements Runnable {
    public final PikeService service;

    public ServiceStartRunnable(PikeService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.connectionManager.start();
    }

}
