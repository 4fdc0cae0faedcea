package com.meituan.uploadfile.s3;

import androidx.annotation.Keep;

/**
 * The signing service's answer: code 0 with the signed string on success.
 */
@Keep
public class IMssUrlResult {
    public int code;
    public String sighedStr;
}
