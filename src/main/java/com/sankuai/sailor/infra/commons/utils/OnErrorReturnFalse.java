/*
 * Maps any Throwable to false, so a failed probe counts as unreachable.
 */
package com.sankuai.sailor.infra.commons.utils;

import rx.functions.Func1;

public final class OnErrorReturnFalse implements Func1 {
    @Override
    public final Object call(Object t) {
        Throwable ignored = (Throwable) t;
        return false;
    }
}
