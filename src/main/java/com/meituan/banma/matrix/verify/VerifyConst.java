/*
 * Holds the verification environment setting and server path constants, and maps the mutable env
 * field to base URLs for two servers through two switch methods.
 */
package com.meituan.banma.matrix.verify;

public class VerifyConst {

    /**
     * 环境选择
     * qa：在测一套环境
     * stage：灰度环境
     * production：正式环境
     */
    public static final String ENV_TYPE_DEV = "dev";
    public static final String ENV_TYPE_ONLINE = "production";
    public static final String ENV_TYPE_STAGE = "stage";
    public static final String ENV_TYPE_TEST = "qa";

    /**
     * This field is public and mutable and defaults to the qa value; the base-URL methods read it
     * on every call, and a null value would throw NullPointerException in their string switches.
     */
    public static String env = ENV_TYPE_TEST;

    /* 服务端URL */
    public static final String MATRIX_CLOUD_SERVER_FEATURE_QUERY = "appfeature/search";
    public static final String MATRIX_CLOUD_SERVER_OP_QUERY = "operator/search";
    public static final String MATRIX_PT_SERVER_GET_ACCESS_TASK_PATH = "matrixTestTask/getTaskInfo";
    public static final String MATRIX_PT_SERVER_UPLOAD_ACCESS_RESULT_PATH = "matrixReport/uploadResult";
    /**
     * 获取服务端调试平台URL
     */
    public static String getMatrixCloudBaseUrl() {
        String baseUrl = "";
        switch (env) {
            case VerifyConst.ENV_TYPE_ONLINE:
                baseUrl = "http://iot.example/api/iot/";
                break;
            case VerifyConst.ENV_TYPE_STAGE:
                baseUrl = "http://iot.st.example/api/iot/";
                break;
            case VerifyConst.ENV_TYPE_TEST:
                baseUrl = "http://iot.test.example/api/iot/";
                break;
            case VerifyConst.ENV_TYPE_DEV:
                baseUrl = "http://iot.dev.example/api/iot/";
                break;
            default:
                baseUrl = "http://iot.example/api/iot/";
                break;
        }
        return baseUrl;
    }

    /**
     * 获取服务端调试平台URL
     */
    public static String getPtBaseUrl() {
        String baseUrl = "";
        switch (env) {
            case VerifyConst.ENV_TYPE_ONLINE:
                baseUrl = "http://pt.test.example/api/";
                break;
            case VerifyConst.ENV_TYPE_STAGE:
                baseUrl = "http://pt.test.example/api/";
                break;
            case VerifyConst.ENV_TYPE_TEST:
                baseUrl = "http://pt.lab.test.example/api/";
                break;
            case VerifyConst.ENV_TYPE_DEV:
                baseUrl = "http://pt.lab.test.example/api/";
                break;
            default:
                baseUrl = "http://pt.test.example/api/";
                break;
        }
        return baseUrl;
    }
}
