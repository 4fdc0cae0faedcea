/*
 * Full-screen safe-mode screen that loads its UI strings from XML, pulses three circles, and after
 * a fixed delay asks the launch stage to hot-fix. It then switches to one of three guide pages:
 * patched, upgrade available, or clean and retry. Each page changes the visibility, text and click
 * listeners of the same two buttons and stores its name in curPage, which every report attaches as
 * page_name. Reports go through reportSync, which queues the stage's report on Utils.post. The
 * exit and upgrade handlers wait up to two seconds on a latch before killing the process or
 * finishing. Page switches are posted to a main-looper handler, and each one stops the circle
 * animation first.
 */
package com.meituan.metrics;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class SafeModeActivity extends Activity {

    /**
     * Bound to the main looper, so the circle animation and the page switches run on the UI thread
     * even when posted from the task handed to Utils.postDelayed.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Exactly three circle views, filled in onCreate; animRunnable walks through them using
     * currentHighlighted.
     */
    private View[] circles;
    private LinearLayout circleContainer;
    private TextView noteTv;
    private TextView solutionTv1;
    private TextView solutionTv2;
    private TextView phoneTv;
    private Button restartBtn;
    private Button exitBtn;

    /**
     * Gates only the extra log line on the fallback path; logD itself has no debug check.
     */
    private boolean debug;
    /**
     * Index of the enlarged circle, kept within 0..circles.length-1 by the modulo step in
     * animRunnable.
     */
    private int currentHighlighted = 0;
    /**
     * Name of the page on screen, attached as page_name to every report: startup_page,
     * try_fixup_page, upgrade_page or left_flow_page.
     */
    private String curPage;
    /**
     * Kept so stopCircleAnimation can cancel the pair that is still running when a page switch
     * happens.
     */
    private ObjectAnimator scaleDownAnimator;
    private ObjectAnimator scaleUpAnimator;

    /**
     * Restarts the normal launch. It resets the launch state unless the process was pulled alive,
     * then starts the configured main activity and reports the click. Any throw shows the
     * hotfix-failure toast instead.
     */
    private final OnClickListener restartClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            AopHelper.onViewClick(view);
            try {
                // ①尝试重置中间态
                if (LaunchDefender.instance().ext().isPullAlive() != 1) {
                    LaunchDefender.instance().env().doInitBeforeLaunch();
                }
                // ②尝试重新拉起MainActivity
                Intent intent = new Intent();
                intent.setClassName(SafeModeActivity.this, LaunchDefender.instance().env().mainActivity());
                // With CLEAR_TOP, activities above an existing instance of the main activity in
                // its task are cleared instead of a copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Pinning the package keeps the intent from resolving to any other app.
                intent.setPackage(getPackageName());
                intent.setExtrasClassLoader(getClassLoader());
                // Finishing keeps the safe-mode screen out of the back stack, and
                // overridePendingTransition(0, 0) after startActivity suppresses the switch
                // animation.
                finish();
                startActivity(intent);
                overridePendingTransition(0, 0);
                // The report comes last, so the relaunch has already been requested when the click
                // is recorded.
                HashMap<String, String> data = new HashMap<>();
                data.put("page_name", curPage);
                reportAsync("mobile.launch.click.launch", data);
            } catch (Throwable e) {
                logD(Log.getStackTraceString(e));
                Toast.makeText(SafeModeActivity.this, SafeModeText.hotfixFailure, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Kills the process. With a network, it first sends the exit-click report with a latch of
     * count one. With no network, no report is made and the kill happens at once.
     */
    private final OnClickListener exitClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            AopHelper.onViewClick(view);
            try {
                CountDownLatch latch = null;
                if (hasNetWork()) {
                    latch = new CountDownLatch(1);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("page_name", curPage);
                    reportSync("mobile.launch.click.exit", data, latch);
                }
                // 等待上报完成 防止丢数据
                if(latch != null) {
                    // This await waits at most 2 seconds for the report to count the latch down
                    // before the kill.
                    latch.await(2, TimeUnit.SECONDS);
                }
                // Runs whether the await returned because the latch was counted down or because
                // two seconds passed; the boolean that await returns is ignored.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Throwable e) {
                // ignore
            }
        }
    };

    /**
     * Opens the configured APK URL through Utils.launchApp, puts that call's result into the
     * report, waits up to two seconds on the latch, then finishes this screen.
     */
    private final OnClickListener upgradeCLickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            AopHelper.onViewClick(view);
            CountDownLatch latch = new CountDownLatch(1);
            Application app = LaunchDefender.instance().app();
            HashMap<String, String> data = new HashMap<>();
            data.put("page_name", curPage);
            // 尝试跳转应用商店
            String url = null;
            SafeModeConfig safeModeConfig = LaunchDefender.instance().env().safeModeConfigInstance();
            if (safeModeConfig != null && !TextUtils.isEmpty(safeModeConfig.apkUrl())) {
                url = safeModeConfig.apkUrl();
                logD("apk url: " + url);
            }

            // With no config or an empty apkUrl, url stays null and the click does nothing: no
            // launch, no report and no finish.
            if (url != null) {
                data.put("result", String.valueOf(Utils.launchApp(app, url)));
                reportSync("mobile.launch.click.upgrade", data, latch);
                try {
                    latch.await(2, TimeUnit.SECONDS);
                } catch (Throwable e) {
                    // ignore
                }
                finish();
            }
        }
    };

    /**
     * Contacts customer service using SafeModeText.phone. Outside i18n mode it opens the dialer
     * with that text. In i18n mode it pulls the first email-shaped substring out of the text and
     * opens a mail app with it.
     */
    private final OnClickListener phoneClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            AopHelper.onViewClick(view);
            HashMap<String, String> data = new HashMap<>();
            data.put("page_name", curPage);
            try {
                if (!LaunchDefender.instance().env().i18n()) {
                    Utils.showDialerWithNumber(LaunchDefender.instance().app(), SafeModeText.phone);
                } else {
                    // 海外兼容处理 邮箱
                    Pattern pattern = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");
                    Matcher matcher = pattern.matcher(SafeModeText.phone);
                    // find takes the first match anywhere in the text, so other words around the
                    // address are allowed; when nothing matches, is_open is left out of the
                    // report.
                    if(matcher.find()){
                        String matchedEmail = matcher.group();
                        boolean success = Utils.openEmailApp(LaunchDefender.instance().app(), matchedEmail);
                        data.put("is_open", success ? "1" : "0");
                    }else {
                        logD("email not match");
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
            // Sits outside the try block, so the click is reported even when dialing or opening
            // mail throws.
            reportAsync("mobile.launch.click.call_custom_service", data);
        }
    };

    /**
     * Shrinks the current circle back to scale 1.0 and grows the next one to 1.3, over 500 ms
     * each, then reposts itself after 1000 ms. With three circles the highlight goes 0, 1, 2, 0;
     * for example, currentHighlighted 2 becomes (2 + 1) % 3 = 0.
     */
    private final Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                scaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(circles[currentHighlighted],
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f));
                scaleDownAnimator.setDuration(500);
                scaleDownAnimator.start();
                currentHighlighted = (currentHighlighted + 1) % circles.length;
                scaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(circles[currentHighlighted],
                        PropertyValuesHolder.ofFloat("scaleX", 1.3f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.3f));
                scaleUpAnimator.setDuration(500);
                scaleUpAnimator.start();
                // Reposting is what keeps the loop alive; stopCircleAnimation ends it by removing
                // this runnable from uiHandler.
                uiHandler.postDelayed(this, 1000);
            } catch (Throwable e) {
                // ignore
            }
        }
    };

    /**
     * Page shown after a patch is applied: it hides the circles, shows only the restart button
     * wired to restartClickListener, and reports try_fixup_page.
     */
    private final Runnable guidePageFixed = new Runnable() {
        @Override
        public void run() {
            try {
                stopCircleAnimation();
                circleContainer.setVisibility(View.GONE);
                // 显示重启按钮
                restartBtn.setVisibility(View.VISIBLE);
                noteTv.setText(SafeModeText.hasFix);
                restartBtn.setText(SafeModeText.restart);
                restartBtn.setOnClickListener(restartClickListener);
                curPage = "try_fixup_page";
                HashMap<String, String> data = new HashMap<>();
                data.put("page_name", curPage);
                reportAsync("mobile.launch.page", data);
            } catch (Throwable e) {
                // ignore
            }
        }
    };

    /**
     * Upgrade page: the restart button is relabeled and rewired to the upgrade handler, and the
     * exit button becomes a second restart button, so exitClickListener cannot be reached from
     * this page.
     */
    private final Runnable guidePageUpgrade = new Runnable() {
        @Override
        public void run() {
            try {
                stopCircleAnimation();
                noteTv.setText(SafeModeText.needUpgrade);
                circleContainer.setVisibility(View.GONE);
                restartBtn.setVisibility(View.VISIBLE);
                exitBtn.setVisibility(View.VISIBLE);
                restartBtn.setText(SafeModeText.toUpgrade);
                restartBtn.setOnClickListener(upgradeCLickListener);
                exitBtn.setText(SafeModeText.restart);
                exitBtn.setOnClickListener(restartClickListener);
                curPage = "upgrade_page";
                HashMap<String, String> data = new HashMap<>();
                data.put("page_name", curPage);
                reportAsync("mobile.launch.page", data);
            } catch (Throwable e) {
                // ignore
            }
        }
    };

    /**
     * Fallback page: it shows both solution texts plus the restart and exit buttons with the
     * labels set in onCreate, and it reports left_flow_page.
     */
    private Runnable guidePageReinstall = new Runnable() {
        @Override
        public void run() {
            try {
                stopCircleAnimation();
                noteTv.setText(SafeModeText.hasClean);
                circleContainer.setVisibility(View.GONE);
                solutionTv1.setVisibility(View.VISIBLE);
                solutionTv2.setVisibility(View.VISIBLE);
                restartBtn.setVisibility(View.VISIBLE);
                exitBtn.setVisibility(View.VISIBLE);
                restartBtn.setOnClickListener(restartClickListener);
                exitBtn.setOnClickListener(exitClickListener);
                curPage = "left_flow_page";
                HashMap<String, String> data = new HashMap<>();
                data.put("page_name", curPage);
                reportAsync("mobile.launch.page", data);
            } catch (Throwable e) {
                // ignore
            }
        }
    };

    /**
     * Uses reflection to set screenOrientation in this activity's private mActivityInfo to
     * unspecified, so no fixed orientation is requested; returns false if the field cannot be read
     * or written.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo ai = (ActivityInfo) field.get(this);
            ai.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean hasNetWork() {
        return NetWorkUtils.isNetworkConnected(LaunchDefender.instance().app());
    }

    /**
     * Calls the hidden static ActivityInfo.isTranslucentOrFloating on the current theme's Window
     * attributes, which it takes from the internal styleable array; any reflection failure yields
     * false.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            int[] R_Styleable_Window = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray ta = obtainStyledAttributes(R_Styleable_Window);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * Prints to standard output on every call.
     */
    private void logD(String msg) {
        System.out.println("LD SafeMode:\t" + msg);
    }

    /**
     * Same as reportSync but with no latch, so nothing waits for delivery.
     */
    private void reportAsync(final String api, final HashMap<String, String> data) {
        reportSync(api, data, null);
    }

    /**
     * Queues the stage's report call through Utils.post and returns at once; an empty api drops
     * the report before anything is queued. The latch, when given, is passed to report, and the
     * caller's two-second await bounds the wait if it is never counted down.
     */
    private void reportSync(final String api, final HashMap<String, String> data, final CountDownLatch latch) {
        if (TextUtils.isEmpty(api)) {
            return;
        }
        Utils.post(new Runnable() {
            @Override
            public void run() {
                LaunchDefender.instance().env().stageInstance().report(api, 0, data, latch);
            }
        });
    }

    private void startCircleAnimation() {
        uiHandler.post(animRunnable);
    }

    /**
     * Removes the pending animRunnable first so no new animator pair is created, then cancels any
     * scale animator still running; a circle cancelled mid-scale keeps its current size.
     */
    private void stopCircleAnimation() {
        try {
            uiHandler.removeCallbacks(animRunnable);
            if (scaleDownAnimator != null && scaleDownAnimator.isRunning()) {
                scaleDownAnimator.cancel();
            }
            if (scaleUpAnimator != null && scaleUpAnimator.isRunning()) {
                scaleUpAnimator.cancel();
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before the translucency check below,
        // which reads this theme's Window attributes.
        setTheme(R.style.SafeModeTheme_Fullscreen);
        // 修复透明 activity 在 Android O 上请求屏幕方向的问题
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        // The orientation reset above has to happen before this call, because on Android O
        // super.onCreate rejects a fixed orientation on a translucent activity.
        super.onCreate(savedInstanceState);

        int layout = LaunchDefender.instance().env().layout();

        setContentView(layout);
        // Lets the window extend outside the screen bounds, so the layout can draw under the
        // system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // 动态UI文字
        FileInputStream dynStream = null;
        try {
            XmlPullParser xmlPullParser;
            // A non-empty dynString is opened as a file path holding the strings; otherwise they
            // come from the XML resource given by env().string(). Any failure leaves SafeModeText
            // with the values it already held, which are empty strings by default.
            if(!TextUtils.isEmpty(LaunchDefender.instance().env().dynString())) {
                xmlPullParser = Xml.newPullParser();
                dynStream = new FileInputStream(LaunchDefender.instance().env().dynString());
                xmlPullParser.setInput(dynStream, null);
            } else {
                xmlPullParser = LaunchDefender.instance().app().getResources().getXml(LaunchDefender.instance().env().string());
            }
            SafeModeText.initStringFromXml(LaunchDefender.instance().app(), xmlPullParser);
        } catch (Throwable e) {
            // ignore
        } finally {
            // Only the file path opens a stream here; the resource parser needs no close in this
            // method.
            if (dynStream != null) {
                try {
                    dynStream.close();
                } catch (Throwable ignore) {
                }
            }
        }

        debug = LaunchDefender.instance().isDebug();
        // Views are looked up after the strings are parsed, so each setText below uses the loaded
        // texts.
        circles = new View[]{
                findViewById(R.id.safe_mode_circle1),
                findViewById(R.id.safe_mode_circle2),
                findViewById(R.id.safe_mode_circle3)
        };
        ((TextView) findViewById(R.id.safe_mode_text)).setText(SafeModeText.safeMode);
        noteTv = findViewById(R.id.safe_mode_note);
        noteTv.setText(SafeModeText.tryFix);
        solutionTv1 = findViewById(R.id.safe_mode_solution1);
        solutionTv1.setText(SafeModeText.solution1);
        solutionTv2 = findViewById(R.id.safe_mode_solution2);
        solutionTv2.setText(SafeModeText.solution2);
        phoneTv = findViewById(R.id.safe_mode_text_phone);
        phoneTv.setText(SafeModeText.phone);
        restartBtn = findViewById(R.id.safe_mode_btn_restart);
        restartBtn.setText(SafeModeText.restart);
        exitBtn = findViewById(R.id.safe_mode_btn_exit);
        exitBtn.setText(SafeModeText.exit);
        circleContainer = findViewById(R.id.safe_mode_circle_container);

        // 默认状态
        solutionTv1.setVisibility(View.GONE);
        solutionTv2.setVisibility(View.GONE);
        restartBtn.setVisibility(View.GONE);
        exitBtn.setVisibility(View.GONE);

        // These are the default listeners; the guide pages rewire restartBtn and exitBtn later.
        restartBtn.setOnClickListener(restartClickListener);
        exitBtn.setOnClickListener(exitClickListener);
        phoneTv.setOnClickListener(phoneClickListener);

        HashMap<String, String> data = new HashMap<>();
        curPage = "startup_page";
        data.put("page_name", curPage);
        reportAsync("mobile.launch.page", data);
        // The decision task below is handed to Utils.postDelayed with a 3000 ms delay, so the
        // circles keep animating on the startup page until a guide page is posted.
        startCircleAnimation();

        // 延迟走热修复流程
        Utils.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Network state is read once and used both for the hotfix attempt and for the
                    // upgrade check.
                    boolean network = hasNetWork();
                    if (LaunchDefender.instance().env().stageInstance().hotfix(network)) {
                        // 应用补丁 进入引导页
                        uiHandler.post(guidePageFixed);
                        logD("成功应用补丁 进入引导页");
                    } else {
                        // 没有应用补丁
                        boolean updateAvailable = false;
                        try {
                            // Any throw here, such as from a null safeModeConfigInstance, leaves
                            // updateAvailable false and sends the flow to the fallback page.
                            updateAvailable = Utils.isUpdateAvailable(LaunchDefender.instance().env().appVersion(), LaunchDefender.instance().env().safeModeConfigInstance().appVersion());
                        } catch (Throwable e) {
                            // ignore
                        }

                        // 有网络 而且 有新版
                        if (network && updateAvailable) {
                            // 进入引导页
                            uiHandler.post(guidePageUpgrade);
                            logD("没有应用补丁 有新版本 进入引导页");
                        } else {
                            // 进入引导页
                            uiHandler.post(guidePageReinstall);
                            // No network and no newer version both lead to the same fallback page;
                            // only the debug log tells them apart.
                            if (debug) {
                                logD((network ? "没有新版本" : "没网") + " 进入引导页");
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A failure in the decision is only logged, so no guide page is posted and the
                    // startup page keeps animating.
                    logD(Log.getStackTraceString(e));
                }
            }
        }, 3000);
    }
}
