/*
 * Loads an OAID through a bound service and caches it as a Session. loadOaidInfo binds with
 * bindOaidService, which waits up to 1 s for the binder. fetchOaidWithTimeout then runs the
 * subclass's requestOaid on a worker thread, unbinds, and waits up to 1 s more. The id defaults to
 * an empty string; the status is the bind code when binding fails, otherwise the fetch code. init
 * fills cachedInfo, and createSession reloads it whenever it is missing or its status is not 0.
 */
package com.obdarel.sdk.pri_mini;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bumptech.glide.request.target.f;

import java.util.concurrent.atomic.AtomicReference;

abstract public class Vulpecula implements ComponentInitializer {

    /**
     * Holds the last loaded Session, written by init and createSession without a lock.
     */
    public Session cachedInfo;

    // Returns 0 when bound, -100 when binding is refused, -105 when no binder arrives in time
    public static int bindOaidService(
            Context ctx, AtomicReference<IBinder> binderRef, AtomicReference<ServiceConnection> connRef) {
        final Object lock = new Object();
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                binderRef.set(service);
                // Publishes this connection, so fetchOaidWithTimeout later unbinds the same
                // object.
                connRef.set(this);
                synchronized (lock) {
                    try {
                        lock.notifyAll();
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(f.c(f.l));
        intent.setComponent(new ComponentName(f.c(f.h_3), f.c(f.i)));
        // Flag 1 is Context.BIND_AUTO_CREATE.
        boolean bound = ctx.bindService(intent, conn, 1);
        if (!bound) {
            return -100;
        } else {
            // The callback may already have run, so the wait is skipped when a binder is present.
            // Otherwise the thread waits up to 1 s for notifyAll.
            if (binderRef.get() == null) {
                synchronized (lock) {
                    try {
                        lock.wait(1000L);
                    } catch (Throwable ignored) {
                    }
                }
            }
            if (binderRef.get() == null) {
                try {
                    // Unbinds here because no fetch step follows a bind that produced no binder.
                    ctx.unbindService(conn);
                } catch (Throwable ignored) {
                }
                return -105;
            }
            return 0;
        }
    }

    @Override
    public final void init(Context context) {
        // Runs a full bind and query on the calling thread, which can take about 2 s.
        cachedInfo = loadOaidInfo(context);
    }

    @Override
    public final Session createSession(Context ctx) {
        Session cached = this.cachedInfo;
        // A cached status of -105 triggers a fresh load on this call. A status of 0 returns the
        // cached Session unchanged, even when its id is empty.
        if (cached == null || cached.status != 0) {
            cachedInfo = loadOaidInfo(ctx);
        }
        return cachedInfo;
    }

    // Queries the bound service on a worker thread; -102 on query failure, -103 on unbind failure
    public final int fetchOaidWithTimeout(
            final Context ctx,
            AtomicReference<IBinder> binderRef,
            AtomicReference<ServiceConnection> connectionRef,
            AtomicReference<String> resultRef) {
        final Object lock = new Object();
        final AtomicReference<Integer> code = new AtomicReference<Integer>(0);
        final AtomicReference<Boolean> done = new AtomicReference<Boolean>(false);
        new Thread() {
            @Override
            public final void run() {
                // Stays empty if requestOaid throws, so this thread never stores null in
                // resultRef.
                String result = "";

                try {
                    result = requestOaid(binderRef.get());
                } catch (Throwable ignored) {
                    code.set(-102);
                }

                resultRef.set(result);

                try {
                    // Unbinds even after a failed query, using the connection stored by
                    // bindOaidService's callback.
                    ctx.unbindService(connectionRef.get());
                } catch (Throwable ignored) {
                    code.set(-103);
                }

                synchronized (lock) {
                    // Set under the lock before notifying, so the waiter's check of done cannot
                    // miss the signal.
                    done.set(true);
                    try {
                        lock.notifyAll();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }.start();

        synchronized (lock) {
            try {
                // Returns after 1 s even if the thread is still running. A slow query then reports
                // -102, and the thread may write resultRef later. A thread that finished before
                // this wait starts is seen through the done flag.
                if (!done.get()) {
                    lock.wait(1000L);
                }
            } catch (Throwable ignored) {
            }
            if (!done.get()) {
                return -102;
            }
        }

        // Returns 0, -102 or -103 as set by the thread. When both failures occur, -103 wins
        // because it is set later.
        return code.get();
    }

    public final Session loadOaidInfo(Context ctx) {
        // Stays -1 if bindOaidService throws before returning a code.
        int status = -1;
        AtomicReference<String> resultRef = new AtomicReference<>();
        resultRef.set("");

        try {
            AtomicReference<IBinder> binderRef = new AtomicReference<>();
            AtomicReference<ServiceConnection> connRef = new AtomicReference<>();
            // A result of -100 skips the query and yields a Session with an empty id and status
            // -100.
            int code = bindOaidService(ctx, binderRef, connRef);
            status = code;
            if (code == 0) {
                status = fetchOaidWithTimeout(ctx, binderRef, connRef, resultRef);
            }
        } catch (Throwable ignored) {
        }

        return new Session(resultRef.get(), status);
    }

    /**
     * Each subclass sends its query over the bound binder here. It runs on the worker thread, and
     * any throw becomes status -102.
     */
    public abstract String requestOaid(IBinder iBinder) throws Exception;
}
