package com.meituan.msi.context;

import android.content.Intent;

/**
 * The result of an activity an API started for a result; onFail when it could not be started.
 */
public interface ActivityResultCallback2 {
    void onActivityResult(int requestCode, Intent data);

    void onFail();
}
