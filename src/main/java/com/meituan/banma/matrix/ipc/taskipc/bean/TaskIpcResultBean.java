/*
 * Result handed to CommonTaskIpcCallback: a code, the business result map, a timestamp and the
 * sessionId. The RESULT_SOURCE_* constants list where a code comes from, running from -1 for
 * rejected arguments to 4 for auto fusing.
 */
package com.meituan.banma.matrix.ipc.taskipc.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class TaskIpcResultBean extends BaseBean {

    /**
     * Has no members and source retention, so it is gone after compiling and checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultSource {
    }

    /**
     * The only negative source code, used for argument failures.
     */
    public static final int RESULT_SOURCE_ARGUMENT_FAIL = -1;
    /**
     * 来自task返回
     */
    public static final int RESULT_SOURCE_TASK = 0;

    /**
     * 来自超时
     */
    public static final int RESULT_SOURCE_TIMEOUT = 1;

    /**
     * 来自降级
     */
    public static final int RESULT_SOURCE_DEGRADE = 2;

    /**
     * 模型开关关闭
     */
    public static final int RESULT_SOURCE_MODEL_SWITCH_OFF = 3;


    /**
     * 模型熔断
     */
    public static final int RESULT_SOURCE_MODEL_AUTO_FUSED = 4;


    /**
     * 结果码
     */
    public int code;


    /**
     * 算法返回的业务结果
     */
    public Map result;


    /**
     * 结果时间戳
     */
    public long timestamp;

    /**
     * 队列操作唯一key
     */
    public String sessionId;

    /**
     * code is stored without checking it against the RESULT_SOURCE_* constants.
     */
    public TaskIpcResultBean(int code, Map result, long timestamp, String sessionId) {
        this.code = code;
        this.result = result;
        this.timestamp = timestamp;
        this.sessionId = sessionId;

    }

}
