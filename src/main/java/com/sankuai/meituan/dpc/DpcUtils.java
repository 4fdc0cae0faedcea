/*
 * Static helpers used across the package: an MWS authorization header signed with HMAC-SHA1, a
 * per-thread timestamp formatter, a lookup of the last tracked activity, and a whole-file reader.
 * Only the formatter keeps state, one instance per thread. The signing and file-reading helpers
 * catch every exception and return an empty signature or an empty array instead of throwing.
 */
package com.sankuai.meituan.dpc;

import android.app.Activity;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.sankuai.common.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DpcUtils {

    // Signs "POST <objectStorageKey>\n<accessKey>" with HMAC-SHA1 for an MWS authorization header.
    public static String buildMwsAuthorization(String accessKey, String objectStorageKey) {
        // The string to sign is the method and object key joined by a space, then a newline and
        // the access key; for example, key "a/b" and access key "k" give "POST a/b\nk".
        String signature = "POST" + " " + objectStorageKey + "\n" + accessKey;
        String keySignature = "";
        try {
            byte[] keyBytes = "YOUR_MWS_SECRET_KEY".getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            // NO_WRAP keeps the Base64 signature on a single line so it can go in a header value.
            // If any step in this block throws, keySignature stays empty and the header ends with
            // a bare colon.
            keySignature = Base64.encodeToString(mac.doFinal(signature.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return "MWS " + "YOUR_MWS_CLIENT_ID" + ":" + keySignature;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created lazily on
     * its first get().
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal(){
        @Override
        public Object initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    public static String currentTimeString() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = (SimpleDateFormat) dateFormatHolder.get();
        return sdf.format(calendar.getTime());
    }

    // Returns the last activity of the tracked set, or null when none is tracked.
    @Nullable
    public static Activity getTopActivity() {
        Set<Activity> activities = DpcManager.activities;
        int size = activities.size();
        if (size == 0)
            return null;
        // Walks the iterator up to index size - 1 and returns that element. With three activities,
        // indices 0 and 1 are skipped and the third is returned. Which activity counts as last
        // depends on the set's iteration order.
        Iterator<Activity> it = activities.iterator();
        Activity top = null;
        int index = 0;
        while(it.hasNext()){
            if(index == size - 1) {
                return it.next();
            }
            top = it.next();
            index++;
        }
        return top;
    }


    public static byte[] readFileBytes(String path) {
        byte[] bytes = new byte[0];
        File file;
        file = new File(path);
        FileInputStream fis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Copies the file in 1024-byte chunks until read returns -1 at end of file.
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // The result is assigned only after the whole file has been read. Any exception, such
            // as a missing file, therefore yields the initial empty array and never partial data.
            bytes = baos.toByteArray();
        } catch (Exception ignored) {
        } finally {
            IOUtils.close(fis);
            IOUtils.close(baos);
        }
        return bytes;
    }
}
