/*
 * Runtime-retained parameter marker that ties an argument to a JSON key, gives a text default for
 * a missing key, and flags whether the key is required.
 */
package com.meituan.banma.csi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来标记@CsiMethod的参数
 * 1. 参数名称name，H5传入json结构，@CsiMethod方法的对应参数由传入json中name为key的值映射得来
 * 2. defaultValue，json结构中不存在对应name的值，则使用默认值
 */
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface CsiParam {
    String name();

    String defaultValue() default "";

    // 是否必填
    boolean required() default false;
}
