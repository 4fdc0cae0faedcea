/*
 * Declares one upload operation that takes a file and returns a result pairing a success flag with
 * an uploaded length, leaving the transport to implementers.
 */
package com.sankuai.meituan.location.collector.io;

import java.io.File;

//文件上传接口，对上传协议形式进行一定程度的抽象
public interface FileUploader {
    UploadResult uploadFile(File needUploadFile);

    class UploadResult {
        //上传结果
        public boolean isSuccess;
        //上传文件大小
        public int uploadLength;

        public UploadResult(boolean isSuccess, int uploadLength) {
            this.isSuccess = isSuccess;
            this.uploadLength = uploadLength;
        }
    }
}
