package com.meituan.banma.csi.annotation;

/**
 * 控制模块对外暴露的java方法的集合，对象要有单一的意义
 * 比如注册登录相关的java方法应该归类到一个对象中，外卖详情相关java方法归类到另一个对象中
 */
public interface ICsi {
}
