package com.meituan.banma.matrix.base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否包含默认参数
 *
 * 用于标记接口参数是否包含默认参数，默认为true，即包含
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface WithDefaultParams {
    /**
     * 默认为true，即包含默认参数
     */
    boolean value() default true;
}
