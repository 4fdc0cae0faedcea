/*
 * Supplies a filter policy that caps every name at Integer.MAX_VALUE. createConfig builds a fresh
 * config that uses the name as its alias, with percent 100 and the same maximal limit.
 * InstanceHolder holds one shared instance.
 */
package com.meituan.android.privacy.interfaces.def.netfilter;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.FilterPolicy;

public final class NetFilterProvider implements FilterPolicy {
    public static final class InstanceHolder {
        public static final NetFilterProvider INSTANCE = new NetFilterProvider();
    }

    @Override
    public final long getMaxLimit(@NonNull String name) {
        return Integer.MAX_VALUE;
    }

    @Override
    public final NetFilterConfig createConfig(@NonNull String name) {
        NetFilterConfig conf = new NetFilterConfig();
        conf.name = name;
        conf.alias = name;
        conf.percent = 100;
        conf.limit = Integer.MAX_VALUE;
        return conf;
    }
}
