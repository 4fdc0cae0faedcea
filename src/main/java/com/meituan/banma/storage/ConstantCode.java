/*
 * Holds status names and result codes for each native storage step. Every code is negative,
 * success included, and the thousands digit groups the codes by step: -1xxx init, -2xxx open,
 * -4xxx write, -5020 library load.
 */
package com.meituan.banma.storage;

public class ConstantCode {

    public static class CStorageStatus {

        /**
         * storage_init reports this pair when the native library failed to load.
         */
        public static final String CSTORAGE_LOAD_SO = "cstorage_loadso";
        public static final int CSTORAGE_LOAD_SO_FAIL = -5020;
        /**
         * cstorage_init 的状态码
         * 数据初始化 当前函数只能执行一次；
         */
        public static final String CSTORAGE_INIT_STATUS = "storage_init";
        public static final int CSTORAGE_INIT_FAIL_NOCACHE = -1030;
        public static final int CSTORAGE_INIT_FAIL_NOMALLOC = -1040;
        public static final int CSTORAGE_INIT_FAIL_HEADER = -1050;
        public static final int CSTORAGE_INIT_FAIL_JNI = -1060;

        /**
         * Success codes are negative like the failures, so they pass the code < 0 filter in
         * CDataStorageProtocol and reach the listener.
         */
        public static final int CSTORAGE_INIT_SUCCESS_MEMORY = -1020;
        public static final int CSTORAGE_INIT_SUCCESS_MMAP = -1010;

        /**
         * cstorage_open 的状态码
         * 数据打开 在初始化后才能执行
         */
        public static final String CSTORAGE_OPEN_STATUS = "storage_open";
        public static final int CSTORAGE_OPEN_FAIL_IO = -2020;
        public static final int CSTORAGE_OPEN_FAIL_ZLIB = -2030;
        public static final int CSTORAGE_OPEN_FAIL_MALLOC = -2040;
        public static final int CSTORAGE_OPEN_FAIL_NOINIT = -2050;
        public static final int CSTORAGE_OPEN_FAIL_HEADER = -2060;
        public static final int CSTORAGE_OPEN_FAIL_JNI = -2070;

        public static final int CSTORAGE_OPEN_SUCCESS = -2010;
        /**
         * cstorage_write 的状态码
         * 数据写入 必须在cstorage_open后，不然插入会无效
         */
        public static final String CSTORAGE_WRITE_STATUS = "storage_write";
        public static final int CSTORAGE_WRITE_FAIL_PARAM = -4020;
        public static final int CSTORAGE_WRITE_FAIL_MALLOC = -4040;
        public static final int CSTORAGE_WRITE_FAIL_MAXFILE = -4030;
        public static final int CSTORAGE_WRITE_FAIL_HEADER = -4050;
        /**
         * The only write code that is reported on every occurrence instead of once.
         */
        public static final int CSTORAGE_WRITE_FAIL_JNI = -4060;
        public static final int CSTORAGE_WRITE_SUCCESS = -4010;
    }
}
