/*
 * Protocol-neutral validation rule for one request field, implemented by MsiParamRule.
 */
package com.meituan.msi.protocol.register;

public interface ParamRule {
    boolean encoding();

    String[] in();

    int max();

    int maxLength();

    int min();

    int minLength();

    boolean required();
}
