/*
 * Carries the new file-name prefix for an UPDATE_FILE request; isValid rejects a null or empty
 * name.
 */
package com.meituan.banma.storage;

import android.text.TextUtils;

class UpdateFileAction {
    String fileName;

    public UpdateFileAction() {
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(fileName);
    }
}
