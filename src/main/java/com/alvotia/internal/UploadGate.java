/*
 * Decides whether to upload for an intent flag, based on the flag's mutability and a config
 * boolean.
 */
package com.alvotia.internal;

public final class UploadGate {
    public final PrimaryNames config;

    public UploadGate(PrimaryNames primaryNames) {
        config = primaryNames;
    }

    public boolean shouldUpload(IntentFlag intentFlag) {
        // A non-mutable flag gives false. Otherwise the config boolean under primaryName decides,
        // and it defaults to true when the device model is null or not in knownNames. Example: a
        // mutable flag, a model in knownNames and no stored value give false.
        boolean mutable = intentFlag.isMutable();
        boolean booleanValue = false;
        if (mutable) {
            JsonConfig config2 = config.source;
            String firstKey = PrimaryNames.primaryName;
            String str = DeviceInfo3.model;
            boolean z = str == null || !PrimaryNames.knownNames.contains(str);
            boolean jSONObject = config2.getBoolean(firstKey, z);
            if (jSONObject) {
                booleanValue = true;
            }
        }
        return booleanValue;
    }
}
