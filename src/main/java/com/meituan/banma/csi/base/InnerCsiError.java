/*
 * Fixed framework-level errors, package-private so only code in this package can create them.
 * CsiResponse tells them apart from business errors by type and reports their code as statusCode
 * instead of as a business code.
 */
package com.meituan.banma.csi.base;

class InnerCsiError extends CsiError {
    public static final InnerCsiError CANCEL = new InnerCsiError(101, "用户取消");
    public static final InnerCsiError ILLEGAL_ARGUMENT = new InnerCsiError(400, "参数错误");
    public static final InnerCsiError PERMISSION_DENIED = new InnerCsiError(401, "没有权限");
    public static final InnerCsiError API_FORBIDDEN = new InnerCsiError(403, "禁止访问");
    public static final InnerCsiError API_NOT_FOUND = new InnerCsiError(404, "方法不存在");
    public static final InnerCsiError INNER_ERROR = new InnerCsiError(500, "未知异常");
    public static final InnerCsiError NOT_IMPLEMENT = new InnerCsiError(502, "未实现该方法");
    public static final InnerCsiError ALREADY_EXECUTED = new InnerCsiError(511, "task was already executed");

    public InnerCsiError(int code, String msg) {
        super(code, msg);
    }
}
