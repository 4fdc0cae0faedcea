/*
 * Callback that receives a single integer progress value from the video proxy.
 */
package com.meituan.android.mtplayer.video.proxy;

public interface ProgressListener {

    void onProgress(int progress);
}
