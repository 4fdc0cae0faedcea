/*
 * An IotEngineException subtype whose two constructors pass a message, and optionally a cause,
 * straight to the parent.
 */
package com.meituan.banma.matrix.algdeploy.exception;

import com.meituan.banma.matrix.iotengine.base.IotEngineException;

public class IotTaskTimeoutException extends IotEngineException {

    public IotTaskTimeoutException(String message) {
        super(message);
    }

    public IotTaskTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

}
