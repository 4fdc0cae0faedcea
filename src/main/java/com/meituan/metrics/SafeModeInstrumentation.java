/*
 * Instrumentation hook that sends activity creation to SafeModeActivity while safe mode is on, and
 * clears safe mode once a regular activity resumes. newActivity sets isSafeModeActivity when it
 * substitutes the safe-mode screen. The next creation, such as the relaunch from its restart
 * button, then passes through with its real class and resets the flag. callActivityOnResume uses
 * the flag to skip the safe-mode screen's own resume and runs its clear step once per instance.
 */
package com.meituan.metrics;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

public class SafeModeInstrumentation extends MTInstrumentation {

    /**
     * True when the most recently created activity was the substituted safe-mode screen; it
     * follows creation, not which activity is resuming.
     */
    private boolean isSafeModeActivity;
    // 仅需进行一次初始化
    private boolean hasInitForPullAlive;
    // 仅需处理一次常规Activity的onResume
    private boolean hasCallActivityOnResume4RegularActivity;

    @Override
    public void callActivityOnResume(final Activity activity) {
        // LaunchEnd
        if(!isSafeModeActivity && !hasCallActivityOnResume4RegularActivity) {
            // launchEnd is posted only when resuming out of safe mode, while clearSafeMode runs on
            // the first regular resume in either case.
            if(LaunchDefender.instance().nowInSafeMode()) {
                logD("post launchEnd from SafeMode");
                Utils.post(new Runnable() {
                    @Override
                    public void run() {
                        LaunchDefender.instance().env().stageInstance().launchEnd();
                    }
                });
            }
            // 清除安全模式
            LaunchDefender.instance().clearSafeMode();
            // 标记，不再重复执行
            hasCallActivityOnResume4RegularActivity = true;

            logD("resume");
        }
        super.callActivityOnResume(activity);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        logD("newActivity: " + className);

        // 处理PullAlive静默拉起 只初始化一次
        if(LaunchDefender.instance().ext().isPullAlive() == 1 && !hasInitForPullAlive) {
            logD("newActivity From PullAlive");
            hasInitForPullAlive = true;
            LaunchDefender.instance().start(true);
            if(!LaunchDefender.instance().nowInSafeMode()) {
                logD("PullAlive defineLaunchEnd");
                LaunchDefender.instance().env().stageInstance().defineLaunchEnd();
            }
        }

        // 安全模式下的路由转发
        if(LaunchDefender.instance().nowInSafeMode() && !isSafeModeActivity) {
            // 跳转到安全模式Activity
            if(intent != null) {
                intent.setExtrasClassLoader(cl);
            }
            isSafeModeActivity = true;
            // Only the class name changes, so SafeModeActivity receives the original intent with
            // its extras.
            return getNext().newActivity(cl, "com.meituan.metrics.SafeModeActivity", intent);
        }

        isSafeModeActivity = false;
        return getNext().newActivity(cl, className, intent);
    }

    private void logD(String msg) {
        if (LaunchDefender.instance().isDebug()) {
            System.out.println("LD Instr:\t\t" + msg);
        }
    }
}
