package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.YodaViewIds;
import com.meituan.android.yoda.config.verify.VerifyConfigProvider;
import com.meituan.android.yoda.data.RequestStore;
import com.meituan.android.yoda.data.VerifyData;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.retrofit.Error;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoErrorFragmentTest {
    private final List<Error> errors = new ArrayList<>();

    private final VerifyListener listener = new VerifyListener() {
        @Override
        public void onSuccess(String requestCode, String responseCode) {
        }

        @Override
        public void onError(String requestCode, Error error) {
            errors.add(error);
        }

        @Override
        public void onListSwitch(String verifyType) {
        }
    };

    @After
    public void clearStore() {
        RequestStore.clear();
    }

    @Test
    public void errorPageShowsMessageAndItsButtonEndsTheVerificationWithMinusOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InfoErrorFragment fragment = new InfoErrorFragment();
        fragment.requestCode = "rc7";
        fragment.verifyListener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "InfoErrorFragment").commitNow();

        View page = fragment.requireView();
        assertEquals("The verification information is not available.", ((TextView) ((android.view.ViewGroup) page).getChildAt(0)).getText().toString());
        page.findViewById(YodaViewIds.yoda_error_choose_other_type).performClick();

        assertEquals(1, errors.size());
        assertEquals(-1, errors.get(0).code);
        assertEquals("rc7", errors.get(0).requestCode);
    }

    @Test
    public void smsRequiredErrorOpensSmsOnlyWhenTheRequestsConfigIsEnabled() {
        InfoErrorFragment fragment = new InfoErrorFragment();
        fragment.requestCode = "rc8";
        fragment.verifyListener = listener;
        VerifyData data = new VerifyData();
        data.config = new VerifyConfigProvider() {
            @Override
            public boolean getEnabled() {
                return false;
            }

            @Override
            public int getType() {
                return 0;
            }

            @Override
            public int getRetryCount() {
                return 0;
            }
        };
        RequestStore.put("rc8", data);
        Error smsRequired = new Error(121117, "sms");
        smsRequired.requestCode = "rc8";
        fragment.getVerifyResultHandler().handleVerifyError("rc8", smsRequired);
        assertEquals("sms", errors.get(0).message);
    }
}
