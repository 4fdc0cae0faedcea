/*
 * Plays sound resources through one SoundPool, loading each resource once and caching its sample
 * id by resource id. The first play of a resource only starts an asynchronous load and records the
 * loop count, and the pool's load-complete listener plays the sample once loading succeeds. Later
 * plays use the cached id directly. release() unloads all cached samples and nulls both the cache
 * and the pool.
 */
package com.sankuai.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public final class SoundPlayer {

    private static final String TAG = "SoundPlayer";
    private static final boolean DEBUG = false;
    private static final int MAX_STREAMS = 5;

    private SoundPool mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);

    /**
     * Maps resource id to SoundPool sample id; get returns 0 for an absent key, which play takes
     * to mean the resource has not been loaded yet.
     */
    private SparseIntArray mSoundPoolCache = new SparseIntArray();

    /**
     * Sample id to the loop count requested for it, kept only until its load-complete callback
     * arrives.
     */
    private final SparseIntArray mPendingLoops = new SparseIntArray();

    public void play(Context context, int soundResId) {
        play(context, soundResId, 0);
    }

    /**
     * Samples are unloaded through the pool before the pool itself is released, so this order
     * matters.
     */
    public void release() {
        if (mSoundPoolCache != null) {
            int length = mSoundPoolCache.size();
            for (int i = 0; i < length; i++) {
                mSoundPool.unload(mSoundPoolCache.valueAt(i));
            }
            mSoundPoolCache.clear();
            mSoundPoolCache = null;
        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    /** loop times = 0 is to play once */
    public void play(final Context context, final int soundResId, final int loop) {
        final int soundId = mSoundPoolCache.get(soundResId);
        if (soundId == 0) {
            final int id = mSoundPool.load(context, soundResId, 1);
            // The id is cached at once, so later calls never start a second load of the same
            // resource.
            mSoundPoolCache.put(soundResId, id);
            mPendingLoops.put(id, loop);

            // Each new load installs a new listener in place of the previous one; because pending
            // loops are keyed by sample id, the current listener still serves loads started
            // earlier.
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // The listener is set on the whole pool, so it plays the completed sample
                    // with the loop count recorded for it, when its status is 0.
                    int index = mPendingLoops.indexOfKey(sampleId);
                    if (index < 0) {
                        return;
                    }
                    int pendingLoop = mPendingLoops.valueAt(index);
                    mPendingLoops.removeAt(index);
                    if (status == 0) {
                        mSoundPool.play(sampleId, 1, 1, 5, pendingLoop, 1.0f);
                    }
                }
            });
        } else {
            // Arguments are full left and right volume, priority 5, the loop count and normal
            // playback rate.
            mSoundPool.play(soundId, 1, 1, 5, loop, 1.0f);
        }
    }
}
