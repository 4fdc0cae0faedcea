/*
 * Receives client messages on the main looper through a Messenger whose binder
 * WaybillDaemonService hands to clients. Waybill list messages are parsed and passed to
 * ArriveDetectManager, then turned into a change event posted back to the same handler. Event
 * messages go to a dispatcher chosen by code range and then to MatrixEventBus. The handler keeps
 * the last replyTo Messenger, which sendEventToClient uses to push events back, and each side
 * compares message counters to spot drift.
 */
package com.meituan.banma.matrix.waybill;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.dispatcher.CommonDispatcher;
import com.meituan.banma.matrix.waybill.dispatcher.WaybillDispatcher;
import com.meituan.banma.matrix.waybill.dispatcher.WaybillListDispatcher;
import com.meituan.banma.matrix.waybill.dispatcher.WaybillStateDispatcher;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WaybillServer {

    private static final String TAG = "Waybill_IPC";
    /**
     * Sequence number put in arg1 of events sent to the client, where ReplyHandler checks it
     * against its mirror.
     */
    private final AtomicInteger counter = new AtomicInteger(0);
    private final EventHandler mEventHandler = new EventHandler(Looper.getMainLooper());
    private final Messenger mMessenger = new Messenger(mEventHandler);

    public static WaybillServer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public IBinder getBinder() {
        if (mMessenger != null) {
            return mMessenger.getBinder();
        }
        return null;
    }

    public static class EventHandler extends Handler {

        private static final int BROADCAST_DIFF_THRESHOLD = 5;

        /**
         * Static mirror of the client's counter, shared by all EventHandler instances.
         */
        private static final AtomicInteger counter = new AtomicInteger(0);
        private Messenger mReplyMessenger;

        public EventHandler(Looper mainLooper) {
            super(mainLooper);
        }

        /**
         * Returns a new dispatcher by code range: 10000–19999 common, 20000–29999 waybill state,
         * 30000–39999 waybill list. Example: code 25000 gives a WaybillStateDispatcher; codes
         * outside these ranges give null, and the event then only reaches the event bus.
         */
        private WaybillDispatcher getDispatcherByEvent(MatrixAlgEvent event) {
            int code = event.getEventCode();
            if (code >= 10000 && code < 20000) {
                return new CommonDispatcher();
            } else if (code >= 20000 && code < 30000) {
                return new WaybillStateDispatcher();
            } else if (code >= 30000 && code < 40000) {
                return new WaybillListDispatcher();
            } else {
                return null;
            }
        }

        /**
         * Same drift check as the client's, reversed: it tracks the client's counter, skips -1,
         * restarts on 1, and after reporting a gap above five it adopts the received value.
         */
        private void monitorMessageCount(int mainCounter) {
            if (mainCounter == -1) {
                return;
            }
            if (mainCounter == 1) {
                counter.set(1);
            } else if (counter.get() == 0) {
                counter.set(mainCounter);
            } else {
                counter.incrementAndGet();
            }

            if (Math.abs(counter.get() - mainCounter) <= BROADCAST_DIFF_THRESHOLD) {
                return;
            }
            HashMap<String, Object> eventStat = new HashMap<>();
            eventStat.put("mainCounter", mainCounter);
            eventStat.put("daemonCounter", counter.get());
            MatrixMonitor.report2DaBai("mainSendEventError", eventStat, 1);
            counter.set(mainCounter);
        }

        private void onReceiveWaybillData(Bundle data, Message msg) {
            String waybillJson = data.getString("waybillList");
            LogUtils.d(TAG, "[server]收到数据：" + waybillJson);
            Type type = new TypeToken<List<WaybillData>>() {
            }.getType();
            List<WaybillData> waybillList = IotJson.fromJson(waybillJson, type);
            MatrixAlgEvent event = null;
            // Any other code of 40000 or above is parsed but neither forwarded nor turned into an
            // event.
            if (msg.what == 40001) {
                ArriveDetectManager.getInstance().fetchListChange(waybillList);
                event = new MatrixAlgEvent("fetchWaybillListChanged", null);
            } else if (msg.what == 40002) {
                ArriveDetectManager.getInstance().deliveryListChange(waybillList);
                event = new MatrixAlgEvent("deliveryWaybillListChanged", null);
            }
            if (event != null) {
                // Posted to this handler rather than handled inline, so the change event goes
                // through handleMessage like a client event; arg1 -1 keeps it out of the counter
                // check, and the absent replyTo leaves the stored client Messenger as it was.
                Message message = Message.obtain(this, event.getEventCode());
                message.arg1 = -1;
                Bundle bundle = new Bundle();
                bundle.putParcelable("event", event);
                message.setData(bundle);
                sendMessage(message);
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Messenger replyMessenger = msg.replyTo;
            // The latest replyTo is kept. Replies go to the most recent client that supplied
            // one.
            if (replyMessenger != null) {
                mReplyMessenger = replyMessenger;
            }
            // Counted before any parsing, so messages whose event cannot be read still advance the
            // mirror.
            monitorMessageCount(msg.arg1);
            // codes from 40000 up carry waybill list data, lower codes carry events
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            if (msg.what >= 40000) {
                onReceiveWaybillData(data, msg);
                return;
            }
            data.setClassLoader(MatrixAlgEvent.class.getClassLoader());
            MatrixAlgEvent event = data.getParcelable("event");
            if (event == null) {
                return;
            }
            LogUtils.d(TAG, "[server]收到事件：" + event.eventKey);
            WaybillDispatcher dispatcher = getDispatcherByEvent(event);
            if (dispatcher != null) {
                dispatcher.dispatch(event);
            }

            // Posted even when no dispatcher matched, so in-process subscribers see every event
            // that was read.
            MatrixEventBus.getInstance().postEventWithoutIpc(event);
        }

        /**
         * The message is dropped when no client has supplied a replyTo yet; a failed send is
         * logged and not retried.
         */
        public void sendReplyMessage(Message msg) {
            if (mReplyMessenger != null) {
                try {
                    mReplyMessenger.send(msg);
                } catch (RemoteException e) {
                    LogUtils.et("Waybill_IPC_server", e);
                }
            }

        }
    }

    public void sendEventToClient(MatrixAlgEvent event) {
        if (mEventHandler == null) {
            return;
        }
        counter.incrementAndGet();
        Message message = Message.obtain(null, event.getEventCode());
        message.arg1 = counter.get();
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        message.setData(bundle);
        LogUtils.d(TAG, "[server]发送事件：" + event.eventKey);
        mEventHandler.sendReplyMessage(message);

    }

    private WaybillServer() {

    }

    public static class SingletonHolder {
        /**
         * Created once, when getInstance() first loads SingletonHolder.
         */
        private static final WaybillServer INSTANCE = new WaybillServer();

        private SingletonHolder() {

        }
    }
}
