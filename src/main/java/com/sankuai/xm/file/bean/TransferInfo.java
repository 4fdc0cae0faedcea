/*
 * Plain status record for one file transfer; TransferTask mirrors its progress into status and
 * writes errorCode here.
 */
package com.sankuai.xm.file.bean;

/**
 * 文件传输信息
 */
public final class TransferInfo {
    public int status = 0;
    public int errorCode;
    public long totalSize;
    public long offset;
    public String fileName = "";
    public String url = "";
    public boolean paused = false;
    public String localPath = "";
}
