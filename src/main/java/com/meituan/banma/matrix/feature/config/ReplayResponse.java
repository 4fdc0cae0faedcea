/*
 * Response bean whose data field carries a JSON string. parse extracts that string's "datasetList"
 * array into dataList as ReplayTaskConfig objects via fastjson. isValid and getConfig read only
 * dataList, so parse must run before them.
 */
package com.meituan.banma.matrix.feature.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.feature.replay.ReplayTaskConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayResponse extends BaseBean {
    public int code;
    @JSONField(name = "data")
    public String data;
    public String msg;
    public List<ReplayTaskConfig> dataList;

    public ReplayResponse() {
    }

    /**
     * 解析Json数据
     */
    public void parse() {
        // An org.json JSONException, from malformed data or a missing "datasetList", leaves
        // dataList as it was.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String datasetList = jsonObject.getString("datasetList");
                dataList = JSON.parseArray(datasetList, ReplayTaskConfig.class);
            } catch (JSONException e) {
                //nothing to do
            }
        }
    }

    public boolean isValid() {
        return dataList != null && dataList.size() > 0;
    }

    /**
     * Returns the first non-null entry whose taskId equals the argument, or null for an empty list
     * or an empty taskId.
     */
    public ReplayTaskConfig getConfig(String taskId) {
        if (dataList == null || dataList.size() <= 0) {
            return null;
        }
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }

        for (ReplayTaskConfig config : dataList) {
            if (config != null && taskId.equals(config.taskId)) {
                return config;
            }
        }
        return null;
    }


    @Override
    public String toString() {
        // dataList is not included in the text.
        return "ReplayResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
