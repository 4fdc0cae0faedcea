/*
 * Unchecked exception that carries either a plain message or a cause wrapped with a fixed
 * filter-failure message.
 */
package org.apache.flink.cep.common;

public final class a_2 extends RuntimeException {
    private static final long serialVersionUID = 193141189399279147L;

    public a_2(String message) {
        super(message);
    }

    public a_2(Exception cause) {
        super("Failure happened in filter function.", cause);
    }
}
