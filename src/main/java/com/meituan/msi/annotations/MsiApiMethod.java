package com.meituan.msi.annotations;

import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.LoganRule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An API method that JS containers call by name through the MSI protocol.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MsiApiMethod {

    /**
     * API 名称
     */
    String name();

    /**
     * 该方法的事件类型
     */
    EventType eventType() default EventType.COMMON_EVENT;

    /**
     * 该api方法执行所属的scope
     */
    String scope() default "default";

    /**
     * 是否扩展api
     */
    boolean isExtendable() default false;

    /**
     * api 版本
     */
    String version() default "1.0.0";

    /**
     * 安全校验 token
     */
    String token() default "";

    /**
     * 当前api的request参数类型
     */
    Class<?> request() default Void.class;

    /**
     * 返回值类型
     */
    Class<?> response() default Void.class;

    /**
     * @return 是否是callback
     */
    boolean isCallback() default false;

    /**
     * @return 日志规则
     */
    LoganRule loganRule() default LoganRule.ALL;

    // Annotation elements cannot be null, so sampleRate defaults to 1.0f and env defaults to an
    // empty array. No range is enforced on either one here.
    float sampleRate() default 1.0f;

    String[] env() default {};

    // Read only when retained at runtime, which this annotation is.
    boolean isForeground() default false;

    /**
     * 方法是否运行在串行线程池
     */
    boolean onSerializedThread() default false;

    /**
     * 方法是否运行在UI线程
     */
    boolean onUiThread() default false;
}
