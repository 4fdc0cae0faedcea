/*
 * Callback that receives a storage step's status name and its result code.
 */
package com.meituan.banma.storage;

/**
 * 接口：回调当前返回的状态码
 */
public interface OnStorageProtocolStatus {

    void storageProtocolStatus(String status, int code);
}
