package com.dianping.networklog.model;

/** Space limits of one log type: the type's total space, its shard file size, and whether it loops. */
public final class LoganTypeInfo {

    private final int type;
    private final long spaceLimit;
    private final long singleFileLimit;
    private final boolean circle;

    public LoganTypeInfo(int type, long spaceLimit, long singleFileLimit, boolean circle) {
        this.type = type;
        this.spaceLimit = spaceLimit;
        this.singleFileLimit = singleFileLimit;
        this.circle = circle;
    }

    public int getType() {
        return type;
    }

    public long getSpaceLimit() {
        return spaceLimit;
    }

    public long getSingleFileLimit() {
        return singleFileLimit;
    }

    /** Whether the type's shard files are reused in a loop once the space is full. */
    public boolean isCircle() {
        return circle;
    }
}
