package com.meituan.banma.router.base.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * scheme页面类型定义
 */
public class SchemePageType {
  /**
   * 使用规定
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ROUTETYPE {

  }



}
