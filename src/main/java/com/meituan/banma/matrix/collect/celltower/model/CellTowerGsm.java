package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellIdentityGsm;
import android.telephony.CellInfoGsm;
import android.telephony.CellSignalStrengthGsm;

import com.meituan.banma.matrix.collect.celltower.CellTowerBean;

/**
 * A GSM cell (cellType 1): cell id and area code, MCC and MNC, and its signal.
 */
public class CellTowerGsm {
    public static final int CELL_TYPE = 1;
    private final CellInfoGsm info;

    public CellTowerGsm(CellInfoGsm info) {
        this.info = info;
    }

    public CellTowerBean getCellTowerBean() {
        CellIdentityGsm identity = info.getCellIdentity();
        CellSignalStrengthGsm signal = info.getCellSignalStrength();
        CellTowerBean bean = new CellTowerBean();
        bean.cellType = CELL_TYPE;
        bean.cid = identity.getCid();
        bean.lactac = identity.getLac();
        bean.mcc = identity.getMcc();
        bean.mnc = identity.getMnc();
        bean.pscPci = identity.getPsc();
        bean.dbm = signal.getDbm();
        bean.asuLevel = signal.getAsuLevel();
        bean.level = signal.getLevel();
        return bean;
    }
}
