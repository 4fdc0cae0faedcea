/*
 * Holds one bundle's lifecycle state as an int, with accessors synchronized on the object so reads
 * and writes from different threads see each other. A shared INSTANCE is provided, and a static
 * method maps each state constant to its Chinese label.
 */
package com.sankuai.waimai.mach.manager_new;

/**
 * 子包状态管理
 */
public final class BundleStatus {

    public final static BundleStatus INSTANCE = new BundleStatus();

    // 初始状态
    public static final int STATE_INITIAL = 0;
    // 注册状态
    public static final int STATE_REGISTER = 1;
    // 下载状态
    public static final int STATE_DOWNLOAD = 2;
    // 归档状态
    public static final int STATE_ARCHIVE = 3;
    // 加载状态
    public static final int STATE_LOAD = 4;
    // 缓存状态
    public static final int STATE_CACHE = 5;
    // 使用状态
    public static final int STATE_USE = 6;

    // 删除状态
    public static final int STATE_DELETE = -1;

    /**
     * New objects start in the register state, not in STATE_INITIAL.
     */
    public int status = STATE_REGISTER;

    public final synchronized void setStatus(int status) {
        this.status = status;
    }

    public final synchronized int getStatus() {
        return status;
    }

    public static String describeStatus(int status) {
        switch (status) {
            case STATE_INITIAL:
                return "初始";
            case STATE_REGISTER:
                return "注册";
            case STATE_DOWNLOAD:
                return "下载";
            case STATE_ARCHIVE:
                return "归档";
            case STATE_LOAD:
                return "加载";
            case STATE_CACHE:
                return "缓存";
            case STATE_USE:
                return "使用";
            case STATE_DELETE:
                return "删除";
        }
        // Any value outside the eight constants, such as 7 or -2, maps to an empty string.
        return "";
    }
}
