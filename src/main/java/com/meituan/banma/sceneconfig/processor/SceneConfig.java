package com.meituan.banma.sceneconfig.processor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注需要由注解处理器自动生成场景配置订阅代码的字段
 * */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface SceneConfig {
}
