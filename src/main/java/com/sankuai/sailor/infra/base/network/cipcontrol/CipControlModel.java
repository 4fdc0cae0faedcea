/*
 * Keeps three sets of URL paths loaded from a JSON control table and answers whether a request
 * path is on the failover list. The table string is persisted in CipStorage: the constructor
 * restores the last saved string, and updateControlTable saves a new one and then replaces the
 * sets through applyControlTable. Replacement and lookup both synchronize on the instance, so a
 * lookup never sees the sets halfway through a replacement.
 */
package com.sankuai.sailor.infra.base.network.cipcontrol;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.util.HashSet;

public final class CipControlModel {
    private static final String CIP_CONTROL_PERSIST_MODULE = "cip_control_module";
    private static final String CIP_CONTROL_TABLE_KEY = "cip_control_table";
    private static final String TAG = "CipControlModel";
    public static volatile CipControlModel instance;
    public final HashSet whiteList = new HashSet<>();
    public final HashSet blackList = new HashSet<>();
    public final HashSet failoverList = new HashSet<>();
    public final CipStorage cipStorage = CipStorage.getInstance(ApplicationContextHolder.getContext(), CIP_CONTROL_PERSIST_MODULE);

    /**
     * Double-checked locking; the volatile field makes the finished instance visible to threads
     * that skip the lock.
     */
    public static CipControlModel getInstance() {
        if (instance == null) {
            synchronized (CipControlModel.class) {
                if (instance == null) {
                    instance = new CipControlModel();
                }
            }
        }
        return instance;
    }

    public CipControlModel() {
        // 初始化时从文件中获取
        try {
            // A missing or empty stored string leaves all sets empty, and a storage or parse
            // failure is swallowed silently with the same result.
            String controlTableString = cipStorage.getString(CIP_CONTROL_TABLE_KEY, null);
            if (!TextUtils.isEmpty(controlTableString)) {
                com.dianping.codelog.Utils.SLLogger.warn(TAG, "controlTableString=" + controlTableString);
                CipControlTable cipControlTable = GsonUtils.newGson().fromJson(controlTableString, CipControlTable.class);
                applyControlTable(cipControlTable);
            }
        } catch (Exception e) {

        }
    }

    /**
     * All three sets are cleared before copying, so a list missing from the table empties its set
     * instead of keeping old entries.
     */
    public synchronized void applyControlTable(CipControlTable table) {
        blackList.clear();
        whiteList.clear();
        failoverList.clear();
        if (table.black != null) {
            blackList.addAll(table.black);
        }
        if (table.white != null) {
            whiteList.addAll(table.white);
        }
        if (table.failoverList != null) {
            failoverList.addAll(table.failoverList);
        }
    }

    public synchronized boolean isFailoverUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                return failoverList.contains(path.toLowerCase());
            }
        }
        return false;
    }

    /**
     * The string is saved before it is parsed, so a string that fails to parse still replaces the
     * stored copy, while the in-memory sets keep their old values.
     */
    public void updateControlTable(String jsonStr) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                // 更新文件内容
                cipStorage.putString(CIP_CONTROL_TABLE_KEY, jsonStr);
                com.dianping.codelog.Utils.SLLogger.warn(TAG, "controlTableString=" + jsonStr);
                CipControlTable table = GsonUtils.newGson().fromJson(jsonStr, CipControlTable.class);
                applyControlTable(table);
            }
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn(TAG, e.getMessage(), e);
        }
    }
}
