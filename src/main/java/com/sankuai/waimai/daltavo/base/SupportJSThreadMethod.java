/*
 * Runtime-retained marker annotation for methods, visible to reflection; it declares no
 * attributes.
 */
package com.sankuai.waimai.daltavo.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SupportJSThreadMethod {
}
