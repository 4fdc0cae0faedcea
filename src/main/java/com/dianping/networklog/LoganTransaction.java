/*
 * Records one named transaction as LoganTypeTransaction log entries, all written through Logan.w
 * with cmd INNER_LOG. The constructor builds an 11-character id and immediately writes a BEGIN
 * entry. addEvent writes EVENT entries keyed by that id, and end writes an END entry. The three
 * entry kinds are linked only by the id carried in their content.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.util.DateUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoganTransaction {
    private String transactionId = null;
    @VisibleForTesting
    public String mKey = null;
    /**
     * Seeded with the current time and used only when the UUID or timestamp fallback needs random
     * digits.
     */
    private Random random = null;
    private static final String TRANSACTION_BEGIN = "[TRANSACTIONBEGIN]";
    private static final String TRANSACTION_EVENT = "[TRANSACTIONEVENT]";
    private static final String TRANSACTION_END = "[TRANSACTIONEND]";

    private static final String JSON_TRANSACTION_E = "e";
    private static final String JSON_TRANSACTION_D = "d";
    private static final String JSON_TRANSACTION_F = "f";

    /**
     * The id is 4 characters from a dash-free UUID followed by the first 7 characters of
     * DateUtils.currentTime(). A UUID string has 32 hex characters, so the random-digit branch
     * runs only if that string comes back short. Example: prefix "3f9a" and time 1234567890123
     * give "3f9a1234567".
     */
    private String generatorTransactionId() {
        String rId = UUID.randomUUID().toString().replace("-", "");
        if (TextUtils.isEmpty(rId) || rId.length() < 4) {
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i< 4; i++) {
                sb.append(random.nextInt(10));
            }
            rId = sb.toString();
        } else {
            rId = rId.substring(0, 4);
        }

        String lid = "";
        lid += DateUtils.currentTime();
        StringBuilder sb = new StringBuilder();
        // A time shorter than 7 digits is replaced by 7 random digits rather than padded. Longer
        // values keep their leading, slowest-changing digits, so ids made close together share
        // this part.
        if (lid.length() < 7) {
            for (int i = 0; i < 7; i++) {
                sb.append(random.nextInt(10));
            }
        } else {
            sb.append(lid);
        }
        lid = sb.substring(0, 7);

        return rId + lid;
    }

    public LoganTransaction(String transactionName) {
        // random must exist before generatorTransactionId runs, because its fallbacks call
        // random.nextInt. begin comes last because it reads both transactionId and mKey.
        random = new Random(DateUtils.currentTime());
        transactionId = generatorTransactionId();
        mKey = transactionName;

        begin();
    }

    private void begin() {
        String tag = TRANSACTION_BEGIN;
        // The begin entry is the id followed directly by the name, with no separator, e.g.
        // "3f9a1234567checkout".
        String beginValue = transactionId + mKey;

        if (!TextUtils.isEmpty(beginValue)) {
            Logan.w(beginValue, Logan.LoganTypeTransaction, Logan.INNER_LOG, new String[] {tag});
        }
    }

    public void addEvent(String actionName, int hit, Map<String, String> para) {
        if (TextUtils.isEmpty(actionName) || TextUtils.isEmpty(transactionId)) {
            return;
        }

        String track = transactionId;

        JSONObject jsonPara = null;
        // Entries with an empty key or value are skipped. If every entry is skipped, "f" is still
        // written, as an empty object.
        if (para != null && !para.isEmpty()) {
            jsonPara = new JSONObject();
            Set<Map.Entry<String, String>> entrySet = para.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String k = next.getKey();
                String v = next.getValue();
                if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                    continue;
                }
                try {
                    jsonPara.put(k, v);
                } catch (JSONException e) {
                }
            }
        }

        String tag = TRANSACTION_EVENT;


        // Produces {id: {"e": actionName, "d": hit, "f": {...}}}, so the transaction id is the
        // top-level key of every event entry.
        JSONObject jsonValue = new JSONObject();
        try {
            jsonValue.put(JSON_TRANSACTION_E, actionName);
            jsonValue.put(JSON_TRANSACTION_D, hit);
            if (jsonPara != null) {
                jsonValue.put(JSON_TRANSACTION_F, jsonPara);
            }

            JSONObject ret = new JSONObject();
            ret.put(track, jsonValue);

            Logan.w(ret.toString(), Logan.LoganTypeTransaction, Logan.INNER_LOG, new String[] {tag});
        } catch (JSONException e) {
        }
    }

    public void end() {
        String tag = TRANSACTION_END;
        // The end entry carries only the id. transactionId stays set, so later addEvent calls
        // still log under it.
        String endValue = transactionId;

        if (!TextUtils.isEmpty(endValue)) {
            Logan.w(endValue, Logan.LoganTypeTransaction, Logan.INNER_LOG, new String[] {tag});
        }
    }
}
