/*
 * Static helpers for the load-balancer code: AES decryption, combining and testing type bit flags
 * from NvTypeMappings, and URL and string checks.
 */
package com.dianping.nvlbservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LbUtils {
    public static byte[] decryptAes(byte[] data, byte[] key, byte[] iv) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        // NoPadding means data must be a whole number of 16-byte blocks or doFinal throws; padding
        // is stripped below as trailing zero bytes instead.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(data);
        int length = decrypted.length;
        int zeros = 0;
        // For example, a 32-byte result ending in five zero bytes is cut to 27 bytes, and an
        // all-zero result becomes empty.
        for (int index = length - 1; index >= 0 && decrypted[index] == 0; index--) {
            zeros++;
        }
        if (zeros > 0) {
            int trimmedLength = decrypted.length - zeros;
            byte[] trimmed = new byte[trimmedLength];
            System.arraycopy(decrypted, 0, trimmed, 0, trimmedLength);
            decrypted = trimmed;
        }
        return decrypted;
    }

    public static int combineFlags(int... types) {
        if (types == null) {
            return 0;
        }
        int flags = 0;
        // Types 1 and 3 give 1 | 4 = 5; a type outside 1 to 5 makes typeToBitFlag throw.
        for (int type : types) {
            flags |= NvTypeMappings.typeToBitFlag(type);
        }
        return flags;
    }

    public static String getHostAndPath(String urlString) {
        try {
            URL url = new URL(urlString);
            return url.getHost() + url.getPath();
        } catch (MalformedURLException unused) {
            return "";
        }
    }

    public static ArrayList filterByFlags(int type, Collection collection) {
        // Returns null, not an empty list, for type 0 or a null collection. An unknown type only
        // throws once an entry is checked, so an empty collection still gives an empty list.
        if (type == 0 || collection == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (IpEntry entry : (Collection<IpEntry>) collection) {
            if ((entry.getFlags() & NvTypeMappings.typeToBitFlag(type)) != 0) {
                arrayList.add(entry);
            }
        }
        return arrayList;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
