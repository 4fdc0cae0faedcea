/*
 * Marks a class as a route target with an id and parameter specs; kept only in source, so only
 * annotation processors read it.
 */
package com.meituan.banma.routerconfig.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface RouteId {
    String value() default "UNDEFINED";

    Param[] params() default {};
}
