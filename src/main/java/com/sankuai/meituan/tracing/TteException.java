/*
 * Exception that carries a numeric error code, which getMessage appends to the message along with
 * a fixed documentation pointer.
 */
package com.sankuai.meituan.tracing;

import androidx.annotation.Nullable;

public final class TteException extends Exception {
  public final int code;

  public TteException(String message, int code) {
    super(message);
    this.code = code;
  }

  public TteException(int code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public final int getCode() {
    return code;
  }

  @Nullable
  @Override
  public final String getMessage() {
    // A null message appears as "null" before the code text.
    return super.getMessage() + "; code=" + code + "; 参考文档：https://wiki.example/page/1331071454";
  }


}
