/*
 * Holds string constants: keys for result maps, keys for describing a request with its headers and
 * data, HTTP method values, and method-name strings. The class holds no state or logic. Code that
 * spells the same text literally does not follow a change to a constant here.
 */
package com.meituan.passport.mach.module;

public class ModuleParams {

    /**
     * SUCCESS, ERROR, CODE and MESSAGE equal the literal keys that checkSwitchAuth and
     * CheckSwitchAuthCallback write: success holds a boolean, and error holds a nested map with
     * code and message.
     */
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String REQUEST_PATH = "path";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final String CHANNEL = "channel";

    /**
     * Keys for a request description are url, method and params, alongside errorCodeTip.
     */
    public static final String REQUEST_URL = "url";
    public static final String REQUEST_METHOD = "method";
    public static final String REQUEST_PARAMS = "params";
    public static final String ERROR_CODE_TIP = "errorCodeTip";

    public static final String ERROR_TYPE = "type";

    public static final String DATA_TYPE = "dataType";
    public static final String DATA = "data";

    public static final String HEADER = "headers";

    /**
     * Method values are upper case, POST and GET, so comparisons against them depend on case.
     */
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    public final static String METHOD_NAME_SHOW_LOADING = "showLoading";
    public final static String METHOD_NAME_HIDE_LOADING = "hideLoading";

    public final static String METHOD_W_LOG = "w";

    public final static String METHOD_REPORT_LOG = "report";
    public final static String DALTAVO_AlERT = "machproalert";


    /**
     * METHOD_NAME_GET_USERINFO below has the same text as the getUserInfo method SOAAccountModule
     * exposes, although that module writes the name literally.
     */
    public final static String METHOD_NAME_DIAL = "dial";
    public final static String METHOD_NAME_IS_LOGIN = "isLogin";
    public final static String METHOD_NAME_DIAGNOSE_NET_LIB = "diagnoseNetLib";
    public final static String METHOD_NAME_DIAGNOSE_PHOTO_LIB = "diagnosePhotoLib";
    public final static String METHOD_NAME_DIAGNOSE_NET_ENV = "diagnoseNetEnv";
    public final static String METHOD_NAME_SET_STRING = "setString";
    public final static String METHOD_NAME_GET_STRING = "getString";
    public final static String METHOD_NAME_SET_NUMBER = "setNumber";
    public final static String METHOD_NAME_GET_NUMBER = "getNumber";
    public final static String METHOD_NAME_SET_BOOL = "setBool";
    public final static String METHOD_NAME_GET_BOOL = "getBool";
    public final static String METHOD_NAME_SET_ARRAY = "setArray";
    public final static String METHOD_NAME_GET_ARRAY = "getArray";
    public final static String METHOD_NAME_SET_DICTIONARY = "setDictionary";
    public final static String METHOD_NAME_GET_DICTIONARY = "getDictionary";
    public final static String METHOD_NAME_REMOVE = "remove";
    /**
     * Values don't always echo the constant names: OPEN_URL holds navigateTo and OPEN_MACH_URL
     * holds navigateToMach.
     */
    public final static String METHOD_NAME_OPEN_URL = "navigateTo";
    public final static String METHOD_NAME_OPEN_MACH_URL = "navigateToMach";
    public final static String METHOD_NAME_CLEAR_CACHE = "clearCache";
    public final static String METHOD_NAME_GET_CACHE_SIZE = "getCacheSize";
    public final static String METHOD_NAME_SHOW= "show";
    public final static String METHOD_NAME_LOG_OUT= "logout";
    public final static String METHOD_NAME_LOGIN = "login";
    public final static String METHOD_NAME_REQUEST = "request";
    public final static String METHOD_NAME_BASEURL = "baseURL";
    public final static String METHOD_NAME_IS_PRODUCT_ENV = "isProductEnv";
    public final static String METHOD_NAME_REQUEST_WX = "requestWx";
    public final static String METHOD_NAME_GET_USERINFO = "getUserInfo";
    public final static String METHOD_NAME_REQUEST_REVIEW = "requestReview";
    public static final String METHOD_FORMAT_MONEY = "formatMoney";

    /**
     * Both EVENT constants use the eventOf prefix, unlike the other method names.
     */
    public final static String METHOD_NAME_EVENT_LOGIN = "eventOfLogin";

    public  final  static  String  METHOD_NAME_EVENT_LOG_OUT = "eventOfLogout";
}
