package com.dianping.nvnetwork.tunnel2;

import java.util.LinkedList;

/**
 * Event posted on the EventBus; a finished ping round sends type 1 with the sorted addresses.
 */
public final class PingUploadPayload {
    public int type;
    public LinkedList addresses;

    public PingUploadPayload() {
    }

    // builds a payload of type 2 without addresses
    public PingUploadPayload(int ignored) {
        this.type = 2;
        this.addresses = null;
    }
}
