package com.meituan.banma.router.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for identify the ID of the scheme
 *
 * use with
 * @see SchemeRoute
 * @see SchemeRouteType
 * @see NativeClass
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SchemeId {

  /**
   * An omitted id registers under "UNDEFINED", so two such fields collide.
   */
  String value() default "UNDEFINED";
}
