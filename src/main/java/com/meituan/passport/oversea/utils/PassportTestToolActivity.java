/*
 * Debug screen for exercising passport features. onCreate inflates the test layout, looks up each
 * control, and attaches one listener object per control. Each listener holds this activity and,
 * where needed, a shared UserCenter. Listeners reach back into the public view fields and
 * cipStorage, so those fields must be assigned before any listener can fire. The environment
 * switch is restored from the channel_passport_test storage before its listener is attached.
 */
package com.meituan.passport.oversea.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.R;
import com.meituan.passport.oversea.library.ViewIds;

public class PassportTestToolActivity extends AppCompatActivity {

    public static String testToolTag = "";

    public Switch switchEnv, showThirdSwitch;
    public Button defaultFromKeyButton;
    public EditText defaultFromKeyEdit;

    public View loginView, positiveLogoutView, negativeLogoutView, view40x, getUserInfoView, forceRefreshLayout, thirdSwitchLayout, userTypeSwitchLayout;
    public Switch privacySwitch;
    /**
     * Opened in onCreate; EnvSwitchListener writes switch_env into it on each toggle.
     */
    public CipStorage cipStorage;
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views pick it up.
        setTheme(R.style.PassportTheme);
        setContentView(PassportLayoutIds.passport_activity_test_tool);

        switchEnv = findViewById(ViewIds.sw_test);
        loginView = findViewById(ViewIds.tv_passport_login);
        positiveLogoutView = findViewById(ViewIds.tv_passport_positive_logout);
        negativeLogoutView = findViewById(ViewIds.tv_passport_negative_logout);
        view40x = findViewById(ViewIds.tv_passport_40x);
        getUserInfoView = findViewById(ViewIds.tv_passport_get_user_info);
        forceRefreshLayout = findViewById(ViewIds.ll_passport_force_refresh_user_info);
        showThirdSwitch = findViewById(ViewIds.tv_passport_show_third_switch);
        thirdSwitchLayout = findViewById(ViewIds.ll_passport_third_switch);
        // Must be opened before the switch state is read below and before EnvSwitchListener can
        // write to it.
        cipStorage = CipStorage.instance(this, "channel_passport_test");
        userTypeSwitchLayout = findViewById(ViewIds.ll_passport_user_type_switch);
        defaultFromKeyEdit = findViewById(ViewIds.et_passport_help_default_from_key);
        privacySwitch = findViewById(ViewIds.tv_passport_privacy_switch);
        defaultFromKeyButton = findViewById(ViewIds.btn_passport_help_default_from_key);


        ImageView back = findViewById(ViewIds.img_back);
        back.setOnClickListener(new BackClickListener(this));

        // The stored state is applied before the listener is attached, so restoring it does not
        // call PassportUrls.setEnvMode; only a later user toggle does.
        switchEnv.setChecked(cipStorage.getBoolean("switch_env", false));
        switchEnv.setOnCheckedChangeListener(new EnvSwitchListener(this));

        // One UserCenter instance is shared by the login, both logout, 40x and user info
        // listeners.
        UserCenter userCenter = UserCenter.getInstance(this);
        loginView.setOnClickListener(new LoginClickListener(this, userCenter));
        positiveLogoutView.setOnClickListener(new LogoutClickListener(this, userCenter));
        negativeLogoutView.setOnClickListener(new NegativeLogoutClickListener(this, userCenter));
        view40x.setOnClickListener(new LogoutDialogClickListener(this, userCenter));
        getUserInfoView.setOnClickListener(new UserInfoRequestClickListener(this, userCenter));
        // Each remaining listener receives only this activity and reads what it needs from the
        // activity's public fields.
        forceRefreshLayout.setOnClickListener(new ForceRefreshUserClickListener(this));
        showThirdSwitch.setOnCheckedChangeListener(new PasswordToggleListener(this));
        privacySwitch.setOnCheckedChangeListener(new TestToolCheckedListener(this));
        thirdSwitchLayout.setOnClickListener(new TestToolDialogClickListener(this));
        userTypeSwitchLayout.setOnClickListener(new TestToolClickListener(this));
        defaultFromKeyButton.setOnClickListener(new TestToolInputClickListener(this));
    }
}
