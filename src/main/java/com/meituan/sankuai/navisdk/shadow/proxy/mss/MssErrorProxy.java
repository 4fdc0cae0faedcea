/*
 * Wraps an MSS upload error and gives it a short text form; it can be built from a client and
 * server exception pair or taken over from an existing MssError, and toString reports whichever
 * part is set.
 */
package com.meituan.sankuai.navisdk.shadow.proxy.mss;

import androidx.annotation.Keep;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;

@Keep
public class MssErrorProxy {
    private final MssError mMssError;

    public MssErrorProxy(ClientException clientException,
                         ServiceException serviceException) {
        mMssError = new MssError(clientException, serviceException);
    }

    public MssErrorProxy(MssError mssError) {
        this.mMssError = mssError;
    }

    @Override
    public String toString() {
        // The client error is checked first, so when both are set only the client error appears; a
        // server error is shown by its code alone.
        if (mMssError.clientError != null) {
            return "client error:" + mMssError.clientError;
        } else if (mMssError.serverError != null) {
            return "server error:" + mMssError.serverError.getCode();
        } else {
            return "unknown error";
        }
    }
}
