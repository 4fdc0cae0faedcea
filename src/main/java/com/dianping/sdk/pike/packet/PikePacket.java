package com.dianping.sdk.pike.packet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * A packet of the Pike long link. Its fields marked @Expose travel as JSON under their short
 * serialized names; the type code tells the packets apart.
 */
public abstract class PikePacket {

    public static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public abstract int getPacketType();

    /** Replies override this; a packet that is no reply counts as successful. */
    public boolean isSuccess() {
        return true;
    }

    /** Logs the reply; replies that carry data override it. */
    public void logReply() {
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    /** Receives the packet's raw payload after decoding. */
    public void setPayload(byte[] payload) {
        if (payload != null) {
            applyPayload(payload);
        }
    }

    /** Hook for subclasses that read more from the payload. */
    public void applyPayload(byte[] payload) {
    }
}
