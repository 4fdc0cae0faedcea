package com.sankuai.sailor.ksi.runtime.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * javadoc for msi class, field or method
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
public @interface KsiSupport {

    /**
     * @return 平台名称或条件标志
     */
    String value() default "";
}
