/*
 * Runs one of two three-argument actions selected by kind. Kind 0 calls
 * RefreshingTokenProvider.deliverValue with the provider, a Function1 and a String. Any other kind
 * calls LocationSource.dispatch with a point, a location source and a FlowCallback.
 */
package com.alvotia.internal;

import kotlin.jvm.functions.Function1;

public final class TaskWrapper implements JsonAction {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The value comes first in the argument list but is stored as third.
     */
    public TaskWrapper(int i, Object value, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        // Because value ends up as third, it must be a String for kind 0 and a FlowCallback for
        // any other kind.
        this.third = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RefreshingTokenProvider.deliverValue((RefreshingTokenProvider) this.first, (Function1) this.second, (String) this.third);
                return;
            default:
                LocationSource.dispatch((GeoPoint3) this.first, (LocationSource) this.second, (FlowCallback) this.third);
                return;
        }
    }
}
