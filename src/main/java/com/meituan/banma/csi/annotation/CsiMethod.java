/*
 * Marks a Java method as an interface H5 can call, with an optional exposed name and a flag for
 * which thread runs it.
 */
package com.meituan.banma.csi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来把java方法的注解成供H5调用的接口
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CsiMethod {
    String name() default "";

    boolean runOnUiThread() default true;
}
