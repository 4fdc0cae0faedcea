package com.sankuai.sailor.homepage.api.bean;

/**
 * @note 骑手资料审核状态
 */
public @interface CourierAuditStatus {

    /**
     * 0 is also what an int auditStatus holds when the server omits it.
     */
    int UNKNOW = 0;

    int WAITING_AUDIT = 1; // 待审核

    int AUDITING = 2; // 审核中

    int PASS = 3; // 审核通过

    int AUDIT_REJECT = 4; // 被打回修改
}
