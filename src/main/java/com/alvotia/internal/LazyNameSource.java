/*
 * Collects a StringListHolder by posting a task that holds this source and the callback to the
 * scheduler. requestCertificateChain starts an asynchronous certificate chain request whose reply
 * goes to a CertificateChainCallback built from the same source and function. The name is computed
 * once by the lazy initializer on the first getName call.
 */
package com.alvotia.internal;

import androidx.camera.lifecycle.a_2;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class LazyNameSource implements Collector<StringListHolder> {
    public final KeyAttestationProvider attestationProvider;
    public final TaskScheduler scheduler;
    public final kotlin.Lazy name;

    public LazyNameSource(KeyAttestationProvider attestationProvider, TaskSchedulerImpl taskScheduler) {
        this.attestationProvider = attestationProvider;
        scheduler = taskScheduler;
        name = kotlin.LazyKt.lazy(LazyNameInitializer.INSTANCE);
    }

    @Override
    public final String getName() {
        // The first call runs LazyNameInitializer. Later calls return the cached value.
        return (String) name.getValue();
    }

    @Override
    public final void collect(ScopedQueryRunner context, ResultCallback2 callback) {
        scheduler.post(new a_2(this, callback));
    }

    public static final void requestCertificateChain(LazyNameSource source, Function1 callback) {
        // Any throwable raised while starting the request is caught here rather than propagated to
        // the caller.
        try {
            source.attestationProvider.getCertificateChainAsync(new CertificateChainCallback(source, callback));
            Unit unit = Unit.INSTANCE;
        } catch (Throwable e) {
            kotlin.ResultKt.createFailure(e);
        }
    }
}
