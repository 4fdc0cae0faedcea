/*
 * Describes one operator from the operator search, with a required App version defaulting to
 * "7.3.0" and a nested call count defaulting to 1.
 */
package com.meituan.banma.matrix.verify.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.banma.matrix.verify.util.AccessTaskUtil;

@Keep
public class OpDetail implements Comparable<OpDetail> {
    public String name;
    public String define = "";
    public int supportOs = 3;
    public ExecuteInfo executeInfo = new ExecuteInfo();
    public String supportVersion = "7.3.0";
    public String supportTime = "";
    public String opExplain = "";

    public OpDetail(String name) {
        this.name = name;
    }

    @Keep
    public static class ExecuteInfo {
        public int callNum = 1;
    }

    @Override
    public int compareTo(@NonNull OpDetail o) {
        return AccessTaskUtil.compareVersions(o.supportVersion, this.supportVersion);
    }
}
