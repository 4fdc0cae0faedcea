/*
 * Generic envelope for a server reply, holding a status code, a typed payload, a message, a
 * traceId and an action. @Keep stops shrinking tools from removing or renaming these fields.
 */
package com.meituan.banma.matrix.base.net;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseBanmaResponse<T> implements Serializable {

    public int code;

    public T data;

    public String traceId;

    public String msg;

    public String action;

    @Override
    public String toString() {
        // A null data field is printed as "null" instead of throwing.
        return String.format("{ code:%d, data:%s, msg:%s, traceId:%s , action:%s }",
                code,
                data == null ? null : data.toString(),
                msg,
                traceId,
                action);
    }
}
