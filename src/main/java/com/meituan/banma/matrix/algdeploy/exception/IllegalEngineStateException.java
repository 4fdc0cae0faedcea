/*
 * Signals that an engine was used while not yet created or already destroyed; NativeBridgeManager
 * throws it before injecting interfaces into an engine.
 */
package com.meituan.banma.matrix.algdeploy.exception;

import com.meituan.banma.matrix.iotengine.base.IotEngineException;

public class IllegalEngineStateException extends IotEngineException {

    public IllegalEngineStateException(String message) {
        super(message);
    }

    public IllegalEngineStateException(String message, Throwable cause) {
        super(message, cause);
    }

}
