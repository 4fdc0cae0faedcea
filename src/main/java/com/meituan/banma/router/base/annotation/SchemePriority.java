package com.meituan.banma.router.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for identify the priority of the scheme
 * @see SchemeRoute
 * @see SchemeId
 * @see SchemeRouteType
 * @see NativeClass
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SchemePriority {

  /**
   * Zero equals the priority of activity-map entries, so a matching id conflicts.
   */
  int value() default 0;
}
