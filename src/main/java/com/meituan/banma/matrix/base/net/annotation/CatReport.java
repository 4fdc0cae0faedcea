/*
 * Marks a service method with a runtime-visible reporting flag that
 * ServiceMethodParser.getCatReport reads; the flag is true when left unset.
 */
package com.meituan.banma.matrix.base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retrofit接口CatReport注解
 *
 * 用于标记是否需要上报数据到CAT，默认为true，即默认上报
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CatReport {
    boolean value() default true;
}
