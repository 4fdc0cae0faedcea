/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.sankuai.waimai.mach.expressionv3;

public final class ExpressionException extends Exception {
    public ExpressionException(String message) {
        super(message);
    }
}
