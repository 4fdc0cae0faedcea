/*
 * Public string constants for data keys, HTTP method names and JS-callable method names that
 * native modules and script code exchange. The class has no methods or state. Every field is a
 * static final String initialised with a literal, so Java inlines each value into the classes that
 * reference it, and changing a value only takes effect in callers that are recompiled. Several
 * modules declare their bridge names as literals in @JSMethod annotations instead of using these
 * constants, so editing a constant here does not rename those methods.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

/**
 * String keys and method names shared between the native modules and DaltaVo JS. Only the string
 * values matter across the bridge; the constant names can differ from them.
 */
public class ModuleParams {

    /**
     * Request keys: url, path, params, method, headers and dataType are read from the same map and
     * are spelled exactly as the script side sends them.
     */
    public static final String REQUEST_URL = "url";

    public static final String REQUEST_PATH = "path";

    public static final String REQUEST_PARAMS = "params";

    public static final String REQUEST_METHOD = "method";

    public static final String HEADER = "headers";

    public static final String DATA_TYPE = "dataType";

    // CHECKSTYLE:OFF
    public static final String ERROR_CODE_TIP = "errorCodeTip";

    /**
     * Uppercase HTTP verbs; a string compared against these is case-sensitive, so "get" does not
     * match METHOD_GET.
     */
    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    /**
     * Response and error keys; ERROR_TYPE is stored under the plain key "type", not "errorType".
     */
    public static final String SUCCESS = "success";

    public static final String CHANNEL = "channel";

    public static final String ERROR_TYPE = "type";

    public static final String DATA = "data";

    public static final String MESSAGE = "message";

    public static final String CODE = "code";

    /**
     * Generic key/value field names for simple paired parameters.
     */
    public static final String KEY = "key";

    public static final String VALUE = "value";

    /**
     * Sidebar show/hide names differ only in their first word, so a typo quietly points to the
     * other action.
     */
    public static final String METHOD_HIDE_SIDEBAR = "hideSideBar";
    public static final String METHOD_SHOW_SIDEBAR = "showSideBar";

    public static final String METHOD_NAME_GET_SHOP_INFO = "getShopInfo";
    public static final String METHOD_NAME_GET_AND_UPDATE_SHOP_INFO = "fetchAndUpdateShopInfo";
    /**
     * Three short logging method names; "w" is a single letter, so a search for it finds little.
     */
    public static final String METHOD_REPORT_LOG = "log";
    public static final String METHOD_W_LOG = "w";
    public static final String METHOD_REPORT_LOG_REPORT = "report";

    public static final String METHOD_NAME_REPORT_METRICS = "reportMetrics";
    public static final String METHOD_NAME_HIDE_LOADING = "hideLoading";
    public static final String METHOD_NAME_SHOW_LOADING = "showLoading";
    public static final String METHOD_NAME_HIDE_TITANS = "hideTitans";
    public static final String METHOD_NAME_SHOW_TITANS = "showTitans";
    public static final String METHOD_NAME_SHOW = "show";
    /**
     * The JS names here are not derived from the constant names: OPEN_URL maps to "navigateTo" and
     * OPEN_MACH_URL to "navigateToMach".
     */
    public static final String METHOD_NAME_OPEN_URL = "navigateTo";
    public static final String METHOD_NAME_OPEN_MACH_URL = "navigateToMach";
    public static final String METHOD_NAME_REDIRECT_TO = "redirectTo";
    public static final String METHOD_NAME_REQUEST = "request";
    public static final String METHOD_NAME_REQUEST_WX = "requestWx";
    public static final String METHOD_NAME_LOGIN = "login";
    /**
     * METHOD_NAME_LOGOUT and METHOD_NAME_LOG_OUT hold the same string, so either one resolves to
     * the same JS method.
     */
    public static final String METHOD_NAME_LOGOUT = "logout";
    public static final String METHOD_NAME_LOG_OUT = "logout";
    public static final String METHOD_NAME_IS_PRODUCT_ENV = "isProductEnv";
    public static final String METHOD_NAME_BASEURL = "baseURL";
    public static final String METHOD_NAME_GET_USERINFO = "getUserInfo";
    /**
     * Holds the same "getLocation" string as METHOD_GET_LOCATION_INFO below.
     */
    public static final String METHOD_NAME_GET_LOCATION = "getLocation";
    public static final String METHOD_NAME_IS_LOGIN = "isLogin";
    public static final String METHOD_NAME_GET_SSO_ID = "getSSOID";
    public static final String METHOD_NAME_REFRESH_SSO = "refreshSSOID";
    public static final String METHOD_NAME_EVENT_LOGIN = "eventOfLogin";
    public static final String METHOD_NAME_EVENT_LOG_OUT = "eventOfLogout";
    public static final String METHOD_NAME_GET_KNB_LOCAL_ID = "getKnbLocalId";
    public static final String METHOD_NAME_GET_INSPECTION_FOR_START_WORK = "getInspectionConfigForStartWork";
    public static final String METHOD_NAME_SHOW_LOGIN_PAGE = "showLoginPage";
    public static final String METHOD_NAME_REQUEST_REVIEW = "requestReview";

    public static final String METHOD_NAME_REQUEST_WIDTHOUT_URLENCODEING = "requestWithoutURLEncoding";
    public static final String METHOD_NAME_DOMAIN_KEY = "getDomainByCompassKey";


    /**
     * The JS name is only "update"; the word "version" appears in the constant name alone.
     */
    public static final String METHOD_NAME_UPDATE_VERSION = "update";

    /**
     * Typed getter names, one per value kind, each paired with a setter of the same kind below.
     */
    public static final String METHOD_NAME_GET_ARRAY = "getArray";
    public static final String METHOD_NAME_GET_BOOL = "getBool";
    public static final String METHOD_NAME_GET_DICTIONARY = "getDictionary";
    public static final String METHOD_NAME_GET_NUMBER = "getNumber";
    public static final String METHOD_NAME_GET_STRING = "getString";

    public static final String METHOD_NAME_SET_ARRAY = "setArray";
    public static final String METHOD_NAME_SET_BOOL = "setBool";
    public static final String METHOD_NAME_SET_DICTIONARY = "setDictionary";
    public static final String METHOD_NAME_SET_NUMBER = "setNumber";
    public static final String METHOD_NAME_SET_STRING = "setString";

    /**
     * Cache operations that sit beside the typed getters and setters.
     */
    public static final String METHOD_NAME_REMOVE = "remove";
    public static final String METHOD_NAME_CLEAR_CACHE = "clearCache";
    public static final String METHOD_NAME_GET_CACHE_SIZE = "getCacheSize";

    public static final String METHOD_NAME_CHECK_PERMISSION = "checkPermission";
    public static final String METHOD_NAME_DIAL = "dial";
    public static final String METHOD_FORMAT_MONEY = "formatMoney";
    public static final String METHOD_MAP_OPEN_GOOGLE = "openGoogleMap";
    public static final String METHOD_MAP_OPEN_MAP_BY_TYPE = "openMapByType";
    public static final String METHOD_MAP_GET_INSTALLED_MAP_LIST = "getInstalledMapList";
    /**
     * "start" and "stop" are generic names, so they are unambiguous only within the module that
     * registers them.
     */
    public static final String METHOD_MAP_MOTION_START = "start";
    public static final String METHOD_MAP_MOTION_STOP = "stop";
    public static final String METHOD_NAME_OPEN_INSPECTION_CAMERA_PAGE = "openInspectionCameraPage";

    // CHECKSTYLE:ON
    public static final String METHOD_NAME_DEVICE_LEVEL = "deviceLevel";
    /**
     * Diagnostic method names grouped under a shared "diagnose" prefix.
     */
    public static final String METHOD_NAME_DIAGNOSE_NET_ENV = "diagnoseNetEnv";
    public static final String METHOD_NAME_DIAGNOSE_NET_LIB = "diagnoseNetLib";
    public static final String METHOD_NAME_DIAGNOSE_PHOTO_LIB = "diagnosePhotoLib";

    public static final String METHOD_GET_NEW_WAYBILL_LIST = "getNewWaybills";
    public static final String METHOD_CLOSE_NEW_WAYBILL_PAGE = "closeNewWaybillPage";
    /**
     * Shares its value with METHOD_NAME_GET_LOCATION, so the two constants can be swapped without
     * any effect.
     */
    public static final String METHOD_GET_LOCATION_INFO = "getLocation";
    public static final String METHOD_GET_COURIER_INFO = "getCourierInfo";
    public static final String METHOD_CHECK_LOCATION_PERMISSION = "checkLocationAuthStatus";
    public static final String METHOD_NAME_PRE_REQUEST_STATUS = "preRequest";
    public static final String METHOD_NAME_PRE_REQUEST_ASYNC = "preRequestAsync";
    /**
     * The JS string is "checkoutOverRange", spelled differently from the constant name.
     */
    public static final String METHOD_CHECK_OVER_RANGE = "checkoutOverRange";
    public static final String METHOD_GET_DISTANCE_BETWEEN = "getDistanceBetween";
    /**
     * Plain "error" key, separate from ERROR_TYPE ("type") and ERROR_CODE_TIP.
     */
    public static final String ERROR = "error";
}
