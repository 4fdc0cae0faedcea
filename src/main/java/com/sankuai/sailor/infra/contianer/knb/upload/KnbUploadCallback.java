package com.sankuai.sailor.infra.contianer.knb.upload;

/**
 * Gets the upload config of a bucket: the channel to upload through and its token (the bucket
 * when the channel needs none, or null).
 */
public interface KnbUploadCallback {
    void onResult(UploadChannel channel, String token);
}
