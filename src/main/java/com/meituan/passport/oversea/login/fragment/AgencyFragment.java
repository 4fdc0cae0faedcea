/*
 * Fragment that only inflates the agency layout; it loads no data and binds no views, so the
 * layout is shown exactly as inflated.
 */
package com.meituan.passport.oversea.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.oversea.library.PassportLayoutIds;

public class AgencyFragment extends BasePassportFragment {

    @Override
    public final int getLayoutId() {
        return PassportLayoutIds.passport_login_fragment_agency;
    }

    @Override
    public final void initData(final Bundle savedInstanceState) {

    }

    @Override
    public final void initViews(final View rootView, final Bundle savedInstanceState) {

    }
}
