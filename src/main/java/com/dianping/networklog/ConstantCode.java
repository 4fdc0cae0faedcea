/*
 * Deprecated integer status codes for log upload results. They form two groups: negative values
 * -101 to -105, and positive values 200 and 401 to 408.
 */
package com.dianping.networklog;

@Deprecated
public class ConstantCode {
    @Deprecated
    public static class NetStatus {
        public final static int LoganUploadStatusSuccess = -101;
        public final static int LoganUploadStatusFail = -102;
        public final static int LoganUploadFileSuccess = -103;
        public final static int LoganUploadFileFail = -104;
        public final static int LoganUploadFileNotPermitted = -105;

        /**
         * LoganUpLoadFileSuccess (200) and LoganUploadFileSuccess (-103) differ only by one
         * capital letter, so check the exact name when picking a code.
         */
        public final static int LoganUpLoadFileSuccess = 200;
        public final static int LoganUploadFileNotExist = 401;
        public final static int LoganUploadFileIsExctucting = 402;
        public final static int LoganUploadFileTempFileNotExist = 403;
        public final static int LoganUploadFileGzipFail = 404;
        public final static int LoganUploadFileUploadFileNotExist = 405;
        public final static int LoganUplodaFileOverMaxSize = 406;
        public final static int LoganUplodaFileGetMD5Fail = 407;
        public final static int LoganUploadFrequencyRestriction = 408;
    }
}
