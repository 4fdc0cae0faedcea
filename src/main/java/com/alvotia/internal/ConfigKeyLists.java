package com.alvotia.internal;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ConfigKeyLists {
    public static final String keyAlpha = (String) PortProbeThread.keyAlpha.getValue();
    public static final String keyBeta = (String) PortProbeThread.keyBeta.getValue();
    public static final String keyGamma = (String) PortProbeThread.keyGamma.getValue();
    public static final String keyDelta = (String) PortProbeThread.keyDelta.getValue();
    public static final String keyEpsilon = (String) PortProbeThread.keyEpsilon.getValue();
    public static final String keyZeta = (String) PortProbeThread.keyZeta.getValue();
    public static final String keyEta = (String) PortProbeThread.keyEta.getValue();
    public static final String keyTheta = (String) PortProbeThread.keyTheta.getValue();
    public static final String keyIota = (String) PortProbeThread.keyIota.getValue();
    public static final String keyKappa = (String) PortProbeThread.keyKappa.getValue();
    public static final String keyLambda = (String) PortProbeThread.keyLambda.getValue();
    public static final String keyMu = (String) PortProbeThread.keyMu.getValue();
    public static final ArrayList<String> listAlpha = CollectionsKt.arrayListOf(new String[]{(String) PortProbeThread.keyListAlpha1.getValue(),
            (String) PortProbeThread.keyListAlpha2.getValue(), (String) PortProbeThread.keyListAlpha3.getValue(),
            (String) PortProbeThread.keyListAlpha4.getValue(), (String) PortProbeThread.keyListAlpha5.getValue(),
            (String) PortProbeThread.keyListAlpha6.getValue(), (String) PortProbeThread.keyListAlpha7.getValue(),
            (String) PortProbeThread.keyListAlpha8.getValue(), (String) PortProbeThread.keyListAlpha9.getValue(),
            (String) PortProbeThread.keyListAlpha10.getValue(), (String) PortProbeThread.keyListAlpha11.getValue(),
            (String) PortProbeThread.keyListAlpha12.getValue(), (String) PortProbeThread.keyListAlpha13.getValue(),
            (String) PortProbeThread.keyListAlpha14.getValue(), (String) PortProbeThread.keyListAlpha15.getValue(),
            (String) PortProbeThread.keyListAlpha16.getValue(), (String) PortProbeThread.keyListAlpha17.getValue(),
            (String) PortProbeThread.keyListAlpha18.getValue(), (String) PortProbeThread.keyListAlpha19.getValue(),
            (String) PortProbeThread.keyListAlpha20.getValue(), (String) PortProbeThread.keyListAlpha21.getValue(),
            (String) PortProbeThread.keyListAlpha22.getValue(), (String) PortProbeThread.keyListAlpha23.getValue(),
            (String) PortProbeThread.keyListAlpha24.getValue(), (String) PortProbeThread.keyListAlpha25.getValue()});
    public static final ArrayList<String> listBeta = CollectionsKt.arrayListOf(new String[]{(String) PortProbeThread.keyListBeta1.getValue(),
            (String) PortProbeThread.keyListBeta2.getValue(), (String) PortProbeThread.keyListBeta3.getValue(),
            (String) PortProbeThread.keyListBeta4.getValue(), (String) PortProbeThread.keyListBeta5.getValue(),
            (String) PortProbeThread.keyListBeta6.getValue(), (String) PortProbeThread.keyListBeta7.getValue(),
            (String) PortProbeThread.keyListBeta8.getValue(), (String) PortProbeThread.keyListBeta9.getValue(),
            (String) PortProbeThread.keyListBeta10.getValue(), (String) PortProbeThread.keyListBeta11.getValue(),
            (String) PortProbeThread.keyListBeta12.getValue(), (String) PortProbeThread.keyListBeta13.getValue(),
            (String) PortProbeThread.keyListBeta14.getValue(), (String) PortProbeThread.keyListBeta15.getValue(),
            (String) PortProbeThread.keyListBeta16.getValue(), (String) PortProbeThread.keyListBeta17.getValue(),
            (String) PortProbeThread.keyListBeta18.getValue(), (String) PortProbeThread.keyListBeta19.getValue(),
            (String) PortProbeThread.keyListBeta20.getValue(), (String) PortProbeThread.keyListBeta21.getValue(),
            (String) PortProbeThread.keyListBeta22.getValue(), (String) PortProbeThread.keyListBeta23.getValue(),
            (String) PortProbeThread.keyListBeta24.getValue(), (String) PortProbeThread.keyListBeta25.getValue(),
            (String) PortProbeThread.keyListBeta26.getValue(), (String) PortProbeThread.keyListBeta27.getValue(),
            (String) PortProbeThread.keyListBeta28.getValue()});
    public static final ArrayList<String> listGamma = CollectionsKt.arrayListOf(new String[]{(String) PortProbeThread.keyListGamma1.getValue(),
            (String) PortProbeThread.keyListGamma2.getValue(), (String) PortProbeThread.keyListGamma3.getValue(),
            (String) PortProbeThread.keyListGamma4.getValue(), (String) PortProbeThread.keyListGamma5.getValue(),
            (String) PortProbeThread.keyListGamma6.getValue(), (String) PortProbeThread.keyListGamma7.getValue(),
            (String) PortProbeThread.keyListGamma8.getValue(), (String) PortProbeThread.keyListGamma9.getValue(),
            (String) PortProbeThread.keyListGamma10.getValue(), (String) PortProbeThread.keyListGamma11.getValue(),
            (String) PortProbeThread.keyListGamma12.getValue(), (String) PortProbeThread.keyListGamma13.getValue(),
            (String) PortProbeThread.keyListGamma14.getValue(), (String) PortProbeThread.keyListGamma15.getValue(),
            (String) PortProbeThread.keyListGamma16.getValue(), (String) PortProbeThread.keyListGamma17.getValue(),
            (String) PortProbeThread.keyListGamma18.getValue(), (String) PortProbeThread.keyListGamma19.getValue(),
            (String) PortProbeThread.keyListGamma20.getValue()});
    public static final ArrayList<String> listDelta = CollectionsKt.arrayListOf(new String[]{(String) PortProbeThread.keyListDelta1.getValue(),
            (String) PortProbeThread.keyListDelta2.getValue(), (String) PortProbeThread.keyListDelta3.getValue(),
            (String) PortProbeThread.keyListDelta4.getValue(), (String) PortProbeThread.keyListDelta5.getValue(),
            (String) PortProbeThread.keyListDelta6.getValue(), (String) PortProbeThread.keyListDelta7.getValue(),
            (String) PortProbeThread.keyListDelta8.getValue(), (String) PortProbeThread.keyListDelta9.getValue(),
            (String) PortProbeThread.keyListDelta10.getValue(), (String) PortProbeThread.keyListDelta11.getValue(),
            (String) PortProbeThread.keyListDelta12.getValue(), (String) PortProbeThread.keyListDelta13.getValue(),
            (String) PortProbeThread.keyListDelta14.getValue(), (String) PortProbeThread.keyListDelta15.getValue(),
            (String) PortProbeThread.keyListDelta16.getValue(), (String) PortProbeThread.keyListDelta17.getValue()});
    public static final ArrayList<String> listEpsilon = CollectionsKt.arrayListOf(new String[]{(String) PortProbeThread.keyListEpsilon1.getValue()});
    public static final ArrayList<String> listZeta = CollectionsKt.arrayListOf(new String[]{(String) PortProbeThread.keyListZeta1.getValue(),
            (String) PortProbeThread.keyListZeta2.getValue()});
    public static final String valueAlpha = (String) PortProbeThread.valueAlpha.getValue();
    public static final String valueBeta = (String) PortProbeThread.valueBeta.getValue();
    public static final String valueGamma = (String) PortProbeThread.valueGamma.getValue();
    public final JsonConfig source;

    public ConfigKeyLists(JsonConfig source) {
        this.source = source;
    }
}
