package com.meituan.passport.oversea.view;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The verify-code page's input hands on the code once its four boxes are filled, and takes no more. */
@RunWith(RobolectricTestRunner.class)
public class PassportVerificationInputViewTest {

    @Test
    public void aCompleteCodeReachesTheListener() {
        PassportVerificationInputView input = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(PassportLayoutIds.passport_login_fragment_base_verify_code, null)
                .findViewById(ViewIds.verification_input_view);
        List<String> codes = new ArrayList<>();
        input.setInputListener(codes::add);
        input.setText("123");
        assertEquals(0, codes.size());
        input.setText("123456");
        assertEquals("1234", input.getText().toString());
        assertEquals(List.of("1234"), codes);
    }
}
