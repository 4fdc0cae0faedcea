package com.sankuai.sailor.oversea.im.init;

/**
 * The app-supplied IM upload-photo config (ImParameter.uploadPhotoConfig): where ImageMessageUtil
 * uploads chat images through Venus.
 */
public interface ImUploadPhotoConfig {
    String getVenusHost();

    String getVenusToken();
}
