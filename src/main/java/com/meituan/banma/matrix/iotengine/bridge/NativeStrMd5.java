/*
 * Hashes a non-empty string with MD5 for _strMd5 and returns the digest as text. The text is
 * lowercase when the second argument is 1; otherwise ByteUtils.byteToString formats it.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.ByteUtils;

public class NativeStrMd5 extends JavaInterface {
    @Override
    public String name() {
        return "_strMd5";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        if (args == null || args.length != 2) {
            return false;
        }
        if (args[0] instanceof String) {
            String text = (String) args[0];
            if (!TextUtils.isEmpty(text) && (args[1] instanceof Number)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        String text = (String) args[0];
        Number number = (Number) args[1];
        // getBytes() uses the default charset, which is UTF-8 on Android, so the digest covers the
        // UTF-8 bytes of the text.
        byte[] md5 = ByteUtils.getMd5(text.getBytes());
        if (number.intValue() == 1) {
            return ByteUtils.byteToStringLower(md5);
        }
        return ByteUtils.byteToString(md5);
    }

    @Override
    public Object defaultResult() {
        return "";
    }
}
