package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PacketCallback;
import com.dianping.sdk.pike.PikeBaseClient;
import com.dianping.sdk.pike.message.PikeOutgoingMessage;
import com.dianping.sdk.pike.packet.PikeRequestPacket;
import com.dianping.sdk.pike.packet.TogglePacket;
import com.dianping.sdk.pike.packet.TopicPacket;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Pike SDK's raw link client: the Pike push server is outside this build, so it
 * connects nowhere. It keeps the clients' topic subscriptions; a packet it is asked to
 * send fails with "tunnel not ready" (-1), and no message ever arrives.
 */
public final class PikeService {
    public static final int NOT_READY = -1;
    private static final PikeService INSTANCE = new PikeService();

    /** Topics by subscribing client. */
    public final Map<PikeBaseClient, Set<String>> subscriptions = new ConcurrentHashMap<>();
    public volatile String sessionId;

    public static PikeService getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void subscribe(PikeBaseClient client, String topic) {
        subscriptions.computeIfAbsent(client, k -> ConcurrentHashMap.newKeySet()).add(topic);
    }

    public void unsubscribe(PikeBaseClient client, String topic) {
        Set<String> topics = subscriptions.get(client);
        if (topics != null) {
            topics.remove(topic);
        }
    }

    public void sendMessage(String bizId, PikeOutgoingMessage message, PacketCallback callback) {
        notReady(callback);
    }

    /** Binds (flag 1) or unbinds (0) a business's user to a tag: a packet over the tunnel, which never opens here. */
    public void sendTogglePacket(TogglePacket packet, PacketCallback callback) {
        notReady(callback);
    }

    public void sendTopicPacket(TopicPacket packet, PacketCallback callback) {
        notReady(callback);
    }

    public void sendRequestPacket(String topic, PikeRequestPacket packet) {
    }

    private static void notReady(PacketCallback callback) {
        PikeBaseClient.notifyFailure(callback, NOT_READY, "tunnel not ready");
    }
}
