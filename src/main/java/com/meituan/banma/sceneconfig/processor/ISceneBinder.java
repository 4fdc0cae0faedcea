package com.meituan.banma.sceneconfig.processor;

/**
 * 可以直接使用注解@SceneConfig，省掉大量的模板代码
 * 通过定义的@SceneConfig注解，进行APT(注解处理器)处理之后会自动生成模板代码
 * 注解处理器生成的绑定类实现此标记接口
 */
public interface ISceneBinder {
}
