package com.dianping.nvlbservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LbUtils {
    public static byte[] decryptAes(byte[] bArr, byte[] bArr2, byte[] bArr3) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/NoPadding");
        // Mode 2 is decryption. With NoPadding the input length must be a multiple of 16, or
        // doFinal throws.
        instance.init(2, secretKeySpec, new IvParameterSpec(bArr3));
        byte[] doFinal = instance.doFinal(bArr);
        int length = doFinal.length;
        int i = 0;
        // All trailing zero bytes are stripped: 16 bytes ending in three zeros give 13, and all
        // zeros give an empty array.
        for (int i2 = length - 1; i2 >= 0 && doFinal[i2] == 0; i2--) {
            i++;
        }
        if (i > 0) {
            int length2 = doFinal.length - i;
            byte[] bArr4 = new byte[length2];
            System.arraycopy(doFinal, 0, bArr4, 0, length2);
            doFinal = bArr4;
        }
        return doFinal;
    }

    /**
     * Null gives 0. Types 1 and 3 give 1 | 4 = 5. A type outside 1..5 throws.
     */
    public static int combineFlags(int... iArr) {
        if (iArr == null) {
            return 0;
        }
        int i = 0;
        for (int i2 : iArr) {
            i |= NvTypeMappings.typeToBitFlag(i2);
        }
        return i;
    }

    /**
     * Keeps only host and path. Port, query and fragment are dropped, and unparseable input gives
     * "".
     */
    public static String getHostAndPath(String str) {
        try {
            URL url = new URL(str);
            return url.getHost() + url.getPath();
        } catch (MalformedURLException unused) {
            return "";
        }
    }

    /**
     * Returns null, not an empty list, for type 0 or a null collection. Elements must be IpEntry.
     */
    public static ArrayList filterByFlags(int i, Collection collection) {
        if (i == 0 || collection == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (IpEntry entry : (Collection<IpEntry>) collection) {
            if ((entry.getFlags() & NvTypeMappings.typeToBitFlag(i)) != 0) {
                arrayList.add(entry);
            }
        }
        return arrayList;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
