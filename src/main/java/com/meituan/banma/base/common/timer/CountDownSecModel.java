/*
 * Once a second while the rider is logged in, ticks two sets of CountHandlers on the main thread.
 * One set holds handlers registered under a tag, kept strongly in a map; the other holds anonymous
 * handlers by soft references in a list. A Timer thread checks IRiderStatus and posts message 1 to
 * a main-looper Handler, whose callback ticks map handlers first, then list handlers. Registering
 * in either set starts the timer, and it stops only when an unregister leaves both sets empty.
 */
package com.meituan.banma.base.common.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 骑手登录时每秒回调一次已注册的CountHandler
 */

public class CountDownSecModel extends BaseModel {
    private static final CountDownSecModel instance = new CountDownSecModel();
    /**
     * Strong references: a tagged handler stays alive and ticking until unRegister(tag), and
     * registering an existing tag replaces the previous handler.
     */
    Map<String, CountHandler> handlerMap = new ConcurrentHashMap<>();
    /**
     * Soft references: a handler may be collected and dropped if the caller keeps no strong
     * reference; cleared entries are pruned by isRegistered and unRegister.
     */
    List<SoftReference<CountHandler>> handlerList = new ArrayList<>();

    public static CountDownSecModel getInstance() {
        return instance;
    }

    public boolean isRegister(String tag) {
        return handlerMap.containsKey(tag);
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
                // The ConcurrentHashMap iterator is weakly consistent, so a handler may add or
                // remove tags from tick() without an exception.
                Iterator<CountHandler> iterator = handlerMap.values().iterator();
                while (iterator.hasNext()) {
                    CountHandler countHandler = iterator.next();
                    countHandler.tick();
                }
                // A copy is needed for the same reason, since the list is a plain ArrayList.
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
        // A cancelled Timer cannot accept tasks again, so each start makes a new one.
        timer = new Timer();
        countTask = new TimerTask() {
            @Override
            public void run() {
                if (iRiderStatus == null || !iRiderStatus.isRiderLogin()) {
                    return;
                }
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        // Fixed-rate one-second period, starting one second after start; late runs are caught up
        // in quick succession.
        timer.scheduleAtFixedRate(countTask, 1000, 1000);
        isTimerStart = true;
    }

    public void stopTimer() {
        if (isTimerStart && timer != null) {
            timer.cancel();
            handler.removeCallbacks(countTask);
            // Removes a tick already queued on the main thread, so none fires after stopping.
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
        // Both sets must be empty: with one tagged handler left, removing the last list handler
        // keeps the timer running.
        if (handlerList.isEmpty() && handlerMap.isEmpty()) {
            stopTimer();
        }
    }

    public void register(String tag, CountHandler handler) {
        // An empty or null tag or a null handler is rejected with IllegalArgumentException before
        // any state changes.
        if (TextUtils.isEmpty(tag) || handler == null) {
            throw new IllegalArgumentException("Tag or handler is null");
        }
        handlerMap.put(tag, handler);
        startTimer();
    }

    public void unRegister(String tag) {
        handlerMap.remove(tag);
        if (handlerList.isEmpty() && handlerMap.isEmpty()) {
            stopTimer();
        }
    }
}
