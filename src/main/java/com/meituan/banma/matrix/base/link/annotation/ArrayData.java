/*
 * Runtime-retained method annotation carrying a boolean flag that defaults to false, readable by
 * reflection.
 */
package com.meituan.banma.matrix.base.link.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ArrayData {
    boolean value() default false;
}
