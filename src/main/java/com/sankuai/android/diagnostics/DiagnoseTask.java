/*
 * In mode 0, registers the worker thread for one item with its manager, releases the start latch,
 * prepares the item's result JSON, then runs the item's diagnosis; any other mode does nothing
 * here.
 */
package com.sankuai.android.diagnostics;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mode 0 runs one diagnostic item for a manager. (Its other mode, which loads the cached messages
 * of a session, is SessionMessagesTask.) The Object fields are cast according to the mode.
 */
public final class DiagnoseTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object payload;
    public final Object completion;

    public DiagnoseTask(Object owner, Object payload, Object completion, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.completion = completion;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                Thread thread = Thread.currentThread();
                DiagnosticsManager manager = (DiagnosticsManager) owner;
                DiagnosticItem diagnostic = (DiagnosticItem) payload;

                // The thread is registered before the latch is released, so every running item can
                // be interrupted once start returns; counting down before diagnose also matters
                // because start holds the manager lock while waiting, and recordStep needs that
                // lock.
                synchronized (manager.threads) {
                    manager.threads.put(diagnostic, thread);
                }

                ((CountDownLatch) completion).countDown();

                JSONObject result = manager.getResult(diagnostic);
                HashMap<String, String> args = diagnostic.getArgs();

                if (args != null && !args.isEmpty()) {
                    try {
                        result.put("args", new JSONObject(args));
                    } catch (JSONException ignored) {

                    }
                }

                // Any Throwable, including an interrupt from cancel, ends the task silently; the
                // badge is copied before diagnose so the manager accepts this run's log and
                // recordStep calls.
                try {
                    manager.listener.onItemStart(diagnostic);
                    diagnostic.setBadge(manager.badge);
                    diagnostic.diagnose(manager.context, manager);
                } catch (Throwable ignored) {

                }

                break;
        }
    }
}
