/*
 * Wraps a single CallFactory in a public field that stays assignable and is annotated as never
 * null.
 */
package com.sankuai.sailor.oversea.im.call.kit;

import com.sankuai.sailor.oversea.im.call.kit.factory.CallFactory;

import org.jetbrains.annotations.NotNull;

public final class CallFactoryHolder {
    @NotNull
    public CallFactory factory;
}
