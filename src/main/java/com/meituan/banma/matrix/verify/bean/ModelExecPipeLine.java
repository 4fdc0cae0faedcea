/*
 * Enumerates the stages and outcomes of a model's verification pipeline, each with an integer type
 * and a bracketed description that AccessTaskUtil.writeTaskLogToFile places in every task log
 * line.
 */
package com.meituan.banma.matrix.verify.bean;

public enum ModelExecPipeLine {
    CONFIG(0, "[model config]"),
    CONFIG_ERROR(1, "[model config error]"),
    CONFIG_JUDGE_CONDITION_NOT_MEET(1, "[model judge condition not meet]"),

    VERSION(0, "[model version check]"),

    DOWNLOAD(0, "[model download]"),
    FILE_CHECK(0, "[model file check]"),
    DOWNLOAD_FAIL(1, "[model download fail]"),
    DOWNLOAD_SUCCESS(0, "[model download success]"),
    FILE_CHECK_INVALID(1, "[model file invalid]"),

    UNZIP_CHECK(0, "[model unzip check]"),
    UNZIP_CHECK_NO_SCRIPT(1, "[model unzip check no script]"),
    UNZIP_CHECK_NO_MAIN_SCRIPT(1, "[model unzip check no main script]"),
    UNZIP_CHECK_SUCCESS(0, "[model unzip success]"),
    UNZIP_CHECK_ERROR(1, "[model unzip error]"),

    REGISTER(0, "[model register]"),
    REGISTER_SUCCESS(0, "[model register success]"),
    START_DSL_EXEC_EXCEPTION_CHECK(1, "[start dsl exec exception]"),
    END_DSL_EXEC_EXCEPTION_CHECK(1, "[end dsl exec exception]"),
    SCRIPT_EXEC_EXCEPTION_CHECK(1, "[model script exec check]"),
    SCRIPT_EXEC_EXCEPTION_OP_CHECK(1, "[model script op exec check]"),
    PREPARE_CASE_SAMPLE_DATA_ERROR(1, "[prepare case sample data error]"),
    CHECK_OP_FEATURE_STABLE(1,"[check_op_feature_stable]"),
    SCRIPT_EXEC_TIME_CONSUME(0, "[script exec time]"),

    EVALUATE_SUCCESS(0, "[script evaluate success]"),
    EVALUATE_ERROR(1, "[script evaluate error]");


    /**
     * Appears verbatim between the task header and the message in each log line, e.g. "[model
     * download fail]".
     */
    private String nodeDesc;
    /**
     * Every constant uses 0 or 1 here, and values repeat across constants, so it cannot identify a
     * stage; CONFIG_ERROR and CONFIG_JUDGE_CONDITION_NOT_MEET both use 1.
     */
    public int type;

    ModelExecPipeLine(int type, String nodeDesc) {
        this.type = type;
        this.nodeDesc = nodeDesc;
    }

    public String getNodeDesc() {
        return nodeDesc;
    }
}
