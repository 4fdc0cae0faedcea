package com.meituan.banma.router.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for identifier of standard scheme
 *
 * use with
 * @see SchemeId
 * @see SchemeRouteType
 * @see NativeClass
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SchemeRoute {

  // The default is the same "UNDEFINED" placeholder that SchemePageInfo uses for routes.
  String value() default "UNDEFINED";
}
