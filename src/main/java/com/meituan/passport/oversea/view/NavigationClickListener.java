/*
 * Back-navigation click handler for the login pages. It pops the navigation stack of the
 * NavController found from the view given at construction, not from the clicked view, then sends a
 * page-specific analytics event chosen by the LoginPage value. The activity is held weakly, and
 * nothing happens once it is gone or finishing.
 */
package com.meituan.passport.oversea.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.oversea.login.LoginPage;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.lang.ref.WeakReference;

public final class NavigationClickListener implements View.OnClickListener {

    public final WeakReference<FragmentActivity> activityRef;
    /**
     * Only its ordinal is used, to pick the analytics event in onClick; a null value would throw
     * there.
     */
    public final LoginPage loginType;
    public final View view;

    public NavigationClickListener(final FragmentActivity activity, final LoginPage loginPage, @NonNull View view) {
        this.activityRef = new WeakReference<>(activity);
        this.loginType = loginPage;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.trackClick(v);
        final FragmentActivity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && !activity.isFinishing()) {
            NavControllerLookup.findNavController(view).navigateUp();
            int type = AnalyticsReporter.getInstance().getPageType();
            // page-specific reporting, keyed by the page's position in LoginPage
            switch (loginType.ordinal()) {
                case 2:
                    AnalyticsReporter.getInstance().trackAgreementClick(activity);
                    break;
                case 3:
                    AnalyticsReporter.getInstance().trackPageAction(activity, type, false);
                    break;
                case 4:
                    AnalyticsReporter.getInstance().trackLoginClick(activity);
                    break;
                case 5:
                case 9:
                    AnalyticsReporter.getInstance().trackPageTap(activity, type);
                    break;
                case 7:
                    String source = AnalyticsReporter.getInstance().getSource();
                    AnalyticsReporter.getInstance().trackSource(activity, source);
                    break;
                case 8:
                    AnalyticsReporter.getInstance().trackClick(type, AnalyticsReporter.getInstance().isSelected());
                    break;
                default:
                    break;
            }
        }
    }
}
