package com.meituan.banma.matrix.base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否携带默认QueryParams
 *
 * 用于标记接口是否需要携带默认QueryParams，默认为true，即携带
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface WithDefaultQueries {
    /**
     * 默认为true，即携带默认QueryParams
     */
    boolean value() default true;
}
