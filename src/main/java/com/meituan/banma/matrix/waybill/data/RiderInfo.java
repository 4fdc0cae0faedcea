package com.meituan.banma.matrix.waybill.data;

/**
 * Plain holder of rider identity fields, with no checks on them.
 */
public class RiderInfo {
    public int age;
    public String cityId;
    public int gender;
    public long mtUserId;
    public String mtUserToken;
    public long riderId;

    public RiderInfo() {
    }
}
