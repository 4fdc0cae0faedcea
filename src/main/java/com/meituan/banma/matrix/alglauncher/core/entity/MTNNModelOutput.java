/*
 * Builds a name-to-array map from outTensor, taking for each tensor the array its type code
 * selects, and wraps the map in a Result.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import com.meituan.banma.matrix.alglauncher.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MTNN 模型默认输出格式
 */
public class MTNNModelOutput extends ModelOutput{

    public List<MatrixTensor> outTensor;

    public MTNNModelOutput() {
        outTensor = new ArrayList<>();
    }

    @Override
    public Result<Map> parseResult() {
        Map<String, Object> map = new HashMap<>();

        for(MatrixTensor item : outTensor){
            // A repeated name overwrites the earlier entry; any code other than the three, such as
            // DATA_TYPE_UNKNOWN, throws and no Result is returned.
            if(MatrixDataType.DATA_TYPE_FLOAT == item.type){
                map.put(item.name, item.floats);
            }else if(MatrixDataType.DATA_TYPE_INT == item.type){
                map.put(item.name, item.ints);
            }else if(MatrixDataType.DATA_TYPE_BYTE == item.type){
                map.put(item.name, item.bytes);
            }else{
                throw new IllegalArgumentException("MTNN output type invalidate");
            }
        }

        Result<Map> result = new Result<>();
        result.setValue(map);

        return result;
    }
}
