/*
 * Shares one IM listener among many subscribers to a single event and channel. bindEvent creates
 * the listener lazily through createCallback with a BroadcastCallback, registers it once through
 * the subclass's register, and keeps a reference count for each event id; unbindEvent lowers the
 * count and drops the binding when it reaches zero. When the listener fires, BroadcastCallback
 * forwards the JSON to every bound container through publishEvent, which wraps it with channelId,
 * action, idIMEvent and detail. wrapCallback instead builds a separate listener tied to one
 * container, with no event id.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.obdarel.sdk.pri_mini.BridgeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BridgePublisher<Callback> {
    public final String event;
    /**
     * Set to -1 by the one-argument constructor. The value -32768 makes publishEvent leave
     * channelId out of the payload.
     */
    public final short channel;
    public Callback callback;
    /**
     * Set once register succeeds and never cleared here, so register is retried on each bind until
     * it first returns true.
     */
    public boolean registered = false;
    /**
     * Keyed by event id and accessed under this object's monitor in bindEvent, unbindEvent and
     * BroadcastCallback.
     */
    public final HashMap<String, EventBinding> bindings = new HashMap<>();

    public static void publishEvent(BridgePublisher publisher, ResultCallback viewController, String eventId, JSONObject param) {
        short channelId = publisher.getChannel();

        JSONObject result = new JSONObject();
        try {
            // Example: channel 3 yields {channelId:3, action, idIMEvent, detail}, while the -32768
            // publisher built by PublisherRegistry.invokeCallback yields no channelId.
            if (channelId != -32768) {
                result.put("channelId", channelId);
            }
            result.put("action", publisher.event);
            if (!com.dianping.nvnetwork.NVUtils.isEmpty(eventId)) {
                result.put("idIMEvent", eventId);
            }
            result.put("detail", param);

            viewController.publish(result);
        } catch (Exception e) {
            BridgeUtils.logImBridgeVerbose("put inner param failed, channel: %s", channelId);
        }
    }

    public BridgePublisher(String event) {
        this(event, (short) -1);
    }

    public BridgePublisher(String event, short channel) {
        this.event = event;
        this.channel = channel;
    }

    public final class EventBinding {
        public int refCount;
        public ResultCallback callback;
    }

    /**
     * 增加一个订阅Event
     * @return true：一个channel不管有多少个Event，全局只需要注册一次，拿到返回值true 就需要注册一次，每个EventID及容器只需注册一次
     */
    public final synchronized boolean bindEvent(ResultCallback viewController, String eventId) {
        if (com.dianping.nvnetwork.NVUtils.isEmpty(eventId)) {
            BridgeUtils.logImBridgeDebug("BridgePublisher::bindEvent event failed, event:%s, channel: %s, container: %s, eventId: %s", event, channel, viewController, eventId);
            return false;
        }

        boolean needRegister = false;

        // The listener is built on the first bind only and reused afterwards, even after every id
        // has been unbound.
        if (callback == null) {
            this.callback = createCallback(new BroadcastCallback());
        }

        if (callback == null) {
            BridgeUtils.logImBridgeDebug("BridgePublisher::bindEvent callback create failed, event:%s, channel: %s", event, channel);
            return false;
        }

        if (!registered) {
            boolean register = register(channel, callback);
            if (register) {
                registered = true;
            }
            BridgeUtils.logImBridgeWarn("BridgePublisher::bindEvent register, event:%s, channel: %s, register result: %s,", event, channel, registered);
        }

        // If registration failed, the method returns false without adding a binding, and the next
        // bind tries register again.
        if (!registered) {
            BridgeUtils.logImBridgeVerbose("BridgePublisher::bindEvent callback is not registered, event:%s, channel: %s", event, channel);
            return needRegister;
        }

        EventBinding binding = bindings.get(eventId);

        // A repeated bind for the same event id keeps the first container and only raises the
        // count.
        if (binding == null) {
            binding = new EventBinding();
            binding.refCount = 0;
            binding.callback = viewController;
            bindings.put(eventId, binding);
        }
        binding.refCount++;
        BridgeUtils.logImBridgeWarn("BridgePublisher::bindEvent , event:%s, channel: %s, eventId: %s, count: %s", event, channel, eventId, binding.refCount);
        // Example: binds with ids a, a, b return true, false, true. true means the id has just
        // gained its first subscriber.
        return binding.refCount == 1 ? true : needRegister;
    }

    public abstract Callback createCallback(ResultCallback publisher);
    public abstract boolean register(short channelId, Callback callback);

    public final class BroadcastCallback implements ResultCallback {
        @Override
        public final void publish(JSONObject jsonObject) {
            // Locks the enclosing publisher so that bindings cannot change while it is being
            // iterated.
            synchronized (BridgePublisher.this) {
                for (Map.Entry<String, EventBinding> entry : bindings.entrySet()) {
                    EventBinding binding = entry.getValue();
                    String eventId = entry.getKey();
                    BridgePublisher.publishEvent(BridgePublisher.this, binding.callback, eventId, jsonObject);
                }
            }
        }
    }

    /**
     * The returned listener is neither stored nor registered here. The caller must register it
     * itself.
     */
    public final Callback wrapCallback(ResultCallback viewController) {
        return createCallback(new ResultCallback() {
            @Override
            public final void publish(JSONObject jsonObject) {
                BridgePublisher.publishEvent(BridgePublisher.this, viewController, null, jsonObject);
            }
        });
    }

    public final short getChannel() {
        return channel;
    }

    public final boolean isRegistered() {
        return registered;
    }

    /**
     * 移除一个订阅Event
     * @return true：该EventID已没有订阅
     */
    public synchronized final boolean unbindEvent(String eventId) {
        EventBinding binding = bindings.get(eventId);
        boolean needUnregister = true;
        // An unknown event id returns true, the same result as an id whose last subscriber has
        // just left.
        if (binding == null) {
            BridgeUtils.logImBridgeWarn("BridgePublisher::unbindEvent, event:%s, channel: %s, eventId: %s, containerPublisher not exist", event, channel, eventId);
            return needUnregister;
        }
        binding.refCount--;
        if (binding.refCount <= 0) {
            bindings.remove(eventId);
        }
        BridgeUtils.logImBridgeWarn("BridgePublisher::unbindEvent , event:%s, channel: %s, eventId: %s, count: %s", event, channel, eventId, binding.refCount);
        // Example: after two binds of id a, the first unbind returns false and the second returns
        // true and removes the binding.
        return binding.refCount > 0 ? false : true;
    }
}
