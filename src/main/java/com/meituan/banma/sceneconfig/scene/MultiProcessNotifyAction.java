/*
 * Rx action that ignores the value it receives and re-notifies SceneConfigCenter for the scene
 * name fixed at construction. Every event it gets triggers a notify for that one scene.
 */
package com.meituan.banma.sceneconfig.scene;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.sceneconfig.SceneConfigCenter;

import rx.functions.Action1;

/**
 * 跨进程通信
 */
public class MultiProcessNotifyAction implements Action1 {
    private static final String TAG = "MultiProcessNotifyAction";

    private String mSceneName;

    public MultiProcessNotifyAction(@NonNull String sceneName) {
        mSceneName = sceneName;
    }

    @Override
    public void call(Object notificationObj) {
        LogUtils.d(TAG, "call() called with: sceneName = [" + mSceneName + "]");
        SceneConfigCenter.getInstance().notifySceneConfig(mSceneName);
    }
}
