package com.sankuai.waimai.machpro.adapter;

/** The network adapter that tells pages the server's time. */
public interface ServerTimeAdapter extends NetworkAdapter {
    long getServerTime();
}
