/*
 * Three integer status codes named for initial, success and failure states.
 */
package com.meituan.banma.matrix.verify.bean;

public class PipeLineConst {
    public static final int INIT_CODE = -1;
    public static final int SUCCESS_CODE = 1;
    public static final int FAIL_CODE = 2;
}
