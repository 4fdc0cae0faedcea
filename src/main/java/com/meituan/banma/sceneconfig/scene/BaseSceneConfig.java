/*
 * Base for scene configs. Each instance holds a BehaviorSubject for publishing itself and a Reader
 * that fills its fields from stored values; by default this is a FieldsReader with string parsing.
 * Subclasses supply the scene name and may override caching, the multi-process notice and the
 * reader.
 */
package com.meituan.banma.sceneconfig.scene;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.sceneconfig.reader.FieldReadWithStringIterator;
import com.meituan.banma.sceneconfig.reader.FieldsReader;
import com.meituan.banma.sceneconfig.reader.Reader;

import rx.subjects.BehaviorSubject;

public abstract class BaseSceneConfig extends BaseBean {
    private static final String TAG = "BaseSceneConfig";
    private transient BehaviorSubject<BaseSceneConfig> mSceneConfigBehavior;
    private transient Reader mReader;

    /**
     * useCached and createReader are called here, before subclass field initializers run, so
     * overrides must not depend on subclass instance state.
     */
    public BaseSceneConfig() {
        // 使用缓存时以当前配置作为初始值
        mSceneConfigBehavior = useCached() ? BehaviorSubject.create(this) : BehaviorSubject.create();
        mSceneConfigBehavior.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        mReader = createReader();
    }

    @NonNull
    public abstract String getSceneName();

    public boolean useCached() {
        return true;
    }

    public boolean needMultiProcessNotify() {
        return true;
    }

    @NonNull
    public Reader createReader() {
        return new FieldsReader(new FieldReadWithStringIterator());
    }

    @NonNull
    public BehaviorSubject<BaseSceneConfig> getSceneConfigBehavior() {
        return mSceneConfigBehavior;
    }

    /**
     * Stored values are loaded only when caching is on; read can be called directly later to
     * reload them.
     */
    public BaseSceneConfig init() {
        if (useCached()) {
            read();
        }

        return this;
    }

    public void read() {
        mReader.read(this);
    }
}
