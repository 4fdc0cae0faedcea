package com.meituan.banma.matrix.alglauncher.core.computer;

import com.meituan.banma.matrix.alglauncher.core.entity.ModelInput;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelMeta;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.model.IModel;

/**
 * 计算器接口，每个不同种类的引擎需要实现计算器接口用其计算模型并且输出结果
 *
 */
public interface IModelComputer<Model extends IModel, Input extends ModelInput, Output extends ModelOutput> {

    /**
     * 计算方法, 每个引擎的计算方法需要自己定义，理论上需要包含模型，算法输入，算法输出
     *
     * @param modelMeta 模型元数据
     * @param modelInput 算法输入
     * @return 算法输出
     * @throws Exception 异常想上抛出
     */
    Output compute(ModelMeta<Model> modelMeta, Input modelInput) throws Exception;
}
