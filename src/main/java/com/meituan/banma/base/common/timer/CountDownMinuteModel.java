/*
 * Calls every registered CountHandler once a minute while the rider is logged in. A
 * java.util.Timer thread fires every 60 seconds, checks IRiderStatus, and posts message 1 to a
 * main-looper Handler that ticks each live handler, so tick() runs on the main thread. Handlers
 * are held by soft references, so a caller must keep its own strong reference or its handler may
 * be collected and silently dropped. The first register starts the timer, and the unRegister that
 * empties the list stops it.
 */
package com.meituan.banma.base.common.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.banma.base.common.model.BaseModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 骑手登录时每分钟回调一次已注册的CountHandler
 */

public class CountDownMinuteModel extends BaseModel {
    private static final CountDownMinuteModel instance = new CountDownMinuteModel();
    /**
     * Entries whose referent was collected are pruned lazily by isRegistered and unRegister.
     */
    List<SoftReference<CountHandler>> handlerList = new ArrayList<>();

    public static CountDownMinuteModel getInstance() {
        return instance;
    }

    public boolean isRegistered(CountHandler countHandler) {
        for (Iterator<SoftReference<CountHandler>> it = handlerList.iterator(); it.hasNext(); ) {
            SoftReference<CountHandler> softReference = it.next();
            CountHandler temp = softReference.get();
            if (temp == null) {
                it.remove();
            } else if (temp == countHandler) {
                return true;
            }
        }
        return false;
    }

    public void register(CountHandler countHandler) {
        if (!isRegistered(countHandler)) {
            // A repeat registration of the same object is ignored by identity, and startTimer does
            // nothing if the timer is already running.
            handlerList.add(new SoftReference<>(countHandler));
            startTimer();
        }
    }

    public void setRiderStatus(IRiderStatus iRiderStatus) {
        this.iRiderStatus = iRiderStatus;
    }

    private IRiderStatus iRiderStatus;

    private Timer timer = new Timer();
    private TimerTask countTask;
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Ticks run over a copy so a handler may register or unregister from tick()
                // without a ConcurrentModificationException.
                List<SoftReference<CountHandler>> countHandlerList = new ArrayList<>(handlerList);
                for (SoftReference<CountHandler> softReference : countHandlerList) {
                    CountHandler countHandler = softReference.get();
                    if (countHandler != null) {
                        countHandler.tick();
                    }
                }
            }
            return false;
        }
    });

    private boolean isTimerStart = false;

    public void startTimer() {
        if (isTimerStart) {
            return;
        }
        // A cancelled Timer cannot schedule new tasks, so each start builds a fresh one.
        timer = new Timer();
        countTask = new TimerTask() {
            @Override
            public void run() {
                // While logged out the timer keeps running but posts nothing, so ticks resume only
                // after login.
                if (iRiderStatus == null || !iRiderStatus.isRiderLogin()) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        // The first tick comes 60 s after start; fixed-rate scheduling catches up with
        // back-to-back runs if the timer thread was delayed.
        timer.scheduleAtFixedRate(countTask, 60 * 1000, 60 * 1000);
        isTimerStart = true;
    }

    public void stopTimer() {
        if (isTimerStart && timer != null) {
            timer.cancel();
            // Drops a tick already posted but not yet handled.
            handler.removeMessages(1);
            isTimerStart = false;
        }
    }

    public void unRegister(CountHandler handler) {
        for (Iterator<SoftReference<CountHandler>> it = handlerList.iterator(); it.hasNext(); ) {
            SoftReference<CountHandler> softReference = it.next();
            CountHandler temp = softReference.get();
            if (temp == null) {
                it.remove();
            } else if (temp == handler) {
                it.remove();
            }
        }
        if (handlerList.isEmpty()) {
            stopTimer();
        }
    }
}
