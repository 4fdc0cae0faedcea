package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellIdentityLte;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;

import com.meituan.banma.matrix.collect.celltower.CellTowerBean;

/**
 * An LTE cell (cellType 3): cell identity and tracking area code, MCC and MNC, physical cell id, and its signal.
 */
public class CellTowerLte {
    public static final int CELL_TYPE = 3;
    private final CellInfoLte info;

    public CellTowerLte(CellInfoLte info) {
        this.info = info;
    }

    public CellTowerBean getCellTowerBean() {
        CellIdentityLte identity = info.getCellIdentity();
        CellSignalStrengthLte signal = info.getCellSignalStrength();
        CellTowerBean bean = new CellTowerBean();
        bean.cellType = CELL_TYPE;
        bean.cid = identity.getCi();
        bean.nci = identity.getCi();
        bean.lactac = identity.getTac();
        bean.mcc = identity.getMcc();
        bean.mnc = identity.getMnc();
        bean.pscPci = identity.getPci();
        bean.dbm = signal.getDbm();
        bean.asuLevel = signal.getAsuLevel();
        bean.level = signal.getLevel();
        return bean;
    }
}
