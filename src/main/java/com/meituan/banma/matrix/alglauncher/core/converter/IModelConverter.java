package com.meituan.banma.matrix.alglauncher.core.converter;

import com.meituan.banma.matrix.alglauncher.core.model.IModel;

import java.util.Map;

/**
 * 模型管理器接口, 每个不同种类的引擎需要实现模型接口用于加载模型
 *
 */
public interface IModelConverter<Model extends IModel> {

    /**
     * 加载引擎模型，每个引擎的模型加载都有所区别，所以设计成接口，封装差异，供使用方调用
     *
     * @return 模型实体
     * @throws Exception 模型加载异常此处需要
     */
    Model convert(String file, Map<String, Object> config) throws Exception;

}
