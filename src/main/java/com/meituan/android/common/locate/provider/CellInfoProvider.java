package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The cells the phone sees (GSM, WCDMA, LTE), for the location fingerprint; ready once created. */
public class CellInfoProvider {
    public static volatile boolean ready;
    private static volatile CellInfoProvider instance;
    private final MtTelephonyManager telephonyManager;

    private CellInfoProvider(Context context) {
        telephonyManager = Privacy.createTelephonyManager(context, "pt-c140c5921e4d3392");
        ready = true;
    }

    public static CellInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CellInfoProvider.class) {
                if (instance == null) {
                    instance = new CellInfoProvider(context);
                }
            }
        }
        return instance;
    }

    /** Puts the seen cells as "cell_towers" (none when there are none or they cannot be read). */
    public void addCellInfo(JSONObject coord) throws JSONException {
        List<CellInfo> cells = telephonyManager == null ? null : telephonyManager.getAllCellInfo();
        if (cells == null || cells.isEmpty()) {
            return;
        }
        JSONArray towers = new JSONArray();
        for (CellInfo cell : cells) {
            JSONObject tower = new JSONObject();
            if (cell instanceof CellInfoLte) {
                CellInfoLte lte = (CellInfoLte) cell;
                tower.put("radio_type", "lte");
                tower.put("mcc", lte.getCellIdentity().getMccString());
                tower.put("mnc", lte.getCellIdentity().getMncString());
                tower.put("lac", lte.getCellIdentity().getTac());
                tower.put("cid", lte.getCellIdentity().getCi());
                tower.put("signal_strength", lte.getCellSignalStrength().getDbm());
            } else if (cell instanceof CellInfoWcdma) {
                CellInfoWcdma wcdma = (CellInfoWcdma) cell;
                tower.put("radio_type", "wcdma");
                tower.put("mcc", wcdma.getCellIdentity().getMccString());
                tower.put("mnc", wcdma.getCellIdentity().getMncString());
                tower.put("lac", wcdma.getCellIdentity().getLac());
                tower.put("cid", wcdma.getCellIdentity().getCid());
                tower.put("signal_strength", wcdma.getCellSignalStrength().getDbm());
            } else if (cell instanceof CellInfoGsm) {
                CellInfoGsm gsm = (CellInfoGsm) cell;
                tower.put("radio_type", "gsm");
                tower.put("mcc", gsm.getCellIdentity().getMccString());
                tower.put("mnc", gsm.getCellIdentity().getMncString());
                tower.put("lac", gsm.getCellIdentity().getLac());
                tower.put("cid", gsm.getCellIdentity().getCid());
                tower.put("signal_strength", gsm.getCellSignalStrength().getDbm());
            } else {
                continue;
            }
            tower.put("registered", cell.isRegistered());
            towers.put(tower);
        }
        coord.put("cell_towers", towers);
    }

    /** addCellInfo for a reverse-geocode request; the record keeps how many cells went. */
    public void appendCellInfo(JSONObject json, com.meituan.android.common.locate.locator.GearsLocator.RequestRecord record) {
        try {
            addCellInfo(json);
        } catch (JSONException e) {
            return;
        }
        org.json.JSONArray towers = json.optJSONArray("cell_towers");
        if (record != null) {
            record.cellCount = towers == null ? 0 : towers.length();
        }
    }
}
