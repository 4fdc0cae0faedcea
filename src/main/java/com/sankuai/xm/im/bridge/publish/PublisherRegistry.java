/*
 * Creates publishers by event name and keeps them in a static map keyed by event and channel.
 * create maps each supported event string to its publisher class, passes the channel only to
 * classes that take one, and returns null for unknown names. get, put and remove synchronize on
 * the class, while invokeCallback skips the map and returns a one-off listener bound to a single
 * container.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;

import java.util.HashMap;

public final class PublisherRegistry {
    /**
     * Raw map from key strings to BridgePublisher instances. The static methods below access it
     * under the class lock.
     */
    public static final HashMap publishers = new HashMap();

    /**
     * Example: event dxsdk.messages with channel 5 gives the key dxsdk.messages_5.
     */
    public static String key(String event, short channel) {
        return event + "_" + channel;
    }

    public static <T> T invokeCallback(Class<T> clazz, String event, ResultCallback container) {
        // -32768 marks the publisher as channel-less, so publishEvent leaves channelId out of what
        // the container receives.
        BridgePublisher publisher = PublisherRegistry.create(event, (short) -32768);
        if (publisher != null) {
            // Class.cast throws ClassCastException if the listener is not an instance of clazz. An
            // unknown event returns null instead.
            return clazz.cast(publisher.wrapCallback(container));
        }
        return null;
    }

    public static BridgePublisher create(String event, short channel) {
        // Publishers built without a channel argument ignore the given channel and keep -1.
        switch (event) {
            case "dxsdk.messages":
                return new MessagesPublisher(channel);
            case "dxsdk.messagesStatusChange":
                return new MessagesStatusChangePublisher();
            case "dxsdk.sessionsChange":
                return new SessionsChangePublisher(channel);
            case "dxsdk.sessionExtensionChange":
                return new SessionExtensionPublisher(channel);
            case "dxsdk.specialTagChange":
                return new SpecialTagChangePublisher(channel);
            case "dxsdk.loginStatus":
                return new LoginStatusPublisher();
            case "dxsdk.msgAddition":
                return new MsgAdditionPublisher(channel);
            case "dxsdk.personOpposite":
                return new PersonOppositePublisher(channel);
            case "dxsdk.groupOpposite":
                return new GroupOppositePublisher(channel);
            case "dxsdk.pubOpposite":
                return new PubOppositePublisher(channel);
            case "dxsdk.mediaDownload":
                return new MediaDownloadPublisher();
            case "dxsdk.audioRecord":
                return new AudioRecordPublisher();
            case "dxsdk.audioPlay":
                return new AudioPlayPublisher();
            default:
                return null;
        }
    }

    public static synchronized BridgePublisher get(String event, short channel) {
        return (BridgePublisher) publishers.get(key(event, channel));
    }

    public static synchronized void remove(String event, short channel) {
        publishers.remove(key(event, channel));
    }

    public static synchronized void put(String event, short channel, BridgePublisher publisher) {
        publishers.put(key(event, channel), publisher);
    }
}
