/*
 * IotEngineManager.registerEngine passes this to the callback when an engine type maps to no known
 * engine kind.
 */
package com.meituan.banma.matrix.algdeploy.exception;

import com.meituan.banma.matrix.iotengine.base.IotEngineException;

public class UnSupportIotEngineException extends IotEngineException {

    public UnSupportIotEngineException(String message) {
        super(message);
    }

    public UnSupportIotEngineException(String message, Throwable cause) {
        super(message, cause);
    }

}
