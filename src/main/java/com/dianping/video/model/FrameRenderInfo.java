/*
 * Hands out stable int ids for pairs of template id and flags when built with type 1. For that
 * type the constructor creates a cache from key string to id, a set of ids already given out, and
 * a map of flag builders per template id; other types leave all three null. Each Object field is
 * cast where it is used, so a method needs the field to hold the type it casts to.
 */
package com.dianping.video.model;

import com.meituan.android.mrn.component.list.turbo.DataSource;
import com.meituan.android.mrn.component.list.turbo.ExpressionFlagsBuilder;
import com.meituan.android.mrn.component.list.turbo.TurboNode;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class FrameRenderInfo {

    public final int type;

    public Object idCache;
    public Object usedIds;

    public Object templateMap;

    public FrameRenderInfo(int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.idCache = new HashMap<String, Integer>();
                // The set is seeded with 0, 1 and 2 just below, so generateUniqueId never assigns
                // those ids to a key, and a hash that lands on one of them is probed onward.
                this.usedIds = new HashSet<Integer>();
                this.templateMap = new HashMap<String, ExpressionFlagsBuilder>();
                ((HashSet) this.usedIds).add(Integer.valueOf(0));
                ((HashSet) this.usedIds).add(Integer.valueOf(1));
                ((HashSet) this.usedIds).add(Integer.valueOf(2));
                break;
        }
    }

    public ArrayList renderFilterInfos() {
        return (ArrayList) this.templateMap;
    }

    /**
     * Keeps one ExpressionFlagsBuilder per template id, creating and storing it on first use, and
     * turns its flags for this node into an id, so nodes of one template with matching flags share
     * an id.
     */
    public int computeNodeId(DataSource dataSource, TurboNode turboNode) {
        HashMap hashMap = (HashMap) this.templateMap;
        ExpressionFlagsBuilder expressionFlagsBuilder = (ExpressionFlagsBuilder) hashMap.get(turboNode.mTemplateId);
        if (expressionFlagsBuilder == null) {
            ExpressionFlagsBuilder expressionFlagsBuilder2 = new ExpressionFlagsBuilder();
            hashMap.put(turboNode.mTemplateId, expressionFlagsBuilder2);
            expressionFlagsBuilder = expressionFlagsBuilder2;
        }
        String flags = expressionFlagsBuilder.buildFlags(dataSource, turboNode);
        return generateUniqueId(turboNode.mTemplateId, flags);
    }

    // Hash collisions are resolved by prefixing the hash to the key until an unused id is found
    public int generateUniqueId(String str, String str2) {
        // Null in either part returns 0 and caches nothing. Otherwise the id is remembered under
        // the concatenated key, so pairs that concatenate alike, such as "ab" with "c" and "a"
        // with "bc", get the same id.
        if (str2 != null && str != null) {
            String concat = str.concat(str2);
            HashMap hashMap = (HashMap) this.idCache;
            Integer num = (Integer) hashMap.get(concat);
            if (num != null) {
                return num.intValue();
            }
            // Example: key "abc" hashes to 96354; if 96354 is taken, the builder becomes
            // "96354abc" and is hashed again, each later clash prefixing the newest hash, until a
            // free id turns up and is recorded in both collections.
            Integer valueOf = Integer.valueOf(concat.hashCode());
            StringBuilder sb = new StringBuilder(concat);
            while (((HashSet) this.usedIds).contains(valueOf)) {
                sb.insert(0, valueOf);
                valueOf = Integer.valueOf(sb.toString().hashCode());
            }
            ((HashSet) this.usedIds).add(valueOf);
            hashMap.put(concat, valueOf);
            return valueOf.intValue();
        }
        return 0;
    }

    public void setUsedIds(FloatBuffer floatBuffer) {
        this.usedIds = floatBuffer;
    }
    public void setIdCache(FloatBuffer textureCoordinate) {
        this.idCache = textureCoordinate;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 0:
                return "FrameRenderInfo{renderFilterInfos=" + ((ArrayList) this.templateMap) + "}";
            default:
                return super.toString();
        }
    }
}
