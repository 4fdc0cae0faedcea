package com.meituan.passport;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.oversea.login.LoginFragmentNavigator;
import com.meituan.passport.oversea.utils.KeyboardUtil;
import com.meituan.passport.oversea.view.HelpClickListener;
import com.sankuai.meituan.navigation.NavController;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.sailor.R;

/**
 * The native sign-in host: the login pages of the login graph (pre-check first) are shown in its
 * fragment container, found by the pages through NavControllerLookup; a touch outside an input
 * hides the keyboard.
 */
public class UserLoginActivity extends FragmentActivity {
    public NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_user_login);
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.help_button).setOnClickListener(new HelpClickListener(this));
        View container = findViewById(R.id.fragment_container);
        navController = new NavController(this);
        navController.navigatorProvider.addNavigator(new LoginFragmentNavigator(this, R.id.fragment_container));
        NavControllerLookup.setNavController(container, navController);
        if (savedInstanceState == null) {
            navController.setGraph(R.xml.passport_login_graph);
        }
    }

    @Override
    public void onBackPressed() {
        // The first page closes the sign-in; the others go back one page.
        if (!navController.popBackStack()) {
            UserCenter.getInstance(this).loginCancel();
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && KeyboardUtil.isTouchOutsideEditText(getCurrentFocus(), ev)) {
            KeyboardUtil.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
