/*
 * Builds the signed parameter map for a request. It collects client fields and a timestamp, then
 * computes an HMAC whose key is derived from the payload. The MAC covers the payload, the
 * concatenated client fields, and bytes sampled from those fields. The result is a ten-entry map:
 * the hex signature, two fixed version strings, and the seven client fields.
 */
package com.alvotia.internal;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class RequestParamsBuilder {

    public final DeviceSnapshotCollector infoProvider;
    public final Clock clock;

    public RequestParamsBuilder(Clock clock, DeviceSnapshotCollector infoProvider) {
        this.clock = clock;
        this.infoProvider = infoProvider;
    }

    /**
     * Builds the request parameters, including a signature over the payload
     * and the client fields.
     *
     * @param payloadBytes The payload bytes to sign
     * @return A map of all parameters including the signature field
     */
    public final Map<String, String> buildParams(byte[] payloadBytes) {
        ClientInfo client = infoProvider.collect();
        // Only one timestamp is taken, so the signed value and the sent value are the same string.
        String timestamp = currentTimestamp();
        String region = client.getRegion();
        String packageName = client.getPackageName();
        String apiLevel = String.valueOf(client.getApiLevel());
        String token = client.getToken();
        String osName = client.getOsName();
        String buildCode = String.valueOf(client.getBuildCode());
        String charsetName = ConfigKeys3.getCharset();
        byte[] salt = deriveSalt(payloadBytes);
        Hmac hmac = new Hmac(salt);

        // Concatenated with no separators, in the same order as params[3] through params[9].
        // Changing this order or the set of fields changes the signature.
        String requestData = timestamp + region + packageName + apiLevel + token + osName + buildCode;

        // The three updates are payload, then field bytes, then sampled bytes. Reordering them
        // gives a different MAC.
        hmac.update(payloadBytes);
        hmac.update(requestData.getBytes(Charset.forName(charsetName)));
        byte[] requestDataBytes = requestData.getBytes(Charset.forName(charsetName));
        // Samples 16 bytes at positions length/2 .. length/17
        byte[] sampledBytes;
        if (requestDataBytes.length != 0) {
            sampledBytes = new byte[16];
            int divisor = 2;
            while (true) {
                // Every index length/divisor with divisor at least 2 is below length, so no index
                // goes out of range. For a length of 40 the indices are 20, 13, 10, 8, 6, 5, 5, 4,
                // 4, 4, 3, 3, 3, 2, 2, 2.
                sampledBytes[divisor - 2] = requestDataBytes[requestDataBytes.length / divisor];
                if (divisor == 17) {
                    break;
                }
                divisor++;
            }
        } else {
            sampledBytes = new byte[0];
        }
        hmac.update(sampledBytes);

        Pair[] params = new Pair[10];
        // The first argument 3 is passed through to HexEncoder as it is.
        String signature = HexEncoder.encode(3, hmac.doFinal());
        params[0] = TuplesKt.to(ConfigKeys3.hashKey(), signature);
        // The version and protocol values are fixed strings and are not part of the signed data.
        params[1] = TuplesKt.to(ConfigKeys3.versionKey(), "3");
        params[2] = TuplesKt.to(ConfigKeys3.protocolKey(), "4");
        params[3] = TuplesKt.to(ConfigKeys3.timestampKey(), timestamp);
        params[4] = TuplesKt.to(ConfigKeys3.regionKey(), region);
        params[5] = TuplesKt.to(ConfigKeys3.packageNameKey(), packageName);
        params[6] = TuplesKt.to(ConfigKeys3.apiLevelKey(), apiLevel);
        params[7] = TuplesKt.to(ConfigKeys3.tokenKey(), token);
        params[8] = TuplesKt.to(ConfigKeys3.osNameKey(), osName);
        params[9] = TuplesKt.to(ConfigKeys3.buildCodeKey(), buildCode);
        return kotlin.collections.MapsKt.mapOf(params);
    }

    /**
     * Builds the HMAC key: 32 bytes of key material followed by 32 bytes
     * sampled from the payload.
     */
    public static byte[] deriveSalt(byte[] payloadBytes) {
        byte[] seed = new byte[32];
        // Samples 32 bytes at positions length/2 .. length/33
        byte[] digest;
        // An empty payload gives an empty sample and a 32-byte result. Otherwise the result is 32
        // + 32 = 64 bytes. For a 100-byte payload the sample reads indices 50, 33, 25, and so on
        // down to 3.
        if (payloadBytes.length != 0) {
            digest = new byte[32];
            int divisor = 2;
            while (true) {
                digest[divisor - 2] = payloadBytes[payloadBytes.length / divisor];
                if (divisor == 33) {
                    break;
                }
                divisor++;
            }
        } else {
            digest = new byte[0];
        }
        byte[] combined = Arrays.copyOf(seed, seed.length + digest.length);
        System.arraycopy(digest, 0, combined, seed.length, digest.length);
        // copyOf has already copied the seed into combined, so clearing the local buffer does not
        // change the returned key.
        Arrays.fill(seed, (byte) 0);
        return combined;
    }

    /**
     * Returns the current time formatted for the API using the configured
     * timestamp format string and time zone.
     */
    public final String currentTimestamp() {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits and month names independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat(
            (String) ConfigKeys3.timestampFormat.getValue(), Locale.US);
        format.setTimeZone(TimeZone.getTimeZone((String) ConfigKeys3.timeZoneId.getValue()));
        clock.getClass();
        return format.format(new Date(System.currentTimeMillis()));
    }
}
