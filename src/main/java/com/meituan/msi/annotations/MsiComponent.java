package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A native view component that JS containers create by name through the MSI protocol.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface MsiComponent {

    /**
     * 组件名称
     */
    String name();

    /**
     * 文档中的组件名
     */
    String docName() default "";

    /**
     * 组件属性的参数类型
     */
    Class<?> property() default Void.class;

    /**
     * 组件方法调用的参数类型
     */
    Class<?> invokeParamType() default Void.class;

    String scope() default "default";

    String[] env() default {};
}
