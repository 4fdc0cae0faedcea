/*
 * Builds string IDs from a settable sequence number, the union id of a shared provider, the
 * current time and two random hex fragments. The single instance is created lazily with
 * double-checked locking. Without earlier setSequence and setSessionInfo calls, the sequence part
 * is 0 and the union id part is empty.
 */
package com.dianping.nvnetwork.util;

import com.dianping.nvnetwork.UnionIdProvider;

import java.util.UUID;

public final class IdGenerator {
    public static volatile IdGenerator instance;
    public int sequence;
    public static UnionIdProvider sessionInfo;

    public static IdGenerator getInstance() {
        if (instance == null) {
            synchronized (IdGenerator.class) {
                if (instance == null) {
                    instance = new IdGenerator();
                }
            }
        }
        return instance;
    }

    // sequence, "1", union id, 6 random hex chars, current millis, 6 more random hex chars
    public final String generateId() {
        StringBuilder sb = new StringBuilder();
        // Parts are joined with no separators, so sequence 12 followed by the literal 1 reads
        // "121"; the parts cannot be told apart by position alone.
        sb.append(this.sequence);
        sb.append(1);
        UnionIdProvider unionIdProvider = sessionInfo;
        sb.append(unionIdProvider == null ? "" : unionIdProvider.getUnionId());
        // A UUID string without dashes has 32 hex chars, so the first 6 are kept.
        String firstRandom = UUID.randomUUID().toString().replace("-", "");
        if (firstRandom.length() > 6) {
            firstRandom = firstRandom.substring(0, 6);
        }
        sb.append(firstRandom);
        sb.append(System.currentTimeMillis());
        String secondRandom = UUID.randomUUID().toString().replace("-", "");
        if (secondRandom.length() > 6) {
            secondRandom = secondRandom.substring(0, 6);
        }
        sb.append(secondRandom);
        return sb.toString();
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final void setSessionInfo(UnionIdProvider unionIdProvider) {
        // sessionInfo is static, so setting it through the instance changes it for every caller.
        sessionInfo = unionIdProvider;
    }
}
