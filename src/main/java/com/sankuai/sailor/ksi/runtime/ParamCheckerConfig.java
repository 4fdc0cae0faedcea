/*
 * Hands the msi parameter checker the limits declared by a field's KsiParamChecker annotation.
 * These are the required flag, min and max, minimum and maximum length, an allowed-value list and
 * an encoding flag, each read from the annotation on every call.
 */
package com.sankuai.sailor.ksi.runtime;

import com.sankuai.sailor.ksi.runtime.annotation.KsiParamChecker;

/**
 * Pass-through view of a KsiParamChecker annotation. KsiApiProtocol.parseParamRule creates it only for
 * annotated fields, so the annotation is non-null there.
 */
public final class ParamCheckerConfig implements com.meituan.msi.protocol.register.ParamRule {
    public final KsiParamChecker annotation;

    /**
     * Stores the annotation as is, with nothing validated, so a declared min above max passes
     * through unchanged.
     */
    public ParamCheckerConfig(final KsiParamChecker checker) {
        annotation = checker;
    }

    @Override
    public final boolean encoding() {
        return annotation.encoding();
    }

    @Override
    public final int max() {
        return annotation.max();
    }

    @Override
    public final int maxLength() {
        return annotation.maxLength();
    }

    @Override
    public final int min() {
        return annotation.min();
    }

    @Override
    public final int minLength() {
        return annotation.minLength();
    }

    @Override
    public final boolean required() {
        return annotation.required();
    }

    @Override
    public final String[] in() {
        return annotation.in();
    }
}
