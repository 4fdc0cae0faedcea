package com.meituan.banma.router.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for identify scheme route type
 *
 * use with
 * @see SchemeId
 * @see SchemeRoute
 * @see NativeClass
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SchemeRouteType {

  // Types 2, 9 and 10 rewrite the route during parsing. The default 1 keeps the field's value.
  int value() default 1;
}
