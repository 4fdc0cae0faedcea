/*
 * Adapter contract that runs business setup with a Context through init.
 */
package com.sankuai.sailor.infra.commons.adapter;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface IBusinessInitAdapter extends IAdapter {
    void init(Context context);
}
