/*
 * Server error codes returned by work-status requests. Fields of an annotation are implicitly
 * static final compile-time constants, which lets these serve as switch case labels. Each code
 * reports one blocking condition, from a missing deposit to a failed identity check.
 */
package com.sankuai.sailor.homepage.api.bean;

public @interface WorkStatusErrorCode {

    /** 没有保证金 */
    int NO_DEPOSIT = 211601102;

    /** 不在排班区域内 */
    int NOT_IN_WORK_AREA_SCHEDULE = 211601103;

    /** 不在工作区域内 */
    int NOT_IN_WORK_AREA = 211601104;

    /** 己在黑榜 */
    int IN_BLACKLIST = 211601107;

    /** 证件已过期 */
    int CERTIFY_EXPIRED = 211601108;

    /** 完成岗前培训 */
    int TRAINING_COURSE = 211601109;

    /** 需要进行检查 */
    int NEED_INSPECTION = 211601110;

    /** 未签署合同，需要签署合同 */
    int NOT_SIGN_AGREEMENT = 211601113;

    /** 需要进行沙特国民身份认证*/
    int NEED_TO_DO_NAFATH_CHECK = 211601120;

    /** 等待沙特国民身份认证结果*/
    int WAITING_FOR_NAFATH_CHECK_RESULT = 211601121;

    /** 沙特国民身份认证失败*/
    int NAFATH_CHECK_FAILED = 211601122;
}
