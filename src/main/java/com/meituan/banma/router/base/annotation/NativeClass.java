package com.meituan.banma.router.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for identify native class type
 *
 * use with
 * @see SchemeRoute
 * @see SchemeId
 * @see SchemeRouteType
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NativeClass {

    // If no value is given, the parser records Object.class, not the null that SchemePageInfo
    // starts with.
    Class value() default Object.class;
}
