/*
 * Keeps one untyped target whose meaning depends on how the holder was built: a HashSet of keys
 * from the int constructor with 3, an AtomicBoolean done flag from the four-argument constructor,
 * or a weak Activity reference after setActivity. Each method casts target to one of these, so
 * calling it on a holder built another way throws ClassCastException.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.app.Activity;

import com.dianping.nvnetwork.shark.monitor.SharkNetworkMonitor;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResourceHolder {

    public Object target;

    public ResourceHolder(int i) {
        switch (i) {
            case 3:
                target = new HashSet<>();
                break;
        }
    }

    public ResourceHolder(double pingRebuildPeriod, double timeoutCloseChannelCount, double timeoutRebuildChannelCount, SharkNetworkMonitor longLinkMonitor) {
        target = new AtomicBoolean();
    }



    public void markDone() {
        ((AtomicBoolean) target).compareAndSet(false, true);
    }

    /** Clears the done mark, for a new network's samples. */
    public void reset() {
        ((AtomicBoolean) target).set(false);
    }

    public Object getTarget() {
        Object im = null;
        if(((WeakReference<Object>) target) != null)
            im = ((WeakReference<Object>) target).get();
        return  im;
    }

    public void setActivity(Activity activity) {
        target = activity == null ? null : new WeakReference<>(activity);
    }

    public static String getPrefix(String key) {
        org.apache.flink.cep.common.Preconditions.checkNotNull(key);
        // Returns the text before the first colon, e.g. "a:1" gives "a"; a key with no colon comes
        // back whole.
        String[] frags = key.split(":");
        return frags[0];
    }

    /** 在 key 后追加 ":序号"，直到得到尚未使用的 key，并记录下来 */
    public String makeUnique(String key) {
        int intg = 0;
        String uKey = key;
        // Each candidate is built from the original key, so suffixes never stack. The counter
        // starts at 0.
        while (((HashSet<String>)target).contains(uKey)) {
             uKey = androidx.appcompat.view.TextBuilders.builderOf(key,":").append(intg).toString();
            intg++;
        }
        ((HashSet<String>)target).add(uKey);
        return uKey;
    }

}
