/*
 * Deferred task whose two constructors fix the kind. The list-channel constructor sets 0 and
 * delivers the channel through ListResultHandler; the scan-controller constructor sets 1 and
 * applies an error update through StateChangeHandler.
 */
package com.alvotia.internal;

import kotlin.jvm.functions.Function1;

public final class DispatchTask2 implements JsonAction {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Function1 callback;

    /**
     * The argument order differs from the other constructor: target, then callback, then channel.
     */
    public DispatchTask2(Object obj, Function1 callback, ListChannel listChannel) {
        this.kind = 0;
        this.target = obj;
        this.callback = callback;
        this.argument = listChannel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ListResultHandler.deliver(this.target, this.callback, (ListChannel) this.argument);
                return;
            default:
                StateChangeHandler.applyUpdate((ScanController) this.target, (ErrorData) this.argument, this.callback);
                return;
        }
    }

    public DispatchTask2(ScanController scanController, ErrorData errorData, Function1 callback) {
        this.kind = 1;
        this.target = scanController;
        this.argument = errorData;
        this.callback = callback;
    }
}
