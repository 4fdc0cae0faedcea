package com.sankuai.meituan.android.knb.bean;

/**
 * The bridge's standard errors: the code and message a JS handler answers a failed call with.
 */
public final class KNBJsErrorInfo {

    public static final KNBJsErrorInfo Error_5_Container_Type_Not_Support =
            new KNBJsErrorInfo(5, "container type not supported");
    public static final KNBJsErrorInfo Error_8_System_Api = new KNBJsErrorInfo(8, "system api error");
    public static final KNBJsErrorInfo Error_521_Params_Miss_or_Invalid =
            new KNBJsErrorInfo(521, "params missing or invalid");
    public static final KNBJsErrorInfo Error_543_No_Permission = new KNBJsErrorInfo(543, "no permission");

    public final int code;
    public final String message;

    public KNBJsErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
