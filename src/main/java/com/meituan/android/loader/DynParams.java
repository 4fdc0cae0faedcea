/*
 * Holds the native library names and asset file names passed to the dynamic loader; HEIFDec builds
 * one through the nested Builder. Both unzip whitelists are always null, and count adds up only
 * the two file lists.
 */
package com.meituan.android.loader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DynParams {
    public List<String> soFileParams;
    public ArrayList assetsFileParams;

    public final List<String> getAssetsFileParams() {
        return this.assetsFileParams;
    }

    public final List<String> getSoUnzipWhiteList() {
        return null;
    }

    public final int count() {
        List<String> list = this.soFileParams;
        // A null list counts as zero; for example, one library name and null assets give a count
        // of 1.
        int size = list != null ? list.size() : 0;
        ArrayList arrayList = this.assetsFileParams;
        return size + (arrayList != null ? arrayList.size() : 0) + 0 + 0;
    }

    public final List<String> getSoFileParams() {
        return this.soFileParams;
    }

    public final List<String> getAssetsUnzipWhiteList() {
        return null;
    }

    public final void setSoFileParams(List<String> soFileParams) {
        this.soFileParams = soFileParams;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DynParams{soFileParams=");
        List<String> list = this.soFileParams;
        // A null list prints as empty text rather than as null; the same holds for the asset list.
        sb.append(list != null ? Arrays.toString(list.toArray()) : "");
        sb.append(", assetsFileParams=");
        ArrayList arrayList = this.assetsFileParams;
        sb.append(arrayList != null ? Arrays.toString(arrayList.toArray()) : "");
        sb.append(", soUnzipWhiteList=");
        // The soUnzip whitelist always prints as empty text, since the getter returns null.
        sb.append("");
        sb.append(", assetsUnzipWhiteList=");
        return androidx.constraintlayout.core.motion.ToStringEnds.closeWith(sb, "", '}');
    }

    public static final class Builder {
        /**
         * getParams returns this same instance, so a setter called afterwards still changes the
         * object already returned.
         */
        public final DynParams params = new DynParams();

        public final void setSoFileParams(ArrayList arrayList) {
            this.params.soFileParams = arrayList;
        }

        public final void setAssetsFileParams(ArrayList arrayList) {
            this.params.assetsFileParams = arrayList;
        }

        public final DynParams getParams() {
            return this.params;
        }
    }
}
