/*
 * Unchecked error that carries a numeric code. Wrapping another exception always yields code 1 and
 * a fixed parse-error message.
 */
package com.sankuai.waimai.mach.exception;

public final class MachException extends RuntimeException {
    public final int code;
    
    public MachException(String message, int code) {
        super(message);
        this.code = code;
    }
    
    public MachException(Exception e) {
        super("parse template error.", e);
        code = 1;
    }
}
