/*
 * Keeps one lazily created DiagnoseManager; getInstance is synchronized, so concurrent first calls
 * build only one object.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

public final class DiagnoseManager extends DiagnoseToolBase {


    public static DiagnoseManager instance = null;

    public synchronized static DiagnoseManager getInstance() {

        if (instance == null) {
            instance = new DiagnoseManager();
        }

        return instance;
    }



}
