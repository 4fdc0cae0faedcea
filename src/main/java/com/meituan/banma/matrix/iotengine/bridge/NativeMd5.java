/*
 * Returns the MD5 digest of a byte array or string as text through ByteUtils, for md5.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.ByteUtils;

public class NativeMd5 extends JavaInterface {
    @Override
    public String name() {
        return "md5";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        if (args == null || args.length != 1) {
            return false;
        }
        // Exactly one argument is accepted, either a non-empty byte array or a non-empty string.
        // An empty array, an empty string or a number is rejected.
        boolean valid = (args[0] instanceof byte[]) && ((byte[]) args[0]).length > 0;
        if ((args[0] instanceof String) && !TextUtils.isEmpty((String) args[0])) {
            valid = true;
        }
        return valid;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        return ByteUtils.byteToString(ByteUtils.getMd5(args[0] instanceof byte[] ? (byte[]) args[0] : ByteUtils.stringToBytes((String) args[0])));
    }

    @Override
    public Object defaultResult() {
        return "";
    }
}
