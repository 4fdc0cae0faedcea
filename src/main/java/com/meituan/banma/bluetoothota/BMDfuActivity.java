/*
 * Activity opened from the firmware update notification; on creation it only runs the base class
 * setup.
 */
package com.meituan.banma.bluetoothota;

import android.os.Bundle;

import com.sankuai.sailor.base.BaseActivity;

public class BMDfuActivity extends BaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
