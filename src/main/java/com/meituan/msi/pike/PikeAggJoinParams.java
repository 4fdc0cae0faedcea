package com.meituan.msi.pike;

/**
 * Arguments of joining an aggregation room.
 */
public class PikeAggJoinParams extends PikeBaseParams {
    public String aggId;
}
