package com.sankuai.sailor.infra.contianer.knb.upload;

/**
 * Where a picture upload goes: the Venus image store or Huawei cloud object storage.
 */
public enum UploadChannel {
    VENUS,
    HUAWEI_OBS
}
