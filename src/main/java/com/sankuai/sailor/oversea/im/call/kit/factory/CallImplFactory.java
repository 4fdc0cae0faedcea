/*
 * Builds the call factory. The first CallType constant always has ordinal 0, so a new
 * TxCallFactory is returned on every call as long as CallType has any constants.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory;

import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.TxCallFactory;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class CallImplFactory {
    @NotNull
    public static TxCallFactory createTxCall() {
        int ordinal = CallType.values()[0].ordinal();
        if (ordinal == 0) {
            return new TxCallFactory();
        }
        throw new NoWhenBranchMatchedException();
    }
}
