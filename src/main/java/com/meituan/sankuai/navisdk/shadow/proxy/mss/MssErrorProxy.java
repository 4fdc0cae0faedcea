package com.meituan.sankuai.navisdk.shadow.proxy.mss;

import androidx.annotation.Keep;

import com.meituan.android.mss.net.error.a_2;
import com.meituan.android.mss.net.error.b;
import com.meituan.android.mss.net.error.c;

@Keep
public class MssErrorProxy {
    private final b mMssError;

    public MssErrorProxy(a_2 clientException,
                         c serviceException) {
        mMssError = new b(clientException, serviceException);
    }

    public MssErrorProxy(b mssError) {
        this.mMssError = mssError;
    }

    /**
     * Client error takes precedence: when both are set, only the client one is reported, and with
     * neither the text is "unknown error".
     */
    @Override
    public String toString() {
        if (mMssError.a != null) {
            return "client error:" + mMssError.a;
        } else if (mMssError.b != null) {
            return "server error:" + mMssError.b.c();
        } else {
            return "unknown error";
        }
    }
}
