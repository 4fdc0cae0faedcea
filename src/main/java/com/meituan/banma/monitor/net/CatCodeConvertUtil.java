/*
 * Converts a server business code into the code reported for a response.
 */
package com.meituan.banma.monitor.net;

public class CatCodeConvertUtil {
    /**
     * @param code Server 返回的错误码
     * @return APP处理响应错误时的CODE
     */
    public static int mapApiCode(int code) {
        if (code == 0) {
            return 200;
        }
        // Example: server code 5 becomes 1005, moving 1..999 out of the three-digit HTTP range;
        // negatives and 1000+ pass through.
        if (code < 1000 && code > 0) {
            return 1000 + code;
        }
        return code;
    }
}
