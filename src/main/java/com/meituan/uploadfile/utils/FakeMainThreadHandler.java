/*
 * Lazily creates one background looper thread and exposes post and postDelayed onto it. Every
 * Runnable posted here, including the upload and cancel tasks, runs one at a time on that single
 * thread.
 */
package com.meituan.uploadfile.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class FakeMainThreadHandler {

    public static final class LooperThread extends HandlerThread {
        public LooperThread(String name, int threadPriority) {
            super(name, threadPriority);
        }

        @Override
        public final void run() {
            try {
                // A Throwable escaping the loop is caught and the loop resumes instead of
                // propagating.
                super.run();
            } catch (Throwable e) {
                e.getMessage();
                // Looper.loop re-enters the looper that super.run already prepared. It returns
                // only when the looper quits; any other Throwable leads to another pass.
                while (true) {
                    try {
                        Looper.loop();
                        return;
                    } catch (Throwable t) {
                        t.getMessage();
                    }
                }
            }
        }
    }

    public static volatile FakeMainThreadHandler instance;

    public Handler handler;

    public FakeMainThreadHandler(){
        LooperThread thread = new LooperThread("fakeMainThreadnavi", -19);
        thread.start();
        // getLooper waits until the new thread has prepared its looper. The next assignment
        // replaces this plain Handler, so all posts go through CallbackHandler.
        handler = new Handler(thread.getLooper());
        handler = new CallbackHandler(thread.getLooper());
    }

    public static FakeMainThreadHandler getInstance() {
        if (instance == null) {
            synchronized (FakeMainThreadHandler.class) {
                if (instance == null) {
                    instance = new FakeMainThreadHandler();
                }
            }
        }
        return instance;
    }

    public final void post(Runnable runnable) {
        handler.post(runnable);
    }

    public final void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }
}
