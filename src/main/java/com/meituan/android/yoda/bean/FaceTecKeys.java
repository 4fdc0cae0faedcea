/*
 * Holds three key strings that Gson maps to and from JSON fields of the same names. The class
 * exposes plain getters and setters. Its toString reports only whether each key is set and never
 * prints a key's value.
 */
package com.meituan.android.yoda.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FaceTecKeys {
    /**
     * Gives Gson a no-argument constructor; each field stays null until JSON or a setter fills it.
     */
    public FaceTecKeys() {}

    public FaceTecKeys(String productionKey, String deviceKeyIdentifier, String faceEncryptionKey) {
        this.productionKey = productionKey;
        this.deviceKeyIdentifier = deviceKeyIdentifier;
        this.faceEncryptionKey = faceEncryptionKey;
    }

    public String getDeviceKeyIdentifier() {
        return deviceKeyIdentifier;
    }

    public String getFaceEncryptionKey() {
        return faceEncryptionKey;
    }

    public String getProductionKey() {
        return productionKey;
    }

    public void setDeviceKeyIdentifier(String deviceKeyIdentifier) {
        this.deviceKeyIdentifier = deviceKeyIdentifier;
    }

    public void setFaceEncryptionKey(String faceEncryptionKey) {
        this.faceEncryptionKey = faceEncryptionKey;
    }

    public void setProductionKey(String productionKey) {
        this.productionKey = productionKey;
    }

    @Override
    public String toString() {
        // With only productionKey set, this builds FaceTecKeys{productionKey='[ENCRYPTED]',
        // deviceKeyIdentifier='null', faceEncryptionKey='null'}.
        StringBuilder builder = new StringBuilder("FaceTecKeys{productionKey='");
        builder.append(productionKey != null ? "[ENCRYPTED]" : "null");
        builder.append('\'');
        builder.append(", deviceKeyIdentifier='");
        builder.append(deviceKeyIdentifier != null ? "[ENCRYPTED]" : "null");
        builder.append('\'');
        builder.append(", faceEncryptionKey='");
        builder.append(faceEncryptionKey != null ? "[ENCRYPTED]" : "null");
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

    /**
     * The explicit names fix the JSON keys, so renaming these fields would not change what is read
     * or written.
     */
    @SerializedName("deviceKeyIdentifier")
    private String deviceKeyIdentifier;
    @SerializedName("faceEncryptionKey")
    private String faceEncryptionKey;
    @SerializedName("productionKey")
    private String productionKey;
}
