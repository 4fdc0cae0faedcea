package com.sankuai.sailor.ksi.runtime.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * api method parameter field check
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface KsiParamChecker {

    /**
     * 是否必须在参数中存在
     */
    boolean required() default false;

    /**
     * 集合中子类型的Class类型
     */
    Class<?> genericClass() default Void.class;

    /**
     * 参数的可选值
     */
    String[] in() default {};

    /**
     * 最小值
     */
    int min() default Integer.MIN_VALUE;

    /**
     * 最大值
     */
    int max() default Integer.MAX_VALUE;

    /**
     * 当前字段参数的最小长度
     */
    int minLength() default 0;

    /**
     * 当前字段参数的最大长度
     */
    int maxLength() default Integer.MAX_VALUE;

    /**
     * 是否进行编码校验
     */
    boolean encoding() default false;

}
