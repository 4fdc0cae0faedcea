package com.meituan.android.risk.mtretrofit;

import android.content.Context;

import com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager;

/** The request kinds risk signing covers, and whether the remote config turns it on for them. */
public final class RiskScenes {

    public enum RiskScene {
        MT, MAPI
    }

    private RiskScenes() {
    }

    public static boolean isMtRiskEnabled(Context context) {
        return RiskStrategyManager.getInstance().isRiskEnabled(context, RiskScene.MT);
    }
}
