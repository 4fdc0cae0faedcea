/*
 * Gives every subclass activity a shared frame around the Android lifecycle. Each lifecycle
 * callback is wrapped in pre and after hooks on the component event dispatcher, and each page-load
 * step is recorded once on a speed-meter task. The event bus registration, the subscription
 * container and the progress dialog are torn down in onDestroy. setContentView either installs the
 * view directly or, when hasToolbar is true, places it in a base layout, inflates a toolbar into
 * that layout's stub and styles it, in that order. While the activity is resumed, a content
 * observer on external images starts a background query; if the newest image's path looks like a
 * screenshot and the activity is still visible, the path goes to the dispatcher.
 */
package com.meituan.banma.base.common.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.banma.base.common.analytics.EventLogger;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.dialog.DialogEvents;
import com.meituan.banma.base.common.ui.dialog.TransDialogActivity;
import com.meituan.banma.base.common.ui.view.LoadingView;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.router.component.ComponentMgr;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Delegates to ActivityPath, which onResume sets to each resumed activity other than
     * TransDialogActivity; the result may be null, for example after the current activity was
     * destroyed.
     */
    @Nullable
    public static AppCompatActivity getCurrentActivity() {
        return ActivityPath.getCurrentActivity();
    }

    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete screen rather than
     * this base class.
     */
    protected final String TAG = getClass().getSimpleName();
    private TextView mToolbarText;
    private Toolbar mToolbar;
    /**
     * Created on the first addSubscription and cleared, not unsubscribed, in onDestroy; by
     * RxJava's rules a cleared container still accepts new subscriptions.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * True between onResume and onPause; the screenshot callback reaches the dispatcher only while
     * it is true.
     */
    private boolean isVisible;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate, registered for external image changes in onResume and unregistered in
     * onPause, so screenshots are noticed only while the activity is in the foreground.
     */
    private ScreenShotContentObserver scob;
    protected LoadingView loadingView;
    /**
     * Cached result of getDelegate, which is chosen on the first call.
     */
    private AppCompatDelegate mDelegate;

    /**
     * Created in the constructor, before onCreate runs, so the create step can be recorded as the
     * very first statement of onCreate.
     */
    private MetricsSpeedMeterTask pageLoadTask;
    /**
     * Each flag lets its page-load step record only on the first occurrence; for example, a second
     * onResume after returning from another screen records nothing, because resumeRecord is
     * already true.
     */
    private boolean resumeRecord;
    private boolean startRecord;
    private boolean focusRecord;
    private boolean dataLoadRecord;

    public BaseActivity() {
        pageLoadTask = MetricsSpeedMeterTask.createPageSpeedMeterTask(this);
    }

    /**
     * Its onChange runs on the main-looper handler passed in onCreate. Every change to the
     * external images table, not only a screenshot, starts a new ContentQueryTask, which does the
     * filtering.
     */
    public class ScreenShotContentObserver extends ContentObserver {
        public ScreenShotContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            new ContentQueryTask(BaseActivity.this).execute();
        }
    }

    /**
     * Reads the newest external image off the main thread and, back on the main thread, hands its
     * path on if it passes the age and keyword checks. The activity is held weakly so that a query
     * still running after the activity closes does not keep it alive; each step returns early once
     * the activity is gone.
     */
    public static class ContentQueryTask extends AsyncTask<Void, Void, String> {
        WeakReference<BaseActivity> weakReference;
        //projections
        private final String MEDIA_PROJECTIONS[] = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
        };

        // Path keywords that mark an image as a screenshot
        private final String SCREEN_SHOT_PATH_KEYWORDS[] = {
                "screenshot",
                "screen_shot",
                "screen-shot",
                "screen shot",
                "screencapture",
                "screen_capture",
                "screen-capture",
                "screen capture",
                "screencap",
                "screen_cap",
                "screen-cap",
                "screen cap",
                "截屏"
        };
        public ContentQueryTask(BaseActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        /**
         * Case-insensitive substring match. For example, "/DCIM/Screenshots/a.png" lowers to
         * "/dcim/screenshots/a.png", which contains "screenshot", so the method returns true. The
         * keywords are already lowercase, so only the path needs lowering.
         */
        private boolean checkScreenShot(String path) {
            path = path.toLowerCase();
            for (String keyword : SCREEN_SHOT_PATH_KEYWORDS) {
                if (path.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Runs on the main thread from onPostExecute. Visibility is checked here rather than in
         * doInBackground because the activity may have paused while the query ran.
         */
        private void handleMediaRowData(String data) {
            if (weakReference == null) {
                return;
            }
            BaseActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            if (checkScreenShot(data)) {
                if (activity.isVisible()) {
                    ComponentMgr.getEventDispatcher().afterScreenShot(activity, data);
                }
            }
        }

        @Override
        public String doInBackground(Void... params) {
            Cursor cursor = null;
            BaseActivity activity;
            try {
                // Uses seconds to match DATE_MODIFIED, which MediaStore stores in seconds since
                // the epoch.
                long currentTime = System.currentTimeMillis() / 1000;

                if (weakReference == null) {
                    return null;
                }
                activity = weakReference.get();
                if (activity == null) {
                    return null;
                }

                // Only the first row of the descending sort order, the most recently added image, is
                // read. There is no selection, so every external image is considered.
                cursor = activity.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MEDIA_PROJECTIONS, //projections
                        null,
                        null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " desc"
                );

                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    // The variable id holds the index of the DATA column, the file path, not a row
                    // id.
                    int id = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    int modifyColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                    // Worked example: with currentTime 1000 and modifyDate 996, the difference 4
                    // passes and the path is returned, while a modifyDate of 994 gives 6 and
                    // returns null. A modifyDate later than now gives a negative difference and
                    // also passes.
                    long modifyDate = cursor.getLong(modifyColumnIndex);
                    // Only images modified within the last 5 seconds count
                    if (currentTime - modifyDate > 5L) {
                        return null;
                    }
                    return cursor.getString(id);
                }
                return null;
            } catch (Exception e) {
                // Any exception is logged and the method falls through to return null, so
                // onPostExecute does nothing.
                LogUtils.e("BaseActivity", "handleURIError: "+e.getLocalizedMessage());
            } finally {
                // The finally block closes the cursor on every path, including the early returns
                // inside the try.
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Null or empty results, from any early return or failure, stop here.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            handleMediaRowData(s);
        }
    }


    // 通过这个方法添加的subscription，会在onDestroy的时候自动被取消掉
    public final void addSubscription(Subscription subscription) {
        // Created on the first add; if nothing is ever added it stays null, which onDestroy
        // checks.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Keeps the dialog instance so a later showProgressDialog reuses it; only onDestroy drops the
     * reference.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only press and release reach the dispatcher hook; moves and cancels skip it. An
        // exception thrown while dispatching to the view tree is logged and reported as unconsumed
        // (false) instead of propagating.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            ComponentMgr.getEventDispatcher().preDispatchTouchEventUpDown(this, ev);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 需要隐藏Loading界面的时候，调该方法
     */
    public void finishLoading() {
        // Needs loadingView to exist, and only initLoadingView (called by showLoading) creates it.
        loadingView.finishLoading();
    }

    /**
     * Subclasses override this to supply a page id; getPVCid returns the same value unless it is
     * overridden separately.
     */
    public String getCid() {
        return null;
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // The dispatcher gets the first chance to supply a delegate, and AppCompat's default is
        // used only if it returns null. The result is cached, so the choice is made once per
        // activity.
        if (mDelegate == null) {
            mDelegate = ComponentMgr.getEventDispatcher().getDelegate(this);
        }
        if (mDelegate == null) {
            mDelegate = super.getDelegate();
        }
        return mDelegate;
    }

    /**
     * Container view id used by showFragment; the default 0 must be overridden first, because
     * FragmentTransaction.replace rejects a container id of 0.
     */
    public int getContainerId() {
        return 0;
    }

    /**
     * Returns a BaseTheme value; WHITE switches initToolbar to the light styling.
     */
    public int getBaseTheme() {
        return 0;
    }

    public String getPVCid() {
        return getCid();
    }

    /**
     * Subclasses override this to supply event parameters; getPVPageEventParams falls back to it.
     */
    public Map getPageEventParams() {
        return null;
    }

    public Map getPVPageEventParams() {
        return getPageEventParams();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public String getToolbarTitle() {
        return "";
    }

    public TextView getmToolbarText() {
        return mToolbarText;
    }

    public boolean hasToolbar() {
        return hasToolbar;
    }

    /**
     * Subclasses set this to false before setContentView to get a plain content view without the
     * base layout and toolbar.
     */
    protected boolean hasToolbar = true;


    /**
     * Inflates the loading stub only once. findViewById must find R.id.loading_view, so this needs
     * a content view that contains the stub.
     */
    public void initLoadingView() {
        if (loadingView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.loading_view);
            loadingView = (LoadingView) stub.inflate();
        }
    }

    /**
     * Called by setContentView after setupToolbar, so mToolbar is usually already set and the
     * lookups only fill fields that are still null. The toolbar's own title is blanked, and the
     * visible text comes from getToolbarTitle in the separate title view.
     */
    public void initToolbar() {
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        if (mToolbarText == null) {
            // A failed lookup or cast leaves mToolbarText null, and every later use checks for
            // that.
            try {
                mToolbarText = (TextView) findViewById(R.id.toolbar_title);
            } catch (Exception e) {
            }
        }
        if (mToolbar != null) {
            mToolbar.setTitle("");
            mToolbar.setBackgroundColor(getResources().getColor(R.color.base_black_tinge));
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AopHelper.onViewClicked(v);
                    onToolbarNavUp();
                }
            });
        }
        if (mToolbarText != null) {
            mToolbarText.setText(getToolbarTitle());
        }
        // The white theme applies only when both the toolbar and the title view exist, and it
        // overrides the default background set above.
        if (BaseTheme.WHITE == getBaseTheme() && getToolbar() != null && getmToolbarText() != null) {
            getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.base_white));
            getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.base_black_heavy));
            getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.base_toolbar_back_black));
            getToolbar().setPadding(0, 0, 0, 0);
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void onBackPressed() {
        // If the framework's back handling throws, the error is logged and the activity is
        // finished instead.
        ComponentMgr.getEventDispatcher().preOnBackPressed(this);
        try {
            super.onBackPressed();
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Records the create step before anything else, including super.onCreate, so the measured
        // time starts as early as possible.
        pageLoadTask.recordStep(MetricsConstants.METRICS_PAGE_LOAD_CREATE);
        ComponentMgr.getEventDispatcher().preBaseActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach the activity for its
        // whole lifetime, including while paused.
        BusProvider.getInstance().register(this);
        getWindow().setBackgroundDrawable(null);

        // TransDialogActivity is skipped here and in onResume and onDestroy, so getCurrentActivity
        // keeps pointing at the last other activity that was set.
        if (!(this instanceof TransDialogActivity)) {
            ActivityPath.setCurrentActivity(this);
        }
        // The observer's callbacks run on the main thread; the observer is only registered later,
        // in onResume.
        scob = new ScreenShotContentObserver(new Handler(Looper.getMainLooper()));
        ComponentMgr.getEventDispatcher().afterBaseActivityCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ComponentMgr.getEventDispatcher().preBaseActivityDestory(this);
        // Posts a dismiss event keyed by this activity's hashCode before unregistering, so
        // subscribers matching that hash can react.
        BusProvider.getInstance().post(new DialogEvents.OnDismissEvent(this.hashCode()));
        BusProvider.getInstance().unregister(this);
        if (!(this instanceof TransDialogActivity)) {
            // Cleared only if this activity is still current, so a newer activity that has already
            // resumed is not erased.
            if (ActivityPath.getCurrentActivity() == this) {
                ActivityPath.setCurrentActivity(null);
            }
        }
        dismissProgressDialog();
        progressDialog = null;
        scob = null;
        // clear unsubscribes everything that was added but leaves the container usable, unlike
        // unsubscribe.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.clear();
        }
        super.onDestroy();

        ComponentMgr.getEventDispatcher().afterBaseActivityDestory(this);
    }

    @Override
    public void onPause() {
        ComponentMgr.getEventDispatcher().preBaseActivityPause(this);
        super.onPause();
        LogUtils.e(TAG, getClass().getSimpleName() + " onBaseActivityPause");
        isVisible = false;
        // Undoes the onResume registration, so no screenshot query starts while another screen is
        // in front.
        getContentResolver().unregisterContentObserver(scob);
        ComponentMgr.getEventDispatcher().afterBaseActivityPause(this);
    }

    @Override
    public void onResume() {
        if (!resumeRecord) {
            pageLoadTask.recordStep(MetricsConstants.METRICS_PAGE_LOAD_RESUME);
            resumeRecord = true;
        }
        ComponentMgr.getEventDispatcher().preBaseActivityResume(this);
        super.onResume();
        LogUtils.e(TAG, getClass().getSimpleName() + " onBaseActivityResume");
        isVisible = true;
        if (!(this instanceof TransDialogActivity)) {
            // Every resume, not just the first, appends this class name to ActivityPath and makes
            // this the current activity, so returning to a screen records it again.
            ActivityPath.add(getClass().getSimpleName());
            ActivityPath.setCurrentActivity(this);
        }
        // notifyForDescendants is false, so only changes reported on this exact URI trigger the
        // observer.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, scob);
        ComponentMgr.getEventDispatcher().afterBaseActivityResume(this);
    }

    @Override
    public void onStart() {
        if (!startRecord) {
            pageLoadTask.recordStep(MetricsConstants.METRICS_PAGE_LOAD_START);
            startRecord = true;
        }
        ComponentMgr.getEventDispatcher().preBaseActivityStart(this);
        super.onStart();
        EventLogger.onActivityStart(this);
        ComponentMgr.getEventDispatcher().afterBaseActivityStart(this);
    }

    @Override
    public void onStop() {
        ComponentMgr.getEventDispatcher().preBaseActivityStop(this);
        super.onStop();
        EventLogger.onActivityStop(this);
        ComponentMgr.getEventDispatcher().afterBaseActivityStop(this);
    }

    // 用于处理ToolBar上面一个"返回"按钮的回调。只有在ToolBar的情况下才会被调用。
    public void onToolbarNavUp() {
        onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ComponentMgr.getEventDispatcher().preOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // The focus step is recorded only when focus is gained, and only the first time.
        if (hasFocus && !focusRecord) {
            pageLoadTask.recordStep(MetricsConstants.METRICS_PAGE_LOAD_FOCUS);
            focusRecord = true;
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Exception | AssertionError e) {
            ComponentMgr.getEventDispatcher().registerReceiverErr(this.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Subclasses call this once their data is shown. It records the data-ready step and reports
     * the whole task, once per activity.
     */
    public void reportPageLoad() {
        if (!dataLoadRecord) {
            pageLoadTask.recordStep(MetricsConstants.METRICS_PAGE_LOAD_DATA_READY).report();
            dataLoadRecord = true;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent sends layout ids through setContentView(View), so the
        // toolbar wrapping applies to them too. The root's own layout attributes are not turned
        // into params, because there is no parent to generate them.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Mirrors the title onto the toolbar, although initToolbar blanks the toolbar title and
        // shows text in the separate title view.
        super.setTitle(title);
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    /**
     * Does nothing unless hasToolbar is true and the title view was found.
     */
    public void setToolbarTitle(String title) {
        if (hasToolbar()) {
            if (mToolbarText != null) {
                mToolbarText.setText(title);
            }
        }
    }

    /**
     * Same as the String overload, for styled text.
     */
    public void setToolbarTitle(CharSequence title) {
        if (hasToolbar()) {
            if (mToolbarText != null) {
                mToolbarText.setText(title);
            }
        }
    }

    /**
     * 初始化基本的布局框架
     */
    public void setupContentView(View layoutResID) {
        // Sets the base layout, then puts the given view in place of the container ViewStub at the
        // same child index, reusing the stub's layout params when present. If the base layout
        // fails, a toast is shown and the activity finishes.
        try {
            super.setContentView(R.layout.base_activity_base_layout);
        } catch (Exception e) {
            ToastUtil.show(this, R.string.base_load_failed, true);
            LogUtils.et(TAG, e);
            finish();
            return;
        }

        final ViewStub viewStub = (ViewStub) findViewById(R.id.container);
        ViewGroup parent = (ViewGroup) viewStub.getParent();
        int index = parent.indexOfChild(viewStub);
        // removeViewInLayout does not request a layout pass itself; the addView right after it
        // does.
        parent.removeViewInLayout(viewStub);
        ViewGroup.LayoutParams layoutParams = viewStub.getLayoutParams();
        if (layoutParams != null) {
            parent.addView(layoutResID, index, layoutParams);
        } else {
            parent.addView(layoutResID, index);
        }
    }

    @SuppressLint("RestrictedApi")
    public void setupToolbar() {
        // Inflates the toolbar layout into a stub of the base layout, so this must run after
        // setupContentView.
        ViewStubCompat viewStubCompat = (ViewStubCompat) findViewById(R.id.action_mode_bar_stub);
        viewStubCompat.setLayoutResource(R.layout.base_toolbar);
        mToolbar = (Toolbar) viewStubCompat.inflate();
        mToolbar.setNavigationContentDescription("fff");
        setSupportActionBar(mToolbar);
    }

    /**
     * Replaces whatever is in getContainerId with a new instance built from the class name.
     * Committing with state loss allowed means a call after onSaveInstanceState does not throw.
     * The fragment is returned before the commit has run.
     */
    public Fragment showFragment(Class fragment, Bundle args) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fm = Fragment.instantiate(this, fragment.getCanonicalName(), args);
        transaction.replace(getContainerId(), fm);
        transaction.commitAllowingStateLoss();
        return fm;
    }


    public void showFragment(Class fragment) {
        showFragment(fragment, null);
    }

    /**
     * loadingView加载提示语
     * @param message 提示语
     */
    public void showLoadMessage(String message) {
        // Needs loadingView to exist, as finishLoading does.
        loadingView.showText(message);
    }

    public void showLoading() {
        initLoadingView();
        loadingView.showLoading();
    }

    /**
     * Reuses one dialog per activity and updates its message and cancelability on each call. show
     * is skipped while the activity is finishing, and any exception from showing is dropped.
     */
    public void showProgressDialog(String msg, Boolean isCancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(isCancelable.booleanValue());
        // 0 is ProgressDialog.STYLE_SPINNER.
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(isCancelable.booleanValue());
        try {
            if (!isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like the two-argument form, but also sets a dismiss listener. The listener stays on the
     * reused dialog for later shows made through overloads that do not set one.
     */
    public void showProgressDialog(String msg, Boolean isCancelable, DialogInterface.OnDismissListener onDismissListener) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(isCancelable.booleanValue());
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(msg);
        progressDialog.setOnDismissListener(onDismissListener);
        try {
            if (!isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a dialog that cannot be cancelled.
     */
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, Boolean.FALSE);
    }

    @Override
    public void startActivity(Intent intent) {
        // Any failure, such as no activity matching the intent, is caught, and the call then does
        // nothing.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        // Returns null on failure, the same value the framework returns when no matching service
        // exists.
        try {
            return super.startService(service);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Unregistering a receiver that is not registered throws; here the failure is reported to
        // the dispatcher instead.
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception | AssertionError e) {
            ComponentMgr.getEventDispatcher().unregisterReceiverErr(this.getClass().getSimpleName());
        }
    }

    /**
     * Without a toolbar, the view becomes the content directly, with the same toast-and-finish
     * handling on failure. With a toolbar, the three steps must run in this order:
     * setupContentView installs the base layout, setupToolbar inflates into its stub, and
     * initToolbar styles the result.
     */
    @Override
    public void setContentView(View view) {
        if (!hasToolbar()) {
            try {
                super.setContentView(view);
            } catch (Exception e) {
                ToastUtil.show(this, R.string.base_load_failed, true);
                LogUtils.et(TAG, e);
                finish();
            }
        } else {
            setupContentView(view);
            setupToolbar();
            initToolbar();
        }
    }
}
