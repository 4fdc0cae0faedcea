package com.sankuai.waimai.machpro.adapter;

public interface LogAdapter extends LoggerAdapter {
}
