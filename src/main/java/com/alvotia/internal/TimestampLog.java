/*
 * Persists a growing list of long ids under storageKey and hands them off. recordAsync posts
 * appendTimestamp to the executor, which reads the stored IdBatch, appends one id and writes the
 * list back. consumeTimestamps reads the batch, clears the key and then passes the ids, or null
 * when nothing is stored, to the consumer. enqueue posts a task holding this log and the callback
 * to the same executor.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.m;
import kotlin.jvm.functions.Function1;

public final class TimestampLog {

    public static final String storageKey;
    public final TaskScheduler executor;

    static {
        storageKey = ConfigKeys3.storageKey();
    }

    public TimestampLog(SafeHandlerExecutor _executor) {
        this.executor = _executor;
    }

    // Hands the stored timestamps to the consumer and clears them.
    public static final void consumeTimestamps(TimestampLog timestampLog, Function1 consumer) {
        String key = storageKey;
        IdBatch value = (IdBatch) PreferenceStore.readValue(IdBatchJsonDecoder.instance, key);
        // The key is cleared before the consumer runs, so ids that have been handed out are not
        // delivered twice, and they are not restored if the consumer throws.
        PreferenceStore.writeJsonValue(key, null, PrimitiveJsonSerializer.instance);
        consumer.invoke(
                value != null ? value.ids : null
        );
    }

    public final void enqueue(ListResultCallback callback) {
        this.executor.post(
                new androidx.camera.core.n0(this, callback)
        );
    }

    public final void recordAsync(long id) {
        this.executor.post(
                () -> appendTimestamp(this, id)
        );
    }

    public static final void appendTimestamp(TimestampLog timestampLog, long id) {
        String key = storageKey;
        IdBatch value = (IdBatch) PreferenceStore.readValue(IdBatchJsonDecoder.instance, key);
        // With no stored batch the list starts empty, so the first id is stored as [id].
        List list = new ArrayList<>();
        if (value != null) {
            List<Long> ids = value.ids;
            if (ids != null) {
                list = m.V(ids);
            } else {
                list = new ArrayList<>();
            }
        }
        // Example: a stored [5, 7] with id 9 is written back as [5, 7, 9].
        list.add(Long.valueOf(id));
        PreferenceStore.writeJsonValue(key, new IdBatch(list), PrimitiveJsonSerializer.instance);
    }
}
