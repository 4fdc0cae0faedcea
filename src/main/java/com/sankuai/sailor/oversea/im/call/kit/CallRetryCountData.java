/*
 * Immutable pair of int counters, unreachableCount and noAnswerCount, with value equality,
 * matching hashing and a readable toString. New pairs come from the constructors or from copy,
 * which takes each counter from either an existing instance or its own argument, chosen by a bit
 * mask.
 */
package com.sankuai.sailor.oversea.im.call.kit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CallRetryCountData {
    public final int unreachableCount;
    public final int noAnswerCount;

    public CallRetryCountData() {
        this(0, 0);
    }

    // Each set bit of mask keeps the matching value of data instead of the given one.
    public static CallRetryCountData copy(CallRetryCountData data, int unreachableCount, int noAnswerCount, int mask) {
        // Example: with data (2, 5), arguments (7, 9) and mask 1, bit 1 keeps 2 from data and bit
        // 2 is clear so 9 is taken, giving (2, 9); mask 3 returns a copy equal to data.
        int newUnreachableCount = (mask & 1) != 0 ? data.unreachableCount : unreachableCount;
        int newNoAnswerCount = (mask & 2) != 0 ? data.noAnswerCount : noAnswerCount;
        return new CallRetryCountData(newUnreachableCount, newNoAnswerCount);
    }

    public final int getNoAnswerCount() {
        return this.noAnswerCount;
    }

    public final int getUnreachableCount() {
        return this.unreachableCount;
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder("CallRetryCountData(unreachableCount=");
        sb.append(this.unreachableCount);
        sb.append(", noAnswerCount=");
        return androidx.camera.core.impl.StringBuildingAndErrorLoggingSteps.appendValueAndEnd(sb, this.noAnswerCount, ')');
    }

    public CallRetryCountData(int mask) {
        this(0, 0);
    }

    public CallRetryCountData(int unreachableCount, int noAnswerCount) {
        this.unreachableCount = unreachableCount;
        this.noAnswerCount = noAnswerCount;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(obj instanceof CallRetryCountData)) {
            return false;
        }
        CallRetryCountData callRetryCountData = (CallRetryCountData) obj;
        return this.unreachableCount == callRetryCountData.unreachableCount && this.noAnswerCount == callRetryCountData.noAnswerCount;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * unreachableCount + noAnswerCount, consistent with equals; for example (2,
        // 5) hashes to 67.
        return Integer.hashCode(this.noAnswerCount) + (Integer.hashCode(this.unreachableCount) * 31);
    }
}
