package com.sankuai.android.diagnostics.library.i18n;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import com.sankuai.android.diagnostics.library.i18n.module.DiagnoseResultModel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The diagnoser's tool check, as the Mach diagnose module asks for it: each of the six network
 * stacks requests the image host, and the result comes back as one numbered detail a stack.
 */
@RunWith(RobolectricTestRunner.class)
public class I18nDiagnoserTest {

    @Test
    public void toolCheckAnswersOneDetailForEachNetworkStack() throws Exception {
        final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        I18nDiagnoser.getInstance().checkTools(RuntimeEnvironment.getApplication(), new DiagnoseCallback() {
            @Override
            public void onSuccess(DiagnoseResultModel resultModel) {
                answers.add(resultModel);
            }

            @Override
            public void onFailure(int errorCode) {
                answers.add(errorCode);
            }
        });
        Object answer = null;
        for (int i = 0; answer == null && i < 300; i++) {
            ShadowLooper.idleMainLooper();
            answer = answers.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(answer);
        // One detail a stack, numbered as the parser reads them; no host answers here.
        String json = new Gson().toJson(answer);
        for (int stack = 1; stack <= 6; stack++) {
            assertTrue(json, json.contains("\"key\":\"" + stack + "\""));
        }
    }
}
