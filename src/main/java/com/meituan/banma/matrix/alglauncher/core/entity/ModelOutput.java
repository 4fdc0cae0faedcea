package com.meituan.banma.matrix.alglauncher.core.entity;

import com.meituan.banma.matrix.alglauncher.Result;

/**
 * 标准模型输出
 */
public abstract class ModelOutput {

    /**
     * 构造标准 Result 返回
     * @return Result
     */
    public abstract <T> Result<T> parseResult();


}
