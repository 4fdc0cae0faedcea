package com.meituan.banma.base.common.debug;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.sharepreferences.ISharePreferences;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesFactory;
import com.meituan.banma.base.common.utils.ProcessUtil;

/**
 * Debug check of the bus and of private versus multi-process preferences; it only writes log
 * lines.
 */
public class TestComponent {
    static String SP_KEY_M = "mKey";
    static String SP_KEY_P = "pKey";
    public static String TAG = "banmabase";
    static int mTestPushType;
    /**
     * Both stores open when the class loads, so CommonAgent must already have the application.
     */
    static ISharePreferences psp = SharePreferencesFactory.getPrivateSp(CommonAgent.getApplication(), "testp");
    static ISharePreferences msp = SharePreferencesFactory.getMultiProcessSp(CommonAgent.getApplication(), "testm");

    public static void init(int i) {
        LogUtils.e(TAG, "TestComponent init " + ProcessUtil.myProcessName());
        mTestPushType = i;
        new TestComponent();
        // Background event at 3 s, foreground at 4 s; BMBus delivers both on the main thread.
        ThreadManager.executeOnAsyncThreadDelay(new Runnable() {
            public void run() {
                BusProvider.getInstance().post(new TestEvents.TestBackgroundEvent());
            }
        }, 3000);
        // Writes run before the 4 s read, so the main process reads back its own values.
        writeTestSp();
        ThreadManager.getUiThreadHandler().postDelayed(new Runnable() {
            public void run() {
                BusProvider.getInstance().post(new TestEvents.TestForegroundEvent());
                TestComponent.readTestSp();
                LogUtils.e(TestComponent.TAG, "appinfo = " + AppInfo.convertToString());
            }
        }, 4000);
    }

    public static void readTestSp() {
        String privateValue = psp.getString(SP_KEY_P, "null");
        StringBuilder sb = new StringBuilder();
        sb.append("read private sp = ");
        sb.append(privateValue);
        sb.append("，process:");
        sb.append(ProcessUtil.myProcessName());
        LogUtils.e(TAG, sb.toString());
        String multiValue = msp.getString(SP_KEY_M, "null");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("read multi sp = ");
        sb2.append(multiValue);
        sb2.append("，process:");
        sb2.append(ProcessUtil.myProcessName());
        LogUtils.e(TAG, sb2.toString());
    }

    public static void writeTestSp() {
        // Only the main process writes; other processes only read, showing whether each store
        // shares data across processes.
        if (ProcessUtil.isMainProcess(CommonAgent.getApplication())) {
            LogUtils.e(TAG, "writeTestSp");
            psp.putString(SP_KEY_P, "haha");
            msp.putString(SP_KEY_M, "ouou");
        }
    }
}
