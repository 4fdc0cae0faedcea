/*
 * Turns a WifiSsid's toString form into text. A quoted form goes through
 * ArithmeticAndTextSteps.cutEnds(1, 1, ...). Anything else is parsed as hex and decoded as UTF-8,
 * giving null when the conversion throws.
 */
package com.alvotia.internal;

import android.net.wifi.WifiSsid;

import androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/**
 * Wi-Fi SSID 解码工具
 *
 * 编码规则：
 * - 带引号的字符串：去除首尾引号
 * - 其他：按十六进制转换为字节数组后解码为字符串，失败时返回 null
 */
public final class WifiSsidDecoder {

    public static final String decode(WifiSsid ssid) {
        String rawSsid = ssid.toString();
        String result = null;

        // 检查是否以双引号开头和结尾（普通SSID格式）
        boolean startsWithQuote = rawSsid.startsWith("\"");
        boolean endsWithQuote = rawSsid.endsWith("\"");

        // A lone " satisfies both tests, so a one-character string takes the quoted branch.
        if (startsWithQuote && endsWithQuote) {
            result = ArithmeticAndTextSteps.cutEnds(1, 1, rawSsid);
        } else {
            try {
                byte[] hexToBytes = HexCodec.hexToBytes(rawSsid);
                Charset utf8 = Charsets.UTF_8;
                // Malformed UTF-8 does not throw; bad sequences become replacement characters, so
                // only a failure in hexToBytes leads to null.
                result = new String(hexToBytes, utf8);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }
}
