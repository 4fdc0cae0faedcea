/*
 * Runtime annotation for a method or a type that carries a list of permission strings, empty
 * unless set.
 */
package com.sankuai.sailor.ksi.runtime.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface KsiApiPermission {

    /**
     * 单独配置的权限列表
     */
    String[] apiPermissions() default {};
}
