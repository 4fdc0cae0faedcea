package com.sankuai.sailor.baseadapter.extension.courier.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianping.networklog.Logan;

import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one sound queue: voice prompts (SoundItem, one per sound type) play one at a time,
 * highest priority first, each as often as its play count says. Player, call and voice-recording
 * events arrive on the main thread through PlayerHandler.
 */
public final class MediaManager {

    private static volatile MediaManager instance;

    private final PriorityQueue<SoundItem> queue = new PriorityQueue<>(11, new PriorityComparator());
    private final List<MediaListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MediaStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    final PlayerHandler handler = new PlayerHandler();
    private SoundManager soundManager;
    private SoundItem current;

    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    /** Hears every sound type start, end and fail. */
    public interface MediaListener {
        void onStart(int type);

        void onComplete(int type);

        void onError(int type);
    }

    /** Hears a sound type end, be stopped or fail. */
    public interface MediaStatusListener {
        void onPlayComplete(int type);

        void onPlayStop(int type);

        void onError(int type);
    }

    public void addListener(MediaListener listener) {
        listeners.add(listener);
    }

    public void addMediaStatusListener(MediaStatusListener listener) {
        statusListeners.add(listener);
    }

    /** Queues the item; one marked to play immediately cuts off what plays now. */
    public void enqueue(final SoundItem item) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                queue.remove(item);
                if (item.playImmediately && current != null) {
                    sounds().stop();
                    current = null;
                }
                queue.add(item);
                playNext();
            }
        });
    }

    /** Drops the sound type from the queue and stops it if it plays. */
    public void stop(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<SoundItem> it = queue.iterator(); it.hasNext(); ) {
                    if (it.next().soundType == type) {
                        it.remove();
                    }
                }
                if (current != null && current.soundType == type) {
                    current = null;
                    sounds().stop();
                    for (MediaStatusListener listener : statusListeners) {
                        listener.onPlayStop(type);
                    }
                    playNext();
                }
            }
        });
    }

    private SoundManager sounds() {
        if (soundManager == null) {
            soundManager = new SoundManager(handler);
        }
        return soundManager;
    }

    private void playNext() {
        if (current != null || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        sounds().play(current);
    }

    private void onEnded(boolean failed, Object info) {
        SoundItem item = current;
        if (item == null) {
            return;
        }
        if (!failed && !item.isPlayLimitReached()) {
            sounds().play(item);
            return;
        }
        current = null;
        if (failed) {
            Logan.w("sound " + item.soundType + " failed: " + info, 3, new String[]{"MediaManager"});
        }
        for (MediaListener listener : listeners) {
            if (failed) {
                listener.onError(item.soundType);
            } else {
                listener.onComplete(item.soundType);
            }
        }
        for (MediaStatusListener listener : statusListeners) {
            if (failed) {
                listener.onError(item.soundType);
            } else {
                listener.onPlayComplete(item.soundType);
            }
        }
        playNext();
    }

    /**
     * 2: voice recording ended, 3: voice recording started, 4: the phone's call state changed,
     * 6: a player started, 7: it finished, 8: it failed (obj says why).
     */
    public final class PlayerHandler extends Handler {
        PlayerHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (current != null) {
                        sounds().resume2(current);
                    }
                    break;
                case 3:
                    if (current != null) {
                        sounds().pause2(current);
                    }
                    break;
                case 4:
                    if (current != null) {
                        if (SoundManager.isCallActive()) {
                            sounds().pause2(current);
                        } else {
                            sounds().resume2(current);
                        }
                    }
                    break;
                case 6:
                    if (current != null) {
                        for (MediaListener listener : listeners) {
                            listener.onStart(current.soundType);
                        }
                    }
                    break;
                case 7:
                    onEnded(false, null);
                    break;
                case 8:
                    onEnded(true, msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
