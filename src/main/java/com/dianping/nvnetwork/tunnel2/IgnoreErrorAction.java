/*
 * An Action1 whose call accepts any argument and does nothing.
 */
package com.dianping.nvnetwork.tunnel2;

import rx.functions.Action1;

public final class IgnoreErrorAction implements Action1 {
    @Override
    public final void call(Object throwable) {
    }
}
