/*
 * Runtime-retained method annotation holding an IotType value; there is no default, so every use
 * must supply one.
 */
package com.meituan.banma.matrix.base.link.annotation;

import com.meituan.banma.matrix.base.link.IotType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeviceType {
    IotType value();
}
