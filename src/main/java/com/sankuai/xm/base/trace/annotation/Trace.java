package com.sankuai.xm.base.trace.annotation;

import com.sankuai.xm.base.trace.TraceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the trace step a method is.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Trace {
    String name();

    TraceType type() default TraceType.normal;
}
