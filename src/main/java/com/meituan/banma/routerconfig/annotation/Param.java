/*
 * Describes one named route parameter, whether it is required (true unless set) and its value type
 * (String unless set).
 */
package com.meituan.banma.routerconfig.annotation;

public @interface Param {

    public enum Type {
        Int,
        Float,
        Long,
        Short,
        Byte,
        Double,
        Boolean,
        Char,
        String,
    }

    String name();

    boolean must() default true;

    Type type() default Type.String;
}
