package com.alvotia.internal;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

public final class StringCache implements Collector<String> {
    public final TaskScheduler store;
    public final AtomicReference<String> cachedValue;
    public final kotlin.Lazy lazyValue;

    public StringCache(SafeHandlerExecutor safeHandler) {
        this.store = safeHandler;
        this.lazyValue = kotlin.LazyKt.lazy(StringSupplier2.INSTANCE);
        cachedValue = new AtomicReference<String>(PreferenceStore.decryptString(getName()));
    }

    @Override
    public String getName() {
        return (String) lazyValue.getValue();
    }

    @Override
    public void collect(ScopedQueryRunner queryRunner, ResultCallback2 resultCallback) {
        final TaskScheduler taskScheduler = store;
        taskScheduler.post(new CallbackTask3(this, resultCallback, 0));
    }

    public static final void dispatchState(final StringCache cache, Function1 cont) {
        final String decryptedLastValue = cache.cachedValue.get();
        final String decryptedValue = cache.getName();
        final String encryptedValue = cache.cachedValue.get();
        final SetStringAction setStringAction = new SetStringAction(decryptedLastValue);
        final LazyResult<?> valueWrapper = new LazyResult<>(decryptedValue, encryptedValue, new ValueWrapper(setStringAction));
        cont.invoke(ResultBoxing.box(valueWrapper));
    }

    public final void persist(String str) {
        store.post(new CallbackAdapter(this, str, 0));
    }

    public static final void storeValue(final StringCache cache, String newValue) {
        cache.cachedValue.set(newValue);
        PreferenceStore.writeValue(cache.getName(), newValue);
    }
}
