/*
 * Decides which snackbar is visible through a process-wide singleton that holds at most one
 * current and one next Record. Each record has a duration and a weak reference to a ShowableView.
 * Callers change current and next while holding lock. showNext moves next to current and shows it.
 * scheduleTimeout posts a delayed message on a main-looper handler; when that message arrives, the
 * record is dismissed only if it is still current or next.
 */
package com.sankuai.meituan.android.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class SnackbarManager {
    public static SnackbarManager instance;
    public Record current;
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    Record record = (Record) message.obj;
                    synchronized (SnackbarManager.this.lock) {
                        // A record that was replaced in the meantime is neither current nor next,
                        // so its stale timeout is ignored.
                        if (SnackbarManager.this.current == record || SnackbarManager.this.next == record) {
                            SnackbarManager.this.dismissRecord(record);
                        }
                    }
                    return true;
                default:
                    return false;
            }
        }
    });
    public final Object lock = new Object();
    public Record next;

    public interface ShowableView {
        void dismiss();

        void show();
    }

    public static final class Record {
        public int duration;
        public WeakReference<ShowableView> viewRef;
    }

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    /**
     * Returns false when the view has been collected, and callers then treat the record as gone;
     * pending messages are left in place in that case.
     */
    public final boolean dismissRecord(Record record) {
        ShowableView showableView = record.viewRef.get();
        if (showableView == null) {
            return false;
        }
        this.handler.removeCallbacksAndMessages(record);
        showableView.dismiss();
        return true;
    }

    public final boolean isCurrent(ShowableView showableView) {
        return this.current != null && showableView != null && this.current.viewRef.get() == showableView;
    }

    public final boolean isNext(SnackbarShowable showable) {
        return this.next != null && showable != null && this.next.viewRef.get() == showable;
    }

    /**
     * Any other duration counts in milliseconds: -1 means 2000 ms, 0 means 3500 ms, and 5000 waits
     * five seconds. Clearing first keeps at most one pending timeout per record.
     */
    public final void scheduleTimeout(Record record) {
        // -2 means the record stays until dismissed explicitly
        if (record.duration != -2) {
            int delay = record.duration;
            if (record.duration == -1) {
                delay = 2000;
            } else if (record.duration == 0) {
                delay = 3500;
            }
            this.handler.removeCallbacksAndMessages(record);
            this.handler.sendMessageDelayed(Message.obtain(this.handler, 0, record), (long) delay);
        }
    }

    public final void showNext() {
        if (this.next != null) {
            this.current = this.next;
            this.next = null;
            // If the promoted view has been collected, current is cleared and nothing is shown.
            ShowableView showableView = this.current.viewRef.get();
            if (showableView != null) {
                showableView.show();
            } else {
                this.current = null;
            }
        }
    }

}
