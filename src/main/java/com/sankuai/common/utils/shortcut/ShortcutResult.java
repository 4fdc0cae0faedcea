package com.sankuai.common.utils.shortcut;

/**
 * The outcome of a shortcut operation: success, or an error code with its message.
 */
public final class ShortcutResult {
    /** The launcher refused the request (or it was rate-limited). */
    public static final int ERROR_REFUSED = 1;
    /** The launcher cannot do this for this kind of shortcut. */
    public static final int ERROR_NOT_SUPPORTED = 2;

    private final boolean succeed;
    private final int errorCode;
    private final String errorMsg;

    private ShortcutResult(boolean succeed, int errorCode, String errorMsg) {
        this.succeed = succeed;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    static ShortcutResult of(boolean succeed) {
        return succeed ? new ShortcutResult(true, 0, "") : failure(ERROR_REFUSED, "refused by the launcher");
    }

    static ShortcutResult failure(int errorCode, String errorMsg) {
        return new ShortcutResult(false, errorCode, errorMsg);
    }

    public boolean isSucceed() {
        return succeed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
