/*
 * Action shared by several verification types: each getTarget call returns a new YodaKNBFragment,
 * and getType returns the constructor's number, so one fragment class serves every type the
 * factory routes here.
 */
package com.meituan.android.yoda.action;

import com.meituan.android.yoda.fragment.YodaKNBFragment;
import com.meituan.android.yoda.interfaces.ActionTarget;

public final class KnbVerifyAction implements ActionTarget {
    public final int type;

    public KnbVerifyAction(int type) {
        this.type = type;
    }

    @Override // com.meituan.android.yoda.interfaces.ActionTarget
    public final String getTag() {
        return "YodaKNBFragment_verify";
    }

    @Override // com.meituan.android.yoda.interfaces.ActionTarget
    public final Object getTarget() {
        return new YodaKNBFragment();
    }

    @Override // com.meituan.android.yoda.interfaces.ActionTarget
    public final int getType() {
        return this.type;
    }
}
