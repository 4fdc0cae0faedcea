package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellIdentityCdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;

import com.meituan.banma.matrix.collect.celltower.CellTowerBean;

/**
 * A CDMA cell (cellType 2): base station id, network id in the area field, system id in the MNC field, and its
 * signal.
 */
public class CellTowerCdma {
    public static final int CELL_TYPE = 2;
    private final CellInfoCdma info;

    public CellTowerCdma(CellInfoCdma info) {
        this.info = info;
    }

    public CellTowerBean getCellTowerBean() {
        CellIdentityCdma identity = info.getCellIdentity();
        CellSignalStrengthCdma signal = info.getCellSignalStrength();
        CellTowerBean bean = new CellTowerBean();
        bean.cellType = CELL_TYPE;
        bean.cid = identity.getBasestationId();
        bean.lactac = identity.getNetworkId();
        bean.mnc = identity.getSystemId();
        bean.dbm = signal.getDbm();
        bean.asuLevel = signal.getAsuLevel();
        bean.level = signal.getLevel();
        return bean;
    }
}
