/*
 * Asks a remote binder service for an identifier string. It collects the app's package name and
 * the SHA-1 of its first signing certificate as lowercase hex, writes them with a third string
 * after the interface token, calls transaction 1 and returns the reply string.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import com.bumptech.glide.request.target.f;
import com.dianping.dataservice.mapi.utils.MapiUtils;

import java.security.MessageDigest;

/**
 * Sends the calling application's package name and signature hash to the
 * remote binder service and returns the string it replies with.
 */
public final class SignatureIdProvider extends Vulpecula
{
    public static final String DESCRIPTOR = f.c(f.j_2);

    @Override
    public final String requestOaid(IBinder binder)
            throws Exception
    {
        Context context;
        synchronized (ContextHolder.class) {
            context = ContextHolder.context;
        }
        String packageName = context.getPackageName();

        Signature[] signatures = MapiUtils.getSignatures(context, packageName);

        // sigHash stays null when there are no signatures or digesting fails, and the null is
        // still written to the parcel.
        String sigHash = null;
        if (signatures != null && signatures.length > 0) {
            byte[] sigBytes = signatures[0].toByteArray();
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                if (digest != null) {
                    byte[] digestBytes = digest.digest(sigBytes);
                    StringBuilder hexBuilder = new StringBuilder();
                    for (byte b : digestBytes) {
                        // OR-ing with 0x100 forces three hex digits, so substring(1, 3) always
                        // gives two; for example, byte 0x0A becomes "10a" and then "0a".
                        hexBuilder.append(Integer.toHexString((b & 0xFF) | 0x100)
                                .substring(1, 3));
                    }

                    sigHash = hexBuilder.toString();
                }
            } catch (Throwable e) {
            }
        }

        String extraValue = f.c(f.k);

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeString(sigHash);
            data.writeString(extraValue);

            binder.transact(1, data, reply, 0);
            // readException rethrows an exception reported by the remote side; the finally block
            // recycles both parcels in every case.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
