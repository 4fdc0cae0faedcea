/*
 * Runs a generic non-maximum-suppression post-processing step on raw detector output in native
 * code and turns the surviving boxes into plain maps. paramsCheck requires eleven arguments: ten
 * numbers, then a double[] or float[] prediction. call unpacks them by position and picks the
 * native overload that matches the array type. detectBoxToMap then copies each box into a map with
 * x0, y0, x1, y1, score and label and wraps the list under the name bboxlist. A null native result
 * gives null.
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
 * 通用非极大值抑制后处理算子
 *
 * int:mat_w
 * int:dst_w
 * int:dst_h
 * float:score_thresh
 * float:nms_thresh
 * int:bbox_loc
 * int:obj_loc
 * int:cls_loc
 * int:pts_loc
 * int:mat_h
 * double[]/float[]:predict
 *
 * Map:
 *      - bboxlist: List<BboxMap>
 */

public class CommonNmsPostProcess extends JavaInterface {
    /**
     * Copies each native box field by field into its own ArrayMap, keeping the order of the native
     * list. A null result or a null bboxlist yields null, while an empty bboxlist still produces a
     * wrapped empty list, so "no output" and "no detections" stay distinguishable.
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
            // The list goes to ResultMaps.wrap with the key name bboxlist, matching the output
            // shape given in the class comment.
            return ResultMaps.wrap(mapList, "bboxlist");
        }
        return null;
    }
    public boolean paramsCheck(Object[] objects) {
        // Checks count and types only, not ranges: exactly eleven arguments, indexes 0 to 9 any
        // Number, and index 10 a double[] or float[].
        return objects.length == 11 && objects[0] instanceof Number && objects[1] instanceof Number && objects[2] instanceof Number &&
                objects[3] instanceof Number &&
                objects[4] instanceof Number &&
                objects[5] instanceof Number &&
                objects[6] instanceof Number &&
                objects[7] instanceof Number &&
                objects[8] instanceof Number &&
                objects[9] instanceof Number &&
                (objects[10] instanceof double[] || objects[10] instanceof float[]);
    }

    @Override
    public String name() {
        return "commonNmsPostProcess";
    }
    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public Object call(Object[] objects) throws Exception {
        // Positions follow the class comment, with mat_h last among the numbers at index 9. Only
        // the thresholds at indexes 3 and 4 keep their fraction as float; the rest are truncated
        // by intValue, so 0.45 passed at index 5 would become 0.
        int mat_w = ((Number)objects[0]).intValue();
        int dist_w = ((Number)objects[1]).intValue();
        int dist_h = ((Number)objects[2]).intValue();
        float score_thresh = ((Number)objects[3]).floatValue();
        float nms_thresh = ((Number)objects[4]).floatValue();
        int bbox_loc = ((Number)objects[5]).intValue();
        int obj_loc = ((Number)objects[6]).intValue();
        int cls_loc = ((Number)objects[7]).intValue();
        int pts_loc = ((Number)objects[8]).intValue();
        int mat_h = ((Number)objects[9]).intValue();
        Object predict = objects[10];
        // Each branch passes the same ten values to the native overload for that element type, so
        // the prediction is never converted between double and float in Java.
        if (predict instanceof double[]) {
            Detectbbox res = ImageOpNative.native_CommonNmsPostprocess( mat_w,
                    dist_w,
                    dist_h,
                score_thresh,
                         nms_thresh,
                     bbox_loc,
                     obj_loc,
                     cls_loc,
                     pts_loc,
                     mat_h,
                    (double[])predict);
            return detectBoxToMap(res);
        }else if(predict instanceof float[]){
            Detectbbox res = ImageOpNative.native_CommonNmsPostprocess( mat_w,
                    dist_w,
                    dist_h,
                    score_thresh,
                    nms_thresh,
                    bbox_loc,
                    obj_loc,
                    cls_loc,
                    pts_loc,
                    mat_h,
                    (float[])predict);
            return detectBoxToMap(res);
        }else{
            // Reached only for a prediction that is neither double[] nor float[], which
            // paramsCheck already rejects; returns null.
            return defaultResult();
        }
    }
}
