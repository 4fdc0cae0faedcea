/*
 * Plain holder pairing a long time value with a cause string.
 */
package com.meituan.banma.matrix.verify.bean;

public class DslVerifyResult {
    public long curTime;
    public String cause;
}
