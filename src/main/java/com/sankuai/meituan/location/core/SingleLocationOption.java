package com.sankuai.meituan.location.core;

/**
 * Options of a one-shot location request, which a cached fix within the cache time may answer.
 */
public class SingleLocationOption extends LocationOption {
    public SingleLocationOption(String token) {
        super(token, true);
    }
}
