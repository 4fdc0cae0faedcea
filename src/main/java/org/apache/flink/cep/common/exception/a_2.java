/*
 * Unchecked exception that wraps a cause and takes its message from that cause.
 */
package org.apache.flink.cep.common.exception;

public class a_2 extends RuntimeException {
    private static final long serialVersionUID = 193141189399279147L;

    public a_2(Exception cause) {
        super(cause);
    }
}
