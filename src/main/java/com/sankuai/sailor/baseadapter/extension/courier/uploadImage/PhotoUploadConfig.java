/*
 * Carries the storage type from the photo upload config response under the JSON name storageType;
 * toString is what the subscriber's log line prints.
 */
package com.sankuai.sailor.baseadapter.extension.courier.uploadImage;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PhotoUploadConfig {
  // 存储类型 1-Venus 2-OBS
  @SerializedName("storageType")
  public int storageType;

  @Override
  public String toString() {
    return "PhotoUploadConfig{" + "storageType=" + storageType + '}';
  }
}
