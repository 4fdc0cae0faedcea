/*
 * Holds preload state in a shared instance: an initialized flag, a bit set of access-state flags,
 * a listener list and a timestamp. addFlag turns the three name constants into bits 0, 1 and 2 and
 * ORs them into flags under the instance monitor, and getFlags reads them under that same monitor.
 * markInitialized writes the volatile flag inside the static LOCK, while isInitialized reads it
 * without locking. toBinaryString prints the low three bits of a flags value.
 */
package com.meituan.mtwebkit.internal.preload;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 预加载管理类
 * 线程安全类
 */
public final class PreloadManager {

    public static final Object LOCK = new Object();

    public volatile boolean initialized = false;

    public PreloadManager() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static PreloadManager getInstance() {
        // The holder class is initialized on the first call, so INSTANCE is created lazily and
        // exactly once by the class loader.
        return SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        public static final PreloadManager INSTANCE = new PreloadManager();
    }

    public final static String MTWEBKIT = "mtwebkit";
    public final static String Init = "Init";
    public final static String AW_INIT = "awInit";

    private final static int INIT = 0x0001;
    private final static int MT = 0x0002;
    private final static int AW = 0x0004;


    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void markInitialized() {
        synchronized (LOCK) {
            this.initialized = true;
        }
    }

    /**
     * 根据名称设置对应的mtwebkit接入状态标志位
     */
    public final synchronized void addFlag(String flag) {
        // Names other than the three constants leave flags unchanged, and a null name throws
        // NullPointerException from the string switch.
        switch (flag) {
            case Init:
                this.flags |= INIT;
                break;
            case MTWEBKIT:
                this.flags |= MT;
                break;
            case AW_INIT:
                this.flags |= AW;
                break;
            default:
                break;
        }
    }

    public final synchronized int getFlags() {
        return flags;
    }


    public static String toBinaryString(int num) {
        final int n = 3;
        StringBuilder s = new StringBuilder();
        // Bits are appended from bit 2 down to bit 0. For example, 5 gives "101" and 6 gives
        // "110", and higher bits are dropped, so 8 gives "000".
        for (int i = n; i > 0; i--) {
            s.append((num >> (i - 1)) & 1);
        }
        return s.toString();
    }

    /**
     * mtwebkit接入状态标志：bit0 INIT，bit1 MT，bit2 AW
     */
    public int flags = 0;

    /**
     * 监听者列表
     */
    public final CopyOnWriteArrayList<Listener> listeners;

    /**
     * Volatile makes the 64-bit writes atomic and visible to other threads without a lock.
     */
    public volatile long timestamp = 0;

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** One that waits on the preload. */
    public interface Listener {
    }

    /**
     * 清空监听者列表
     */
    public final void clearListeners() {
        this.listeners.clear();
    }
}
