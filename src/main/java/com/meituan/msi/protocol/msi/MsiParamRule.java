/*
 * Adapts an MsiParamChecker field annotation to the ParamRule view used for parameter validation.
 * Every method returns the matching annotation element unchanged, so defaults and limits come from
 * the annotation declaration.
 */
package com.meituan.msi.protocol.msi;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.protocol.register.ParamRule;

public final class MsiParamRule implements ParamRule {
    /**
     * Non-null whenever built through MsiProtocolRegister.parseParamRule, which returns null for
     * unannotated fields.
     */
    public final MsiParamChecker annotation;

    public MsiParamRule(MsiParamChecker annotation) {
        this.annotation = annotation;
    }

    @Override
    public boolean encoding() {
        return annotation.encoding();
    }

    @Override
    public String[] in() {
        return annotation.in();
    }

    @Override
    public int max() {
        return annotation.max();
    }

    @Override
    public int maxLength() {
        return annotation.maxLength();
    }

    @Override
    public int min() {
        return annotation.min();
    }

    @Override
    public int minLength() {
        return annotation.minLength();
    }

    @Override
    public boolean required() {
        return annotation.required();
    }
}
