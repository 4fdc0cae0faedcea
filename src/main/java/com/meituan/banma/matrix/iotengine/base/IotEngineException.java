/*
 * Unchecked exception for IoT engine failures, with an optional wrapped cause.
 */
package com.meituan.banma.matrix.iotengine.base;

public class IotEngineException extends RuntimeException {

    public IotEngineException(String msg) {
        super(msg);
    }

    public IotEngineException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
