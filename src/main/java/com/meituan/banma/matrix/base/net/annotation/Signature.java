/*
 * Runtime-visible method flag read by ServiceMethodParser.getSignature; its value has no default,
 * so each use must set it.
 */
package com.meituan.banma.matrix.base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retrofit接口Signature注解
 *
 * 用于标记是否需要签名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Signature {
    boolean value();
}
