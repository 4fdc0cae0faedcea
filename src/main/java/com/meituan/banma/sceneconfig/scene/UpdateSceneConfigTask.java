/*
 * Runnable that writes a scene's data through a Writer and then notifies listeners. Listeners in
 * this process are notified first, then other processes through SceneConfigCenter.
 */
package com.meituan.banma.sceneconfig.scene;

import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.writer.Writer;

/**
 * 执行写线程的逻辑
 */
public class UpdateSceneConfigTask<T> implements Runnable {
    private static final String TAG = "UpdateSceneConfigTask";

    private String mSceneName;
    private T mData;
    private Writer<T> mWriter;

    public UpdateSceneConfigTask(String sceneName, T data, Writer<T> writer) {
        this.mSceneName = sceneName;
        this.mData = data;
        this.mWriter = writer;
    }

    @Override
    public void run() {
        try {
            long start = System.currentTimeMillis();
            // 执行写操作
            mWriter.write(mSceneName, mData);
            long cost = System.currentTimeMillis() - start;
            LogUtils.d(TAG, "updateSceneConfig: write cost: " + cost + " ms");
        } catch (Throwable e) {
            LogUtils.e(TAG, "updateSceneConfig write error: " + Log.getStackTraceString(e));
            return;
        }

        // 向外发射数据
        SceneConfigCenter.getInstance().notifySceneConfig(mSceneName);

        // 同步更新数据到其他进程
        SceneConfigCenter.getInstance().checkMultiProcessAndNotify(mSceneName);
    }
}
