/*
 * Holds one model version's runtime counters and the text of the last failure of each kind.
 * IotJson serializes it to JSON for storage, and loadFromString restores it. The ratio methods
 * turn counts into percentages: task errors and timeouts over taskNum, bridge errors over
 * bridgeCallNum, and native crashes and ANRs over algStartNum.
 */
package com.meituan.banma.matrix.autofuse;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.utils.IotJson;

@Keep
public class AlgRuntimeInfo {

    public String modelKey;

    public String modelVersion;

    public long algStartNum;

    public String deviceBrand;

    public String deviceType;

    public String appVersion;

    public long taskNum;

    public long taskErrorNum;

    public long taskTimeoutNum;

    public long bridgeCallNum;

    public long bridgeCallErrorNum;

    public long modelErrorNum;

    public long nativeCrashNum;

    public long nativeAnrNum;

    public String lastTaskErrorInfo;

    public String lastTaskTimeoutInfo;

    public String lastBridgeCallErrorInfo;

    public String lastModelErrorInfo;

    public String lastNativeCrashInfo;

    public String lastNativeAnrInfo;

    public int fused;

    /**
     * Only the key and version are set; every count starts at zero and fused at 0.
     */
    public static AlgRuntimeInfo initAlgRuntimeInfo(String modelKey, String modelVersion) {
        AlgRuntimeInfo info = new AlgRuntimeInfo();
        info.modelKey = modelKey;
        info.modelVersion = modelVersion;
        return info;
    }

    public static AlgRuntimeInfo loadFromString(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return IotJson.fromJson(value, AlgRuntimeInfo.class);
    }

    /**
     * With no recorded starts, any ANR reports 100 instead of dividing by zero. Example: 4 starts
     * and 1 ANR give 25.0. Counts are not capped, so 2 ANRs over 1 start give 200.0.
     */
    public double anrRatio() {
        if (algStartNum == 0) {
            return nativeAnrNum > 0 ? 100.0d : 0.0d;
        }
        return nativeAnrNum * 100.0d / algStartNum;
    }

    public double bridgeCallErrorRatio() {
        if (bridgeCallNum == 0) {
            return 0.0d;
        }
        return bridgeCallErrorNum * 100.0d / bridgeCallNum;
    }

    public double crashRatio() {
        if (algStartNum == 0) {
            return nativeCrashNum > 0 ? 100.0d : 0.0d;
        }
        return nativeCrashNum * 100.0d / algStartNum;
    }

    public double taskErrorRatio() {
        if (taskNum == 0) {
            return 0.0d;
        }
        return taskErrorNum * 100.0d / taskNum;
    }

    public double taskTimeoutRatio() {
        if (taskNum == 0) {
            return 0.0d;
        }
        return taskTimeoutNum * 100.0d / taskNum;
    }
}
