/*
 * Holds the code, type and message attached to an error toast; the constructor takes type before
 * message.
 */
package com.sankuai.sailor.infra.base.errorcode;

public final class ErrorCodeInfo {
    public final String code;
    public final String message;
    public final String type;

    public ErrorCodeInfo(String code, String type, String message) {
        this.code = code;
        this.type = type;
        this.message = message;
    }
}
