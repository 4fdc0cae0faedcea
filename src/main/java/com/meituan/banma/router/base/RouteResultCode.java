/*
 * Integer result codes for route dispatch, grouped by hundreds: 1xx pre-jump verification, 2xx
 * success, 3xx API request failure, 4xx client-side failure, 5xx server failure, 6xx exceptions
 * during the jump, 7xx external scheme jumps and 10xx route degradation. A static block fills
 * codeDesMap once at class load with a Chinese description for most codes, so descriptions are
 * looked up with the same int constants.
 */
package com.meituan.banma.router.base;

import java.util.HashMap;

/**
 * Code dic for Dispatch Center
 */

public class RouteResultCode {

  /**
   * 1xx 用于跳转预处理
   */
  public static final int CODE_VERIFY_FAIL_NULL = 101;
  public static final int CODE_VERIFY_FAIL_FORMAT = 102;
  public static final int CODE_VERIFY_FAIL_TARGET = 103;
  public static final int CODE_VERIFY_FAIL_PAGETYPE = 104;
  public static final int CODE_VERIFY_FAIL_LACK_PARAMS = 105;
  public static final int CODE_VERIFY_FAIL_ILLEGAL_PARAMS = 107;
  public static final int CODE_VERIFY_FAIL_ILLEGAL_PARAMS_TYPE = 108;
  public static final int CODE_VERIFY_EXCEPTION = 110;
  /**
   * No description is registered for this code, so codeDesMap.get returns null for it.
   */
  public static final int CODE_VERIFY_NO_CONTEXT = 111;

  /**
   * 2xx 用于统计跳转成功情况
   */
  public static final int CODE_SUCCESS = 200;
  /**
   * Neither success code has an entry in codeDesMap, so a lookup of 200 or 201 yields null.
   */
  public static final int CODE_PART_SUCCESS = 201;

  /**
   * 3xx 用于请求API失败
   */
  public static final int CODE_FAIL_API_REQUEST = 301;


  /**
   * 4xx 用于客户端处理失败情况
   */
  public static final int CODE_BAD_REQUEST = 400;
  public static final int CODE_BAD_DOMAIN = 401;
  public static final int CODE_FORBIDDEN = 403;
  public static final int CODE_NOT_FOUND = 404;


  /**
   * 5xx 用于服务端处理失败情况
   */
  public static final int CODE_ERROR = 500;

  /**
   * 6xx代表跳转过程中的异常
   */
  public static final int CODE_EXCEPTION = 600;
  public static final int CODE_EXCEPTION_ENCODE = 601;
  public static final int CODE_EXCEPTION_NUMBERFORMAT = 602;
  /**
   * This code has no description in codeDesMap either.
   */
  public static final int CODE_EXCEPTION_NO_ACTIVITY = 603;


  /**
   * 7xx 用于标准scheme外部跳转可能遇到的异常
   */
  public static final int CODE_SCHEME_LOGIC_EXCEPTION = 701;
  public static final int CODE_SCHEME_PROTOCOL_FATAL = 702;

  public static final int CODE_SCHEME_CANNOT_FIND_SIDEBAR_DATA = 704;

  /**
   * 10xx 用于路由降级
   */
  public static final int CODE_PATH_DEGRADE = 1001;
  /**
   * Neither degrade code is given a description in codeDesMap.
   */
  public static final int CODE_PATH_DEGRADE_NESTERROR = 1002;

  /**
   * Public, static and mutable: any caller can add or replace descriptions, and a lookup for an
   * unregistered code returns null rather than a fallback text, so callers must handle null.
   */
  public static HashMap<Integer, String> codeDesMap = new HashMap<>();

  static {
    // Runs once when the class is initialized; every key is a distinct constant, so the order of
    // puts does not matter and no entry overwrites another.
    codeDesMap.put(RouteResultCode.CODE_VERIFY_FAIL_ILLEGAL_PARAMS_TYPE, "基本校验失败，参数类型错误");
    codeDesMap.put(RouteResultCode.CODE_VERIFY_FAIL_NULL, "基本校验失败，协议数据为空");
    codeDesMap.put(RouteResultCode.CODE_VERIFY_FAIL_FORMAT, "基本校验失败，基本格式错误（ json解析异常或者返回null）");
    codeDesMap.put(RouteResultCode.CODE_VERIFY_FAIL_TARGET, "无跳转目标target");
    codeDesMap.put(RouteResultCode.CODE_VERIFY_FAIL_PAGETYPE, "目标页面类型错误");
    codeDesMap.put(RouteResultCode.CODE_VERIFY_FAIL_LACK_PARAMS, "基本校验失败，缺少关键参数 ");
    codeDesMap.put(RouteResultCode.CODE_VERIFY_FAIL_ILLEGAL_PARAMS, "debug环境跳转协议参数中有null字符串");
    codeDesMap.put(RouteResultCode.CODE_VERIFY_EXCEPTION, "预校验失败，协议解析发生异常Exception");

    codeDesMap.put(RouteResultCode.CODE_FAIL_API_REQUEST, "请求API失败(针对跳转类型8）");

    codeDesMap.put(RouteResultCode.CODE_BAD_REQUEST, "缺少必要参数（例如Toast缺少content）或者exeJump出现Exception）");
    codeDesMap.put(RouteResultCode.CODE_BAD_DOMAIN, "请求域名错误");
    codeDesMap.put(RouteResultCode.CODE_FORBIDDEN, "权限问题，通常是外部跳转时Activity的exported=false");
    codeDesMap.put(RouteResultCode.CODE_NOT_FOUND, "找不到跳转目标");

    codeDesMap.put(RouteResultCode.CODE_EXCEPTION, "context不支持startActivityForResult ||  jump或者distributeJump异常");
    codeDesMap.put(RouteResultCode.CODE_EXCEPTION_ENCODE, "UnsupportedEncodingException 跳转协议映射URLEncode失败");
    codeDesMap.put(RouteResultCode.CODE_EXCEPTION_NUMBERFORMAT, "NumberFormatException 跳转协议映射数据转换失败");

    codeDesMap.put(RouteResultCode.CODE_SCHEME_LOGIC_EXCEPTION, "外部跳转RouterDispatchActivity，执行dispatchJump异常");
    codeDesMap.put(RouteResultCode.CODE_SCHEME_PROTOCOL_FATAL, "外部跳转RouterDispatchActivity，执行dispatchJump找不到目标页");
    codeDesMap.put(RouteResultCode.CODE_SCHEME_CANNOT_FIND_SIDEBAR_DATA, "外部跳转RouterDispatchActivity，执行dispatchJump侧边栏未获取到目标页");
  }

}
