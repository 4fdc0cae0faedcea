/*
 * Turns device events into timed events tagged with one configured event name, each carrying a
 * hash of the event, its timestamp and its title. It then hands the batch to the uploader, with a
 * completion wrapper for the optional result listener.
 */
package com.alvotia.internal;

import androidx.camera.video.internal.audio.AudioSourceCompleterCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ScanRequestSender {
    public static final String EVENT_TAG = ((String) ConfigKeys3.eventName.getValue());
    public final EventBatchUploader uploader;

    public interface ResultListener {
        void onResult(boolean z);
    }

    public ScanRequestSender(EventBatchUploader eventBatchUploader) {
        this.uploader = eventBatchUploader;
    }

    /**
     * Only the boolean reaches the listener; a null listener makes this a no-op.
     */
    public static final void notifyListener(ResultListener resultListener, boolean z, List list) {
        if (resultListener != null) {
            resultListener.onResult(z);
        }
    }

    public final void submitRequests(List<DeviceEvent> list, SourceType sourceType, ResultListener resultListener) {
        // An empty event list still enqueues an empty batch.
        ArrayList<TimedEvent> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (DeviceEvent deviceEvent : list) {
            arrayList.add(new TimedEvent(EVENT_TAG, Hasher.hash(deviceEvent), deviceEvent.getTimestamp(), deviceEvent.getTitle()));
        }
        this.uploader.enqueueBatch(arrayList, sourceType, new AudioSourceCompleterCallback(resultListener));
    }
}
