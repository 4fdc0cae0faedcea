/*
 * A runtime exception for errors raised in Python code that carries a numeric pythonType.
 * Constructors taking a cause copy the type from a PyRuntimeException cause and otherwise use 0.
 * The message-only constructor wraps the text with stack-trace markers.
 */
package com.meituan.banma.matrix.python;

import androidx.annotation.Keep;

@Keep
public class PyRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    protected static final String STACK_STRING = "/***StackTrace***/";
    @Keep
    private long pythonType;

    private static String getStackString(String message) {
        if (message != null && message.endsWith(STACK_STRING))
            return message;
        else
            return message + "\n" + STACK_STRING + "\n\n" + STACK_STRING;
    }

    @Keep
    public PyRuntimeException() {
        super();
        pythonType = 0;
    }

    @Keep
    public long getPythonType() {
        return pythonType;
    }

    @Keep
    public PyRuntimeException(String message) {
        super(getStackString(message));
        pythonType = 0;
    }

    @Keep
    public PyRuntimeException(Throwable cause) {
        super(cause);
        if (cause instanceof PyRuntimeException)
            pythonType = ((PyRuntimeException) cause).pythonType;
        else
            pythonType = 0;
    }

    @Keep
    public PyRuntimeException(String message, Throwable cause) {
        super(message, cause);
        if (cause instanceof PyRuntimeException)
            pythonType = ((PyRuntimeException) cause).pythonType;
        else
            pythonType = 0;
    }

    @Keep
    public PyRuntimeException(String message, long type) {
        // This constructor passes the message through without adding the markers.
        super(message);
        pythonType = type;

    }

}
