/*
 * Checked exception that keeps its error text in its own public field.
 */
package com.dianping.sdk.pike.service;

public final class ErrorMessageException extends Exception {
    public final String message;

    public ErrorMessageException(String message) {
        this.message = message;
    }
}
