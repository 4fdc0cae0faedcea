/*
 * Sends waybill list changes and algorithm events from this process to WaybillDaemonService over a
 * Messenger, and passes events that come back to registered listeners. Each outgoing message
 * carries an increasing counter in arg1 and a reply Messenger bound to the main looper. That reply
 * Messenger's ReplyHandler unpacks the returned event, checks the server's counter and hands the
 * event to this client, which passes it to every listener. Messages sent before a connection
 * exists are queued and start() is invoked; once onServiceConnected supplies the send Messenger,
 * the queue is flushed in order.
 */
package com.meituan.banma.matrix.waybill;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.utils.CollectionUtils;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WaybillClient implements IReceiveServerEventListener {
    private static final String TAG = "Waybill_IPC";
    private static WaybillClient mInstance;
    /**
     * Outgoing sequence number, incremented before each send and copied into arg1, so the first
     * message carries 1, which the server treats as the count starting again.
     */
    private final AtomicInteger counter = new AtomicInteger(0);
    private List<IReceiveServerEventListener> mServerEventListeners;
    /**
     * This client is the handler's listener, so every reply ends in handleMatrixEvent on the main
     * thread.
     */
    private final Messenger mReplyMessenger = new Messenger(new ReplyHandler(Looper.getMainLooper(), this));
    /**
     * Holds messages that could not be sent because no send Messenger existed; sendCacheMessage
     * drains it on connect.
     */
    private final List<Message> mCacheMessageList = new ArrayList<>();
    /**
     * Non-null only while connected; null makes sends go to the cache.
     */
    private Messenger mSendMessenger;
    private ServiceConnection mServiceConnection;
    private Context mContext;

    private WaybillClient() {

    }

    public static WaybillClient getInstance() {
        if (mInstance == null) {
            synchronized (WaybillClient.class) {
                if (mInstance == null) {
                    mInstance = new WaybillClient();
                }
            }
        }
        return mInstance;
    }

    public static class ReplyHandler extends Handler {
        /**
         * Static, so it is shared by every ReplyHandler and mirrors the last counter seen from the
         * server.
         */
        private static final AtomicInteger counter = new AtomicInteger(0);
        private static final int BROADCAST_DIFF_THRESHOLD = 5;
        private final IReceiveServerEventListener mServerEventListener;

        public ReplyHandler(Looper mainLooper, IReceiveServerEventListener serverEventListener) {
            super(mainLooper);
            this.mServerEventListener = serverEventListener;
        }

        /**
         * Mirrors the server's counter and reports when the two drift more than five apart; -1
         * marks uncounted messages and 1 restarts the count. Example: the mirror is at 8 and the
         * next arg1 is 15; the mirror steps to 9, the gap of 6 exceeds 5, a report is sent and the
         * mirror jumps to 15. A gap of exactly 5 passes silently.
         */
        private void monitorMessageCount(int daemonCounter) {
            if (daemonCounter == -1) {
                return;
            }
            if (daemonCounter == 1) {
                counter.set(1);
            } else if (counter.get() == 0) {
                counter.set(daemonCounter);
            } else {
                counter.incrementAndGet();
            }

            if (Math.abs(counter.get() - daemonCounter) <= BROADCAST_DIFF_THRESHOLD) {
                return;
            }
            HashMap<String, Object> eventStat = new HashMap<>();
            eventStat.put("mainCounter", counter.get());
            eventStat.put("daemonCounter", daemonCounter);
            MatrixMonitor.report2DaBai("daemonSendEventError", eventStat, 1);
            counter.set(daemonCounter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Bundle data = msg.getData();
            // The class loader is set first so the bundle can recreate MatrixAlgEvent when
            // unparcelling it.
            data.setClassLoader(MatrixAlgEvent.class.getClassLoader());
            MatrixAlgEvent event = data.getParcelable("event");
            if (event == null) {
                return;
            }
            LogUtils.d(TAG, "[client]收到事件：" + event.eventKey);
            // Only messages whose event was read are counted, so an event-less message never
            // advances the mirror.
            monitorMessageCount(msg.arg1);
            if (mServerEventListener != null) {
                mServerEventListener.handleMatrixEvent(event);
            }
        }
    }

    /**
     * Null and already registered listeners are ignored, so each listener is told once per event;
     * the list is created on the first add.
     */
    public void addServerEventListener(IReceiveServerEventListener serverEventListener) {
        if (serverEventListener == null) {
            return;
        }
        if (mServerEventListeners == null) {
            mServerEventListeners = new ArrayList<>();
        }
        if (mServerEventListeners.contains(serverEventListener)) {
            return;
        }
        mServerEventListeners.add(serverEventListener);
    }

    public void removeServerEventListener(IReceiveServerEventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        if (CollectionUtils.isEmpty(mServerEventListeners)) {
            return;
        }
        mServerEventListeners.remove(eventListener);
    }

    /**
     * Sends queued messages in insertion order and removes each only after its send succeeds; a
     * message whose send throws stays queued for the next connection while the loop goes on with
     * the rest.
     */
    private void sendCacheMessage() {
        if (CollectionUtils.isEmpty(mCacheMessageList)) {
            return;
        }

        Iterator<Message> it = mCacheMessageList.iterator();
        while (it.hasNext()) {
            try {
                mSendMessenger.send(it.next());
                it.remove();
                LogUtils.d(TAG, "[client]发送缓存消息");
            } catch (Exception e) {
                LogUtils.et("Waybill_IPC_client", e);
            }
        }
    }

    @Override
    public void handleMatrixEvent(MatrixAlgEvent event) {
        if (CollectionUtils.isEmpty(mServerEventListeners)) {
            return;
        }
        for (IReceiveServerEventListener listener : mServerEventListeners) {
            listener.handleMatrixEvent(event);
        }
    }

    /**
     * The JSON list goes out as code 40002 when daemonEventCode is 20 and as 40001 otherwise; the
     * server treats 40001 as a fetch list change and 40002 as a delivery list change.
     */
    public void notifyWaybillListChange(int daemonEventCode, List<WaybillData> newWaybillList) {
        counter.incrementAndGet();
        Message message = Message.obtain(null, daemonEventCode == 20 ? 40002 : 40001);
        message.arg1 = counter.get();
        Bundle bundle = new Bundle();
        String waybillJson = IotJson.toJson(newWaybillList);
        bundle.putString("waybillList", waybillJson);
        message.setData(bundle);
        if (mReplyMessenger != null) {
            message.replyTo = mReplyMessenger;
        }
        if (mSendMessenger != null) {
            try {
                mSendMessenger.send(message);
                LogUtils.d(TAG, "[client]发送数据：" + IotJson.toJson(newWaybillList));
            } catch (RemoteException e) {
                LogUtils.et("Waybill_IPC_client", e);
            }
        } else {
            LogUtils.i(TAG, "messenger is null, restart daemon process");
            if (mCacheMessageList != null) {
                mCacheMessageList.add(message);
            }
            // start() returns at once while a connection object exists, so during a disconnect the
            // message just waits for the reconnect; without a stored context it is only cached.
            if (mContext != null) {
                start(mContext);
            }
        }
    }

    public void sendEvent(MatrixAlgEvent event) {
        counter.incrementAndGet();
        Message message = Message.obtain(null, event.getEventCode());
        message.arg1 = counter.get();
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        message.setData(bundle);
        if (mReplyMessenger != null) {
            message.replyTo = mReplyMessenger;
        }
        if (mSendMessenger != null) {
            try {
                mSendMessenger.send(message);
                LogUtils.d(TAG, "[client]发送事件：" + event.eventKey);
            } catch (RemoteException e) {
                LogUtils.et("Waybill_IPC_client", e);
            }
        } else {
            LogUtils.i(TAG, "messenger is null, restart daemon process");
            if (mCacheMessageList != null) {
                mCacheMessageList.add(message);
            }
            if (mContext != null) {
                start(mContext);
            }
        }
    }

    /**
     * Binds once: a non-null connection makes later calls do nothing until stop() clears it. The
     * context is kept so later sends can call this again.
     */
    public void start(Context context) {
        if (mServiceConnection != null) {
            return;
        }
        mContext = context;
        mServiceConnection = new ServiceConnectionImpl();
        Intent intent = new Intent();
        intent.setClass(context, WaybillDaemonService.class);
        try {
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils.et("Waybill_IPC_client", e);
        }
    }

    /**
     * Clears the send Messenger and connection so start() can bind again; the cache and stored
     * context are kept. If unbindService throws, both fields keep their values.
     */
    public void stop(Context context) {
        if (mServiceConnection == null) {
            return;
        }
        try {
            context.unbindService(mServiceConnection);
            mSendMessenger = null;
            mServiceConnection = null;
        } catch (Exception e) {
            LogUtils.et("Waybill_IPC_client", e);
        }
    }

    public class ServiceConnectionImpl implements ServiceConnection {

        private ServiceConnectionImpl() {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mSendMessenger = new Messenger(service);
            LogUtils.i(TAG, "[client]connect waybillServer");
            // Queued messages can go out now that a send Messenger exists.
            sendCacheMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays registered: the system restarts the service and calls
            // onServiceConnected on this same connection, and stop() can still unbind it.
            mSendMessenger = null;
            LogUtils.i(TAG, "[client]disconnect waybillServer");
        }
    }
}
