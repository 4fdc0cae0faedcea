/*
 * Holds a loaded MachBundle along with the network and preset error codes recorded during loading.
 * getErrorCode combines the primary pair into a single code.
 */
package com.sankuai.waimai.mach.manager.cache;

public class LoadBundleResult {
    private MachBundle mMachBundle;
    private int netErrorCode;
    private int netErrorCode2;
    private int presetErrorCode;
    private int presetErrorCode2;

    /**
     * Computed as net * 10 + 17900 + preset. For example, net 3 and preset 2 give 30 + 17900 + 2 =
     * 17932, and both zero gives 17900.
     */
    public int getErrorCode() {
        return (this.netErrorCode * 10) + 17900 + this.presetErrorCode;
    }

    public MachBundle getMachBundle() {
        return this.mMachBundle;
    }

    public int getNetErrorCode() {
        return this.netErrorCode;
    }

    public int getNetErrorCode2() {
        return this.netErrorCode2;
    }

    public int getPresetErrorCode() {
        return this.presetErrorCode;
    }

    public int getPresetErrorCode2() {
        return this.presetErrorCode2;
    }

    public void setMachBundle(MachBundle machBundle) {
        this.mMachBundle = machBundle;
    }

    public void setNetErrorCode(int netErrorCode) {
        this.netErrorCode = netErrorCode;
    }

    public void setNetErrorCode2(int netErrorCode2) {
        this.netErrorCode2 = netErrorCode2;
    }

    public void setPresetErrorCode(int presetErrorCode) {
        this.presetErrorCode = presetErrorCode;
    }

    public void setPresetErrorCode2(int presetErrorCode2) {
        this.presetErrorCode2 = presetErrorCode2;
    }
}
