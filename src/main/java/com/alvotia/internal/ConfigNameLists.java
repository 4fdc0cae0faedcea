package com.alvotia.internal;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ConfigNameLists {
    public static final String nameAlpha = (String) PortProbeThread.nameAlpha.getValue();
    public static final String nameBeta = (String) PortProbeThread.nameBeta.getValue();
    public static final String nameGamma = (String) PortProbeThread.nameGamma.getValue();
    public static final ArrayList<String> listAlpha = CollectionsKt.arrayListOf(new String[]{(String) PortProbeThread.nameListAlpha1.getValue(),
            (String) PortProbeThread.nameListAlpha2.getValue(), (String) PortProbeThread.nameListAlpha3.getValue(),
            (String) PortProbeThread.nameListAlpha4.getValue(), (String) PortProbeThread.nameListAlpha5.getValue(),
            (String) PortProbeThread.nameListAlpha6.getValue(), (String) PortProbeThread.nameListAlpha7.getValue(),
            (String) PortProbeThread.nameListAlpha8.getValue(), (String) PortProbeThread.nameListAlpha9.getValue(),
            (String) PortProbeThread.nameListAlpha10.getValue()});
    public static final ArrayList<String> listBeta = CollectionsKt.arrayListOf(new String[]{(String) PortProbeThread.nameListBeta1.getValue(),
            (String) PortProbeThread.nameListBeta2.getValue(), (String) PortProbeThread.nameListBeta3.getValue(),
            (String) PortProbeThread.nameListBeta4.getValue(), (String) PortProbeThread.nameListBeta5.getValue(),
            (String) PortProbeThread.nameListBeta6.getValue(), (String) PortProbeThread.nameListBeta7.getValue()});
    public final JsonConfig source;

    public ConfigNameLists(JsonConfig source) {
        this.source = source;
    }
}
