/*
 * Builds certificate metadata from either a JSON string or a certificate array. When the JSON has
 * a certificate list, or an array is given, the chain is kept as strings and the first certificate
 * is passed with this object to CertUtils.fillInfo. JSON without the list only copies timestamp,
 * version and tag from their keys. Every exception is caught, so a failure leaves whichever fields
 * were already set and the defaults for the rest.
 */
package com.obdarel.sdk.pri_mini;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CertificateInfo {
    /**
     * Key names are produced once at class load by f.c, and the same keys serve for reading and
     * writing.
     */
    public static final String extraKey = com.bumptech.glide.request.target.f.c(com.bumptech.glide.request.target.f.O0);
    public static final String timestampKey = com.bumptech.glide.request.target.f.c(com.bumptech.glide.request.target.f.P0);
    public static final String tagKey = com.bumptech.glide.request.target.f.c(com.bumptech.glide.request.target.f.Q0);
    public static final String versionKey = com.bumptech.glide.request.target.f.c(com.bumptech.glide.request.target.f.R0);
    public static final String certsKey = com.bumptech.glide.request.target.f.c(com.bumptech.glide.request.target.f.S0);
    /**
     * The defaults of -1, -1, an empty tag and a null chain remain when parsing fails early.
     */
    public long timestamp = -1;
    public int version = -1;
    public String tag = "";
    public ArrayList<String> certChain = null;

    public CertificateInfo(String str) {
        JSONObject jSONObject;
        String str2;
        boolean has;
        try {
            // Malformed JSON returns before any field is touched.
            jSONObject = new JSONObject(str);
            str2 = certsKey;
            has = jSONObject.has(str2);
        } catch (Exception e) {
            return;
        }
        String str3 = timestampKey;
        String str4 = versionKey;
        String str5 = tagKey;
        try {
            if (has) {
                JSONArray optJSONArray = jSONObject.optJSONArray(str2);
                optJSONArray.length();
                this.certChain = new ArrayList<>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    this.certChain.add(optJSONArray.getString(i));
                }
                // Only the first chain entry is parsed, from its default-charset bytes. An empty
                // list makes get(0) throw; the outer catch absorbs this, leaving certChain as an
                // empty list.
                X509Certificate x509Certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(this.certChain.get(0).getBytes()));
                try {
                    // A failure inside fillInfo is ignored, so the stored chain is kept.
                    CertUtils.fillInfo(x509Certificate, this);
                } catch (Exception e2) {
                }
                jSONObject.put(str5, this.tag);
                jSONObject.put(str4, this.version);
                jSONObject.put(str3, this.timestamp);
                jSONObject.toString();
                return;
            }
            // Without a certificate list, missing keys yield 0, 0 and an empty string, which
            // replace the -1 defaults.
            this.timestamp = jSONObject.optLong(str3);
            this.version = jSONObject.optInt(str4);
            this.tag = jSONObject.optString(str5);
            jSONObject.optString(extraKey);
        } catch (Exception e3) {
        }
    }

    public CertificateInfo(Certificate[] certificateArr) {
        // A null array leaves every field at its default.
        if (certificateArr == null) {
            return;
        }
        try {
            ArrayList<String> arrayList = new ArrayList<>();
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < certificateArr.length; i++) {
                Certificate certificate = certificateArr[i];
                Base64.encodeToString(certificate.getEncoded(), 2);
                String encoded = CertUtils.encode(certificate);
                // Only the certificate at index 0 is cast and described. A non-X.509 first
                // certificate throws outside the inner try, ending the loop before certChain is
                // assigned.
                if (i == 0) {
                    X509Certificate x509Certificate = (X509Certificate) certificate;
                    try {
                        CertUtils.fillInfo(x509Certificate, this);
                    } catch (Exception e) {
                    }
                }
                jSONArray.put(encoded);
                arrayList.add(encoded);
            }
            // certChain is assigned only after every certificate has been encoded.
            this.certChain = arrayList;
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(certsKey, jSONArray);
            jSONObject.put(tagKey, this.tag);
            jSONObject.put(versionKey, this.version);
            jSONObject.put(timestampKey, this.timestamp);
            jSONObject.toString();
        } catch (Exception e2) {
        }
    }
}
