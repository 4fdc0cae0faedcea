/*
 * Copies each emitted scene config into a named field of an owner object by reflection, holding
 * the owner weakly so the subscription does not keep it alive. An emission is dropped once the
 * owner is collected, when the value is null, or when its class is not exactly the field's
 * declared type.
 */
package com.meituan.banma.matrix.base.cmdcenter.scene;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import rx.Subscriber;

public class SceneConfigSubscriber<T extends BaseSceneConfig> extends Subscriber<T> {

    private static final String TAG = "SceneConfigSubscriber";

    private WeakReference<Object> logicRef;

    /**
     * Resolved once, at construction, from fieldName on the owner.
     */
    private Field config;

    public SceneConfigSubscriber(Object logic, String fieldName) {
        this.logicRef = new WeakReference<>(logic);
        this.config = ReflectUtil.getField(logic, fieldName);
    }

    @Override
    public void onCompleted() {
        LogUtils.d(TAG, "cmd center config subscribe completed");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(TAG, e.toString());
    }

    @Override
    public void onNext(T t) {
        Object logic = logicRef.get();
        if (logic == null) {
            LogUtils.d(TAG, "cmd center config logic released");
            return;
        }
        if (t == null) {
            LogUtils.d(TAG, "cmd center config went wrong");
            return;
        }
        // The classes must match exactly, so a subclass instance is rejected even though it could
        // be assigned to the field.
        if (t.getClass() != config.getType()) {
            LogUtils.d(TAG, "cmd center config type wrong");
            return;
        }
        ReflectUtil.setObject(logic, config, t);
        LogUtils.d(TAG, logic.getClass().getSimpleName() + "." + config.getName() + " get new value");
    }
}
