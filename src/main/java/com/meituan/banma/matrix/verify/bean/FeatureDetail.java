/*
 * Describes one feature returned by the feature search, carrying its required App version in
 * supportVersion. Its natural order runs from highest to lowest supportVersion, which ModelDetail
 * relies on to read the maximum at index 0.
 */
package com.meituan.banma.matrix.verify.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.banma.matrix.verify.util.AccessTaskUtil;

import java.util.List;
import java.util.Map;

@Keep
public class FeatureDetail implements Comparable<FeatureDetail> {
    public String featureKey;
    public String dataType = "";
    public int produceFrequency;
    public String produceRule = "";
    public String source = "";
    public String supportTime = "";
    public int supportOs = 3;
    public String supportVersion = "6.2.0";
    public String featureExplain = "";
    public List<Map<String, Object>> supportSystems;
    public String extra = "";

    public FeatureDetail(String featureKey) {
        this.featureKey = featureKey;
    }

    public void initSupportVersion() {
        // With no supportSystems the version becomes empty; otherwise the first entry whose
        // numeric "os" equals 1 supplies it, and if none matches, the current value (default
        // "6.2.0") is kept.
        if (supportSystems == null || supportSystems.size() == 0) {
            supportVersion = "";
            return;
        }

        for (Map<String, Object> map : supportSystems) {
            if (map.get("os") instanceof Number) {
                int os = (((Number) map.get("os")).intValue());
                if (os == 1) {
                    supportVersion = (String) map.get("version");
                    return;
                }
            }
        }
    }

    @Override
    public int compareTo(@NonNull FeatureDetail o) {
        return AccessTaskUtil.compareVersions(o.supportVersion, this.supportVersion);
    }
}
