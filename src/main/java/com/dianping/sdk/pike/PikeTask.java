package com.dianping.sdk.pike;

import android.util.Log;

import java.net.InetAddress;

/**
 * One Runnable for jobs picked by type; the app creates only 2, which resolves a host. The
 * alias-add (0) and JS-memory-read (1) kinds it also served are created by nothing and their types
 * are not in the tree, so they throw.
 */
public final class PikeTask implements Runnable {
    public final int type;
    public Object result;
    public final Object requestInfo;

    /**
    * 解析主机地址的任务
    */
    public PikeTask(String host) {
        type=2;
        this.result = null;
        this.requestInfo = host;
    }

    /**
     * Returns null until run() has resolved the host, and stays null if the lookup threw.
     */
    public synchronized InetAddress[] getAddresses() {
        return (InetAddress[])this.result;
    }

    @Override
    public final void run(){
        switch (type) {
            case 2:
                try {
                    // On failure result stays null, and getAddresses() returns that.
                    InetAddress[] addresses = InetAddress.getAllByName((String)requestInfo);
                    synchronized (this) {
                        this.result = addresses;
                    }
                } catch (Exception exception) {
                    Log.e("DNSResolver", "resolve failed", exception);
                }
                break;
            default:
                throw new IllegalStateException("unsupported type " + type);
        }
     }
}
