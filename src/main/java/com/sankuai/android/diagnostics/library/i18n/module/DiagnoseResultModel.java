/*
 * Holds a diagnosis outcome as an overall score and a list of per-step details. Both classes are
 * marked @Keep and have no-argument constructors, and the test screen serializes them with Gson.
 */
package com.sankuai.android.diagnostics.library.i18n.module;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DiagnoseResultModel {

    /**
     * 总分数
     */
    int score = 0;
    /**
     * 详细分数
     */
    List<DiagnoseDetailResult> detailResult;

    public DiagnoseResultModel() {
    }

    public DiagnoseResultModel(int score, List<DiagnoseDetailResult> detailResult) {
        this.score = score;
        this.detailResult = detailResult;
    }

    /**
     * Result of one step: a key, either a name such as "dns" or a step number such as "1"; a
     * score; a type from the RESULT_TYPE constants; and a duration. The parser stores a failure's
     * error code in duration.
     */
    @Keep
    public static class DiagnoseDetailResult {

        // 无效
        public final static int RESULT_TYPE_INVALID = -1;

        // 成功
        public final static int RESULT_TYPE_SUCCESS = 0;

        // 失败
        public final static int RESULT_TYPE_FAILURE = 1;

        // 取消
        public final static int RESULT_TYPE_CANCEL = 2;

        // 状态
        public final static String KEY_STATUS = "status";

        // IP
        public final static String KEY_IP = "ip";

        // DNS
        public final static String KEY_DNS = "dns";

        // 路由
        public final static String KEY_TRACEROUTE = "traceroute";

        // 请求
        public final static String KEY_REQUEST = "request";

        // ping
        public final static String KEY_PING = "ping";

        String key;

        int score;

        /**
         * Starts at -1, the value of RESULT_TYPE_INVALID, and the two-argument constructor keeps
         * it there.
         */
        int resultType = -1;

        /**
         * -1 means no duration; named network entries and cancelled steps keep this value.
         */
        long duration = -1;

        public DiagnoseDetailResult() {
        }

        public DiagnoseDetailResult(String key, int score) {
            this(key, score, -1, -1);
        }

        public DiagnoseDetailResult(String key, int score, int resultType, long duration) {
            this.key = key;
            this.score = score;
            this.resultType = resultType;
            this.duration = duration;
        }
    }
}
