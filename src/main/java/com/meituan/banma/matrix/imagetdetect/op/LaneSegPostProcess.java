/*
 * Post-processes a lane-segmentation mask in native code and turns the detected lanes into maps.
 * call passes six ints and an int[] mask straight to the native routine in argument order.
 * laneSegResultToMap copies each lane's class and coordinates into a HashMap, then hands the list
 * and the native cw_area value to ResultMaps.laneSegResult. A null native result or a null lane
 * list yields null.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import com.google.common.collect.ResultMaps;
import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.imageop.imageop.LaneSegResult;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车道线分割后处理算子
 * int:mat_w
 * int:mat_h
 * int:dst_w
 * int:dst_y
 * int:mat_y
 * int:mat_x
 * int[]:result
 */

public class LaneSegPostProcess extends JavaInterface {
    /**
     * An empty lanes_info still builds a result that carries cw_area; only a null list drops it.
     * coordinates is put into the map as the same object the native result holds.
     */
    public Map laneSegResultToMap(LaneSegResult laneSegResult){
        List<Map<String, Object>> mapList = null;
        if(laneSegResult != null&&laneSegResult.lanes_info!=null){
            mapList = new ArrayList<>();
            for(int i= 0;i<laneSegResult.lanes_info.size();i++){
                HashMap<String, Object> map = new HashMap<>();
                map.put("lane_class", laneSegResult.lanes_info.get(i).lane_class);
                map.put("coordinates", laneSegResult.lanes_info.get(i).coordinates);
                mapList.add(map);
            }
            return ResultMaps.laneSegResult(mapList, laneSegResult.cw_area);
        }
        return null;
    }
    @Override
    public Object call(Object[] params) throws Exception {
        // The arguments are never named locally, so their meaning comes from position alone. The
        // class comment lists mat_w, mat_h, dst_w, dst_y, mat_y and mat_x in that order, before
        // the int[] mask.
        LaneSegResult ret = ImageOpNative.
                native_LaneSegPostProcess
                        (
                                ((Number)params[0]).intValue(),
                                ((Number)params[1]).intValue(),
                                ((Number)params[2]).intValue(),
                                ((Number)params[3]).intValue(),
                                ((Number)params[4]).intValue(),
                                ((Number)params[5]).intValue(),
                                (int[])params[6]
                        );
        return  laneSegResultToMap(ret);
    }
    @Override
    public String name() {
        return "laneSegPostProcess";
    }

    @Override
    public boolean paramsCheck(Object[] objects) {
        // Needs exactly seven arguments with an int[] last, so a float[] or double[] mask is
        // rejected.
        return  objects.length ==7 && objects[0] instanceof Number &&
                objects[1] instanceof Number &&
                objects[2] instanceof Number &&
                objects[3] instanceof Number &&
                objects[4] instanceof Number &&
                objects[5] instanceof Number &&
                objects[6] instanceof int[];
    }

    @Override
    public Object defaultResult() {
        return null;
    }
}
