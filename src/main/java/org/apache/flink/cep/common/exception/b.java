/*
 * Final unchecked subtype of a_2 that wraps a cause and adds no state.
 */
package org.apache.flink.cep.common.exception;

public final class b extends a_2 {
    private static final long serialVersionUID = 1;

    public b(Exception cause) {
        super(cause);
    }
}
