package com.meituan.banma.matrix.collect.celltower;

import androidx.annotation.Keep;

@Keep
public class CellTowerBean {
    public int asuLevel;
    /**
     * Transient fields are left out of Java serialization and of serializers that honour
     * transient. Only asuLevel, cellType and dbm are kept.
     */
    public transient int cid;
    public int cellType;
    public int dbm;
    public transient int lactac;
    public transient int level;
    public transient int mcc;
    public transient int mnc;
    public transient long nci;
    public transient int pscPci;
}
