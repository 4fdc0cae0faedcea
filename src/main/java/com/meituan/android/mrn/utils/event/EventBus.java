/*
 * Keyed listener registry that dispatches to a receiver. Objects are registered under string keys.
 * post takes the receiver's key and splits the objects stored there into an immediate list and a
 * scheduled list. It runs the immediate list through dispatchAll on the calling thread and wraps
 * the scheduled list in an EventDispatchTask for schedule. dispatchAll and post share one error
 * rule through reportDispatchError: a failure is rethrown unless the object or the receiver
 * reports itself aborted.
 */
package com.meituan.android.mrn.utils.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.mrn.utils.collection.MultiValueMap;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public class EventBus implements Closeable {
    /**
     * Maps each key to its registered objects; post reads it and close empties it.
     */
    public final MultiValueMap<String,Object> store = MultiValueMap.create();
    public final int poolSize = 2;
    /**
     * Fixed true: with it, only objects that implement AsyncEvent take the immediate path, and
     * every other object is scheduled.
     */
    public final boolean synchronous = true;
    /**
     * Fixed true, so a ClassCastException thrown by a receiver is swallowed rather than reported.
     */
    public final boolean lenient = true;

    public ExecutorService executor;

    /**
     * A null listener or key is silently ignored and nothing is stored.
     */
    public final void register(Object listener, String key) {
        if (listener != null && key != null) {
            this.store.put(key, listener);
        }

    }

    public final void unregister(Object listener, String key) {
        if (listener != null && key != null) {
            this.store.remove(listener, key);
        }

    }

    // Asynchronous dispatch is left to subclasses.
    public void schedule(EventDispatchTask task) {
        throw null;
    }

    public final void addContainerListener(ContainerListener listener) {
        if (listener != null) {
            this.register(listener, "MRNContainerListener");
        }
    }

    /**
     * Shuts down the executor only if one was set, then forgets every registration, so later posts
     * find no objects.
     */
    @Override
    public final void close() {
        if (this.executor != null) {
            this.executor.shutdownNow();
        }

        this.store.clear();
    }

    /**
     * Null entries are skipped. Any throw other than ClassCastException goes to
     * reportDispatchError, whose rethrow ends the loop, so the later entries in the list are not
     * delivered.
     */
    public final void dispatchAll(@NonNull String eventName, @NonNull EventReceiver receiver, @NonNull ArrayList list, CommonUtils2 sink) {
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            Object event = iterator.next();
            if (event != null) {
                try {
                    receiver.onEvent(event, sink);
                } catch (ClassCastException castException) {
                    if (!this.lenient) {
                        reportDispatchError(castException, eventName, receiver, event, sink);
                    }
                } catch (Throwable throwable) {
                    reportDispatchError(throwable, eventName, receiver, event, sink);
                }
            }
        }

    }

    public final void post(String eventName, EventReceiver receiver, CommonUtils2 sink) {
        if (receiver != null) {
            // An explicit name overrides the receiver's own key, and an empty or null resulting
            // key delivers nothing.
            String key = eventName == null ? receiver.getEventName() : eventName;

            if (!TextUtils.isEmpty(key)) {
                Collection list = this.store.get(key);

                if (list != null && list.size() > 0) {
                    long startTime;
                    if (sink != null) {
                        startTime = System.currentTimeMillis();
                        sink.getClass();
                    }

                    ArrayList syncList = new ArrayList();
                    ArrayList asyncList = new ArrayList();

                    for(Object event : list) {
                        boolean deliver = this.synchronous;
                        boolean isSync;
                        if (!(event instanceof AsyncEvent)) {
                            isSync = !deliver;
                        } else {
                            isSync = true;
                        }

                        if (isSync) {
                            // A receiver that is a SyncEventFilter may refuse an immediate object;
                            // the refusal is reported as an EventException, which throws unless
                            // something is aborted.
                            if (receiver instanceof SyncEventFilter && !((SyncEventFilter)receiver).accepts(event)) {
                                Throwable error = new EventException("This EventEmitter forbid " + event.getClass().getName() + " to receive synchronously!");
                                reportDispatchError(error, key, receiver, event, sink);
                            } else {
                                syncList.add(event);
                            }
                        } else {
                            // A targeted object with a non-null target collection is delivered
                            // only if that collection contains this receiver; a null collection
                            // accepts every receiver.
                            if (event instanceof TargetedListener) {
                                Collection targetReceivers = ((TargetedListener)event).getTargetReceivers();
                                boolean accepted;
                                if (targetReceivers != null && !targetReceivers.contains(receiver)) {
                                    accepted = false;
                                } else {
                                    accepted = true;
                                }

                                deliver = accepted;
                            }

                            if (deliver) {
                                asyncList.add(event);
                            }
                        }
                    }

                    // Immediate entries run on this thread before the rest are handed to schedule.
                    if (syncList.size() > 0) {
                        this.dispatchAll(key, receiver, syncList, sink);
                    }

                    if (asyncList.size() > 0) {
                        this.schedule(new EventDispatchTask(this, key, receiver, asyncList, sink));
                    }

                }
            }
        }
    }

    /**
     * Returns quietly when the object, or else the receiver, implements Abortable and reports
     * isAborted; otherwise it wraps the error in a RuntimeException and throws it.
     */
    public static void reportDispatchError(Throwable error, String eventName, EventReceiver receiver, Object event, CommonUtils2 sink) {
        if (event instanceof Abortable) {
            if (((Abortable)event).isAborted()) {
                return;
            }
        }

        if (receiver instanceof Abortable) {
            if (((Abortable)receiver).isAborted()) {
                return;
            }
        }

        throw new RuntimeException(error);
    }

    public static final class EventException extends RuntimeException {
        public EventException(@NonNull String message) {
            super(message);
        }
    }
}
