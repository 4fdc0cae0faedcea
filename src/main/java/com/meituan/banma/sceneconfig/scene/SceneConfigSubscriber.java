/*
 * Receives scene config updates and assigns each one by reflection to a field of a logic object.
 * The field is looked up on that object by the name passed to the constructor. The logic object is
 * held weakly, so the subscription does not keep it alive, and updates that arrive after it is
 * collected are dropped.
 */
package com.meituan.banma.sceneconfig.scene;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import rx.Subscriber;

public class SceneConfigSubscriber<T extends BaseSceneConfig> extends Subscriber<T> {
    private static final String TAG = "SceneConfigSubscriber";

    private WeakReference<Object> logicRef;
    private Field config;

    public SceneConfigSubscriber(Object logic, String className) {
        logicRef = new WeakReference<>(logic);
        config = ReflectUtil.getField(logic, className);
    }

    @Override
    public void onCompleted() {
        LogUtils.d(TAG, "config subscribe completed");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(TAG, e.toString());
    }

    @Override
    public void onNext(T item) {
        Object logic = logicRef.get();
        if (logic == null) {
            LogUtils.d(TAG, "config logic released");
            return;
        }
        if (item == null) {
            LogUtils.d(TAG, "config went wrong");
            return;
        }
        // The class must match exactly: an instance of a subclass of the field's declared type is
        // rejected, not assigned.
        if (item.getClass() != config.getType()) {
            LogUtils.d(TAG, "config type wrong");
            return;
        }

        ReflectUtil.setObject(logic, config, item);
        LogUtils.d(TAG, logic.getClass().getSimpleName() + "." + config.getName() + " get new value");
    }
}
