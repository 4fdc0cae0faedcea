/*
 * Post-processes helmet-detector output in native code and returns the surviving boxes as plain
 * maps. paramsCheck wants exactly seven arguments: six numbers, then a double[] or float[]
 * prediction. call reads them by position and dispatches to the native overload for that array
 * type. detectBoxToMap copies each box's x0, y0, x1, y1, score and label into a map and wraps the
 * list under bboxlist. Unlike the generic NMS operator, no score or NMS thresholds are passed in
 * from Java.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.util.ArrayMap;

import com.google.common.collect.ResultMaps;
import com.meituan.banma.matrix.imageop.imageop.Detectbbox;
import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 头盔检测后处理算子
 *
 * int:mat_w
 * int:dst_w
 * int:dst_h
 * int:bbox_loc
 * int:obj_loc
 * int:mat_h
 * double[]/float[]:predict
 *
 * Map:
 *      - bboxlist: List<BboxMap>
 */

public class HelmetDetectPostProcess extends JavaInterface {
    /**
     * A null result or a null bboxlist gives null, while an empty bboxlist gives a wrapped empty
     * list. Boxes keep the order the native side produced.
     */
    public  Map detectBoxToMap(Detectbbox detectbbox){
        List<Map<String, Object>> mapList = null;
        if(detectbbox != null&&detectbbox.bboxlist!=null){
            mapList = new ArrayList<>();
            for(int i= 0;i<detectbbox.bboxlist.size();i++){
                Map<String, Object> map = new ArrayMap<>();
                map.put("x0", detectbbox.bboxlist.get(i).x0);
                map.put("y0", detectbbox.bboxlist.get(i).y0);
                map.put("x1", detectbbox.bboxlist.get(i).x1);
                map.put("y1", detectbbox.bboxlist.get(i).y1);
                map.put("score", detectbbox.bboxlist.get(i).score);
                map.put("label", detectbbox.bboxlist.get(i).label);
                mapList.add(map);
            }
            return ResultMaps.wrap(mapList, "bboxlist");
        }
        return null;
    }

    @Override
    public String name() {
        return "helmetDetectPostProcess";
    }

    @Override
    public boolean paramsCheck(Object[] objects) {
        // Rejects a null array and checks types only; the numeric values reach native code without
        // range checks.
        return objects != null && objects.length == 7 && objects[0] instanceof Number && objects[1] instanceof Number && objects[2] instanceof Number &&
                objects[3] instanceof Number &&
                objects[4] instanceof Number &&
                objects[5] instanceof Number &&
                (objects[6] instanceof double[] || objects[6] instanceof float[]);
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public Object call(Object[] objects) throws Exception {

        // All six numbers are truncated to int. mat_h sits at index 5, after bbox_loc and obj_loc
        // rather than next to mat_w, so callers must keep that order.
        int mat_w = ((Number)objects[0]).intValue();
        int dist_w = ((Number)objects[1]).intValue();
        int dist_h = ((Number)objects[2]).intValue();
        int bbox_loc = ((Number)objects[3]).intValue();
        int obj_loc = ((Number)objects[4]).intValue();
        int mat_h = ((Number)objects[5]).intValue();
        Object predict = objects[6];
        if (predict instanceof double[]) {
            Detectbbox res =  ImageOpNative.native_helmetPostprocess(mat_w,
                    dist_w,
                    dist_h,
                    bbox_loc,
                    obj_loc,
                    mat_h,
                    (double[])predict);
            return detectBoxToMap(res);
        }else if(predict instanceof float[]){
            Detectbbox res =  ImageOpNative.native_helmetPostprocess(mat_w,
                    dist_w,
                    dist_h,
                    bbox_loc,
                    obj_loc,
                    mat_h,
                    (float[])predict);
            return detectBoxToMap(res);
        }else{
            // Reached only for an array type that paramsCheck already rejects; returns null.
            return defaultResult();
        }
    }
}
