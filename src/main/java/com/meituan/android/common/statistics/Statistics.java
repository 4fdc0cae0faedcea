package com.meituan.android.common.statistics;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.common.statistics.channel.Channel;

import java.util.HashMap;
import java.util.Map;

/**
 * The event statistics entry: initStatistics at start names the default channel; getChannel hands
 * out one Channel per name.
 */
public final class Statistics {

    private static volatile Context context;
    private static volatile AbsEnvironment environment;
    private static volatile String defaultChannelName;
    private static final Map<String, Channel> CHANNELS = new HashMap<>();

    private Statistics() {
    }

    public static void initStatistics(Context ctx, AbsEnvironment env, String defaultChannel) {
        context = ctx == null ? null : ctx.getApplicationContext();
        environment = env;
        defaultChannelName = defaultChannel;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static Channel getChannel() {
        return getChannel(defaultChannelName);
    }

    public static Channel getChannel(String name) {
        synchronized (CHANNELS) {
            Channel channel = CHANNELS.get(name);
            if (channel == null) {
                channel = new Channel(name, environment);
                CHANNELS.put(name, channel);
            }
            return channel;
        }
    }
}
