/*
 * Shell activity that shows a BaseDialogFragment subclass above the caller. show puts the
 * fragment's class name and an optional argument bundle into the intent. onCreate instantiates
 * that class by name with those arguments, registers itself as the dismiss listener, and shows the
 * fragment through the support fragment manager. The activity finishes at once if the name is
 * empty, instantiation fails, or the result is not a BaseDialogFragment. It also finishes, without
 * animation, when the fragment reports dismissal.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.BaseActivity;

/**
 * 跳转Activity的壳Activity，用于实现自定义DialogFragment的传递
 */
public class TransDialogFragmentActivity extends BaseActivity implements BaseDialogFragment.OnDismissListener {
    private static final String TAG = "TransDialogFragmentActivity";

    /**
     * 使用用于定义 Fragment Klass 的 Key
     */
    private static final String KEY_FRAGMENT_NAME = "key_fragment_name";

    /**
     * 用于定义 Fragment 参数的 Key
     */
    private static final String KEY_ARGS = "key_args";

    public static void show(@NonNull Activity fromActivity,
                            @NonNull Class<? extends BaseDialogFragment> fragmentClass,
                            @Nullable Bundle args) {

        Intent intent = new Intent(fromActivity, TransDialogFragmentActivity.class);
        intent.putExtra(KEY_FRAGMENT_NAME, fragmentClass.getName());
        // args may be null; getBundleExtra then returns null and instantiate receives null
        // arguments.
        intent.putExtra(KEY_ARGS, args);

        fromActivity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            String fragmentName = getIntent().getStringExtra(KEY_FRAGMENT_NAME);

            if (TextUtils.isEmpty(fragmentName)) {
                finish();
                return;
            }

            Bundle args = getIntent().getBundleExtra(KEY_ARGS);
            Fragment fragment = null;
            try {
                // instantiate creates the class by reflection through its public no-argument
                // constructor. A failure is caught and logged, leaving fragment null.
                fragment = Fragment.instantiate(this, fragmentName, args);
            } catch (Fragment.InstantiationException e) {
                LogUtils.et(TAG, e);
            }

            // The instanceof check rejects fragments of other types as well as a null result.
            if (fragment == null || !(fragment instanceof BaseDialogFragment)) {
                LogUtils.d(TAG, "Fragment.instantiate error");
                finish();
                return;
            }

            BaseDialogFragment dialogFragment = (BaseDialogFragment) fragment;
            // The listener is registered before show so that dismissing the fragment finishes this
            // shell activity.
            dialogFragment.setOnDismissListener(this);

            // The class name doubles as the fragment tag.
            dialogFragment.show(getSupportFragmentManager(), fragmentName);
            return;
        } else {
            finish();
            return;
        }
    }

    @Override
    public void onDismiss() {
        LogUtils.d(TAG, "onDismiss");
        finish();
    }
}
