/*
 * Two static setup steps. initDaemon starts HelmetBTMonitor with the app context. initMain
 * registers uplink events and then sets up accident handling, and HelmetManager.init calls it
 * last.
 */
package com.meituan.banma.smarthelmet;

import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.smarthelmet.accident.AccidentManager;
import com.meituan.banma.smarthelmet.bt.HelmetBTMonitor;
import com.meituan.banma.smarthelmet.communicate.HelmetCommunicate;

/**
 * @ClassName HelmetInit
 */
public class HelmetInit {

    public static void initDaemon() {
        HelmetBTMonitor.getInstance().init(MatrixBaseInit.appContext());
    }

    public static void initMain() {
        HelmetCommunicate.getInstance().registerUpLinkEvent();
        AccidentManager.getInstance().initMain();
    }
}
