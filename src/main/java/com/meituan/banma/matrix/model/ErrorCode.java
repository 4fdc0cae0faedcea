package com.meituan.banma.matrix.model;

public interface ErrorCode {
    /**
     * These 2000x codes are separate from the 1000x MODEL_ codes below, and OK differs from
     * MODEL_CFG_OK.
     */
    int OK = 20000;
    int DOWNLOAD_FAIL = 20001;
    int DECODE_FAIL = 20002;
    int MD5_FAIL = 20003;
    // 错误码 请求成功-正常模型
    int MODEL_CFG_OK = 10000;
    // 错误码 S3存储错误
    int MODEL_S3_ERROR = 10001;
    // 错误码 Tair存储错误
    int MODEL_TAIR_ERROR = 10002;
    // 错误码 模型配置为空
    int MODEL_EMPTY_ERROR = 10003;
    // 错误码 网络异常
    int MODEL_NET_ERROR = 10004;

    // 错误码 网络正常，接口异常
    int MODEL_API_ERROR = 10005;

    int MODEL_NOT_EXIST_ERROR = 10006;
    // 终端模型拉取黑名单
    int MODEL_BLACKLISTED_ERROR = 10007;
}
