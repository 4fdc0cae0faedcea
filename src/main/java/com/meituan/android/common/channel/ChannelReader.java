package com.meituan.android.common.channel;

import android.content.Context;

import com.meituan.android.walle.ApkUtil;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Reads the channel entries that packaging writes into the APK signing block (id 0x71777777, a JSON
 * object such as {"channel":"play","buildNum":"12"}). Null when the APK carries none.
 */
public final class ChannelReader {

    public static final int CHANNEL_BLOCK_ID = 0x71777777;

    private ChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannelInfo(context, "channel");
    }

    public static String getChannelInfo(Context context, String key) {
        JSONObject info = readInfo(context);
        return info == null ? null : info.optString(key, null);
    }

    private static JSONObject readInfo(Context context) {
        if (context == null || context.getApplicationInfo() == null || context.getApplicationInfo().sourceDir == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r");
             FileChannel channel = file.getChannel()) {
            Map<Integer, ByteBuffer> values = ApkUtil.findIdValues(ApkUtil.findApkSigningBlock(channel).getFirst());
            ByteBuffer buffer = values.get(CHANNEL_BLOCK_ID);
            if (buffer == null) {
                return null;
            }
            int offset = buffer.arrayOffset();
            byte[] bytes = Arrays.copyOfRange(buffer.array(), offset + buffer.position(), offset + buffer.limit());
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
