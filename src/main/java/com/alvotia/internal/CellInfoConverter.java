package com.alvotia.internal;

import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;

import java.util.concurrent.TimeUnit;

public final class CellInfoConverter implements Converter<CellInfo, CellRecord> {
    public final Clock timeProvider;

    public CellInfoConverter(Clock timeProvider) {
        this.timeProvider = timeProvider;
    }

    @Override
    public final CellRecord convert(CellInfo in) {
        if (in instanceof CellInfoGsm) {
            CellInfoGsm cellInfoGsm = (CellInfoGsm) in;
            CellIdentityGsm identity = cellInfoGsm.getCellIdentity();
            CellSignalStrengthGsm signal = cellInfoGsm.getCellSignalStrength();
            return new CellRecord(
                    CellType.Gsm.INSTANCE,
                    identity.getCid(),
                    identity.getLac(),
                    signal.getDbm(),
                    ElapsedClock.computeClockOffset(timeProvider,
                            DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 30, 0, 2) ?
                                    cellInfoGsm.getTimestampMillis() :
                                    TimeUnit.NANOSECONDS.toMillis(cellInfoGsm.getTimeStamp())),
                    DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 28, 0, 2) ?
                            identity.getMccString() : String.valueOf(identity.getMcc()),
                    DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 28, 0, 2) ?
                            identity.getMncString() : String.valueOf(identity.getMnc()));
        } else  if (in instanceof CellInfoLte) {
            CellInfoLte cellInfoLte = (CellInfoLte) in;
            CellIdentityLte identity = cellInfoLte.getCellIdentity();
            CellSignalStrengthLte signal = cellInfoLte.getCellSignalStrength();
            return new CellRecord(
                    CellType.Lte.INSTANCE,
                    identity.getCi(),
                    identity.getTac(),
                    signal.getDbm(),
                    ElapsedClock.computeClockOffset(timeProvider,
                            DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 30, 0, 2) ?
                                    cellInfoLte.getTimestampMillis() :
                                    TimeUnit.NANOSECONDS.toMillis(cellInfoLte.getTimeStamp())),
                    DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 28, 0, 2) ?
                            identity.getMccString() : String.valueOf(identity.getMcc()),
                    DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 28, 0, 2) ?
                            identity.getMncString() : String.valueOf(identity.getMnc()));
        } else if (in instanceof CellInfoWcdma) {
            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) in;
            CellIdentityWcdma identity = cellInfoWcdma.getCellIdentity();
            CellSignalStrengthWcdma signal = cellInfoWcdma.getCellSignalStrength();
            return new CellRecord(
                    CellType.Wcdma.INSTANCE,
                    identity.getCid(),
                    identity.getLac(),
                    signal.getDbm(),
                    ElapsedClock.computeClockOffset(timeProvider,
                            DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 30, 0, 2) ?
                                    cellInfoWcdma.getTimestampMillis() :
                                    TimeUnit.NANOSECONDS.toMillis(cellInfoWcdma.getTimeStamp())),
                    DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 28, 0, 2) ?
                            identity.getMccString() : String.valueOf(identity.getMcc()),
                    DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 28, 0, 2) ?
                            identity.getMncString() : String.valueOf(identity.getMnc()));
        }

        return null;
    }
}
