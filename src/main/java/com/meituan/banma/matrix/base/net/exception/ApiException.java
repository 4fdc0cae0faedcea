/*
 * Unchecked error carrying an API result code and message beside the fixed text "API exception".
 */
package com.meituan.banma.matrix.base.net.exception;

public class ApiException extends FilterCatException {

    public int code;
    public String msg;

    public ApiException(int code, String msg) {
        super("API exception");
        this.code = code;
        this.msg = msg;
    }
}
