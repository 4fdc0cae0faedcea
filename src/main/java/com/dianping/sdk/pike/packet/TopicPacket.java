package com.dianping.sdk.pike.packet;

import java.util.List;

/** Subscribes (op 0) a biz id to topics on the Pike link. */
public final class TopicPacket {
    public String bizId;
    public int op;
    public List<String> topics;
}
