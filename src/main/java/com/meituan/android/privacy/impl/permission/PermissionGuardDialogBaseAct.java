/*
 * Base activity for a permission-guard dialog: onCreate inflates a fixed layout, binds its views,
 * lets the subclass fill them through setupContent, and animates the dialog and its background in.
 * The refuse, agree and select views all route their clicks to onClick, and the back key is
 * consumed, so the dialog closes only from code. Closing is split between two methods.
 * finishWithResult reports the outcome to permissionCallback. hideWithAnimation plays the exit
 * animations and can finish the activity once the background fade ends. finish itself suppresses
 * the system transition.
 */
package com.meituan.android.privacy.impl.permission;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.system.impl.AnimIds;
import com.meituan.android.privacy.system.impl.LayoutIds;
import com.meituan.android.privacy.system.impl.ViewIds;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public abstract class PermissionGuardDialogBaseAct extends Activity implements View.OnClickListener {
    public com.meituan.android.privacy.interfaces.def.permission.PermissionRequestQueue permissionCallback;
    /**
     * Used by PermissionGuardDialogTask as the key into PermissionStateManager's permission-guard
     * state.
     */
    public String permissionGuardKey;
    public com.meituan.android.privacy.interfaces.def.permission.AbstractPermission permissionItem;
    public PermissionGuard permissionGuard;
    /**
     * Counterpart key for the app-guard state, read by AppGuardPermissionTask.
     */
    public String appGuardKey;
    public long startTime;
    public TextView buNameTv = null;
    public TextView permissionDescTv = null;
    public TextView useDescTv = null;
    public ImageView selectIv = null;
    public LinearLayout bottomLayout = null;
    public FrameLayout parentLayout = null;

    @UiThread
    public final void finishWithResult(int requestCode, boolean parentDirectly) {
        // The request code is always reported together with -1. With parentDirectly false the
        // activity stays open until something else finishes it, such as hideWithAnimation(true).
        this.permissionCallback.onResult(requestCode, -1);
        if (parentDirectly) {
            finish();
        }
    }

    public final void hideWithAnimation(final boolean finishActivity) {
        // Does nothing until onCreate has bound both layouts.
        if (this.bottomLayout == null || this.parentLayout == null) {
            return;
        }
        if (finishActivity) {
            // Only the finishing path fades the background, and the activity finishes when that
            // fade ends rather than when the dialog animation ends.
            Animation bgCloseAnimation = AnimationUtils.loadAnimation(this, AnimIds.permission_activity_bg_hide);
            bgCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    if (finishActivity) {
                        PermissionGuardDialogBaseAct.this.finish();
                    }
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }
            });
            this.parentLayout.startAnimation(bgCloseAnimation);
        }
        // The dialog exit animation runs in both cases; setting the dialog GONE at its end keeps
        // it from snapping back into view once the animation is over.
        Animation dialogCloseAnimation = AnimationUtils.loadAnimation(this, AnimIds.permission_dialog_hide);
        dialogCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                if (PermissionGuardDialogBaseAct.this.bottomLayout != null) {
                    PermissionGuardDialogBaseAct.this.bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
        this.bottomLayout.startAnimation(dialogCloseAnimation);
    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0, 0 disables the system exit transition, since hideWithAnimation has already
        // animated the views out.
        overridePendingTransition(0, 0);
    }

    /**
     * Called from onCreate after every view field is bound and before the open animations, so a
     * subclass can fill the text views and set permissionGuard, which is checked right after the
     * call.
     */
    public abstract void setupContent();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests portrait on every API level except 26, where a non-opaque activity fixing
        // its orientation can throw.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(LayoutIds.activity_permission_guard);
        this.bottomLayout = (LinearLayout) findViewById(ViewIds.bottom_layout);
        // Both layouts keep their size but stay hidden until the open
        // animations run.
        this.bottomLayout.setVisibility(View.INVISIBLE);
        this.parentLayout = (FrameLayout) findViewById(ViewIds.parent_layout);
        this.parentLayout.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(ViewIds.refuse_tv)).setOnClickListener(this);
        ((TextView) findViewById(ViewIds.agree_tv)).setOnClickListener(this);
        this.buNameTv = (TextView) findViewById(ViewIds.bu_name_tv);
        this.permissionDescTv = (TextView) findViewById(ViewIds.permission_desc_tv);
        this.useDescTv = (TextView) findViewById(ViewIds.use_desc_tv);
        ImageView logoIv = (ImageView) findViewById(ViewIds.logo_iv);
        ((RelativeLayout) findViewById(ViewIds.select_layout)).setOnClickListener(this);
        this.selectIv = (ImageView) findViewById(ViewIds.select_iv);
        setupContent();
        if (this.permissionGuard != null) {
            this.permissionGuard.getInitConfig();
        }
        if (this.bottomLayout != null && this.parentLayout != null) {
            // The dialog and background open animations start together, each with a listener bound
            // to the layout it animates.
            Animation dialogOpenAnimation = AnimationUtils.loadAnimation(this, AnimIds.permission_dialog_show);
            dialogOpenAnimation.setAnimationListener(new LayoutShowListener(this.bottomLayout));
            this.bottomLayout.startAnimation(dialogOpenAnimation);
            Animation bgOpenAnimation = AnimationUtils.loadAnimation(this, AnimIds.permission_activity_bg_show);
            bgOpenAnimation.setAnimationListener(new LayoutShowListener(this.parentLayout));
            this.parentLayout.startAnimation(bgOpenAnimation);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the back key
        if (keyCode == 4) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to AopHelper; the refuse, agree and select views registered in
        // onCreate all arrive here.
        AopHelper.onViewClicked(v);
    }
}
