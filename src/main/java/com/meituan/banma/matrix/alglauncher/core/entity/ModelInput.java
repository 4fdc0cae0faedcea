package com.meituan.banma.matrix.alglauncher.core.entity;

import java.io.Serializable;

/**
 * 标准模型输入
 */
public abstract class ModelInput implements Serializable {

    /**
     * 输入参数类型转换
     */
    public abstract void convertArgs(Object[] args);
}
