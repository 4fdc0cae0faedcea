/*
 * Mutable record of one permission or location check, filled field by field by callers and turned
 * into a single log line by toString.
 */
package com.sankuai.meituan.location.core;

public class MTLogEntry {
    public String apiAuthorization;
    /**
     * By default the cache time is -1, and hasPermission and needMonitor are true until a caller
     * clears them.
     */
    public long cacheTime = -1;
    public String desc;
    public boolean hasPermission = true;
    public boolean isBackground;
    public boolean isCache;
    public boolean isNull;
    public int mode;
    public boolean needMonitor = true;
    public String permission;
    public String token;
    public boolean triggerSystemApi;

    @Override
    public String toString() {
        return "MTLogEntry{token='" + this.token + "', permission='" + this.permission + "', cacheTime=" + this.cacheTime + ", hasPermission=" + this.hasPermission + ", isBackground=" + this.isBackground + ", isCache=" + this.isCache + ", isNull=" + this.isNull + ", triggerSystemApi=" + this.triggerSystemApi + ", needMonitor=" + this.needMonitor + ", apiAuthorization='" + this.apiAuthorization + "', desc='" + this.desc + "', mode=" + this.mode + '}';
    }
}
