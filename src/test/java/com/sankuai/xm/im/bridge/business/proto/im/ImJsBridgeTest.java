package com.sankuai.xm.im.bridge.business.proto.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.network.setting.NetworkEnv;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * dxsdk.addDownload keeps a download inside the IM media folder: a url whose file name climbs out of it (an encoded
 * "../") is refused with 10009 and nothing is written; a download queued inside it is answered with success.
 */
@RunWith(RobolectricTestRunner.class)
public class ImJsBridgeTest {

    @Test
    public void downloadNamedOutsideTheMediaFolderIsRefused() throws Exception {
        assertEquals(10009, addDownload("http://127.0.0.1:1/a/..%2F..%2Fescaped.jpg"));
        File media = new File(IMClient.getInstance().getMediaFolder(4));
        assertFalse(new File(media.getParentFile().getParentFile(), "escaped.jpg").exists());
    }

    @Test
    public void queuedDownloadIsAnswered() throws Exception {
        assertEquals(200, addDownload("http://127.0.0.1:1/a/photo.jpg"));
    }

    /** The code dxsdk.addDownload answers for an image download of url: 200 for success, else the error code. */
    private static int addDownload(String url) throws Exception {
        IMClient.getInstance().init(RuntimeEnvironment.getApplication(), (short) 1, "1", NetworkEnv.ENV_RELEASE, 1001, (short) -1);
        int[] code = {0};
        TargetHolder responder = new TargetHolder() {
            @Override
            public void onSuccess(JSONObject data) {
                code[0] = 200;
            }

            @Override
            public void onError(int errorCode, String message) {
                code[0] = errorCode;
            }
        };
        ImJsBridge.addDownload(responder, new JSONObject().put("url", url).put("downloadType", 4));
        return code[0];
    }
}
