/*
 * Receives Horn config results for one ValueHolder. When the string differs from the cached value,
 * it updates the holder, saves the result in shared preferences under "horn_" plus the key, and
 * calls HornConfigManager.notifyChanged. A failed fetch is treated as an empty string, so it can
 * overwrite a stored value, while a null value on success is ignored.
 */
package com.sankuai.xm.base.hornconfig;

import android.content.SharedPreferences;

import com.dianping.nvnetwork.CommonUtils2;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.sp.CIPSEditor;

public final class HornChangeListener implements HornCallback {
    public final HornConfigManager.ValueHolder callback;

    public HornChangeListener(HornConfigManager.ValueHolder callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(boolean success, String value) {
        HornConfigManager.ValueHolder callback = this.callback;
        if (!success) {
            value = "";
        }
        if(value != null){
            boolean needUpdate = false;
            synchronized(callback) {
                // The holder object is the monitor for reading its value, both here and after the
                // update.
                if (!CommonUtils2.contentEquals(value, callback.value)) {
                    needUpdate = true;
                }
            }
            if(needUpdate){
                callback.update(value);
                String string;
                synchronized (callback) {
                    // The persisted string is read back from the holder after update, with an
                    // empty value stored as "".
                    string = CommonUtils2.isEmpty(callback.value) ? "" : callback.value;
                }
                String hornKey = "horn_".concat(callback.key);
                SharedPreferences preferences = ElephantSharedPreference.getPreferences();
                CIPSEditor edit = (CIPSEditor) preferences.edit();
                edit.putString(hornKey, string);
                edit.apply();
                HornConfigManager.notifyChanged(callback.outer, callback.key);
            }
        }
    }
}
