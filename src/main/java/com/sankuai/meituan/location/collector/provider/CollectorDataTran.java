/*
 * Serializes a JSON array of collected location records into one little-endian binary payload for
 * upload, with each record followed by its own CRC32. encodeSdkReportV4 walks at most 400 JSON
 * objects. For each one it allocates a fresh 5120-byte scratch array in the shared buffer and iIdx
 * fields and appends fixed fields, length-prefixed strings, optional cell, Wi-Fi, GPS and sensor
 * blocks, and a trailer taken from the CollectorDataBuilder. Each record is trimmed, checksummed
 * and appended to the output, which is trimmed once more at the end. The static get…From…Ba and
 * getMacFrom6Ba methods read the same byte order and MAC layout back.
 */
package com.sankuai.meituan.location.collector.provider;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.view.TextBuilders;

import com.sankuai.meituan.location.collector.config.ConfigCenter;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds mutable encoding state in instance fields, so one instance can run only one encode at a
 * time; two interleaved calls would share the same buffer and cursor.
 */
public class CollectorDataTran {
    /**
     * Capacity of one record's scratch buffer, 5 * 1024 = 5120 bytes. A record whose fields need
     * more than this makes a write throw ArrayIndexOutOfBoundsException, and the whole encode call
     * then fails.
     */
    int EACH_COLLECT_BUFFER_SIZE= 5 * 1024;
    private static String TAG = "CollectorDataTran ";
    /**
     * Upper bound on records encoded per call; JSON entries past this index are ignored, not
     * queued.
     */
    private static final int MAX_LOG_PROCESS_ONCE = 400;// 上传的批量处理数

    /**
     * Record-level cgitype values that get the five-byte cell header; any other value writes a
     * single 0 byte instead.
     */
    private static final int[] ALLOWED_CGI_TYPE = {1, 2, 3, 4, 5};

    /**
     * Scratch array for the record being built; it is replaced for every record and set to null
     * after the record is copied out, so the write helpers need an encode in progress.
     */
    private byte[] buffer;
    /**
     * Write cursor into buffer: the index of the next free byte, which is also the number of bytes
     * written so far for the current record.
     */
    private int iIdx;

    /***
     * buffer写入
     */
    private void writeString(String str, int maxLength) {

        // Null and empty input both become the empty string, so the field still takes one length
        // byte, a 0.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        // The limit counts UTF-16 chars, not bytes. 30 CJK chars pass this cut but encode to 90
        // UTF-8 bytes.
        str = str.length() > maxLength ? str.substring(0, maxLength) : str;

        // Delegates to the one-argument overload, which writes the length prefix and the bytes.
        writeString(str);
    }

    /**
     * Writes a length-prefixed UTF-8 string into the buffer.
     */
    private void writeString(String str) {
        // Layout is one length byte followed by the UTF-8 bytes. Byte.parseByte throws
        // NumberFormatException for lengths above 127, before anything is stored, so the catch
        // writes a single 0 there and the string is dropped. For example, 50 ASCII chars give the
        // prefix 50 and then 50 bytes, while 50 three-byte chars (150 bytes) give only a 0.
        try {
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            byte[] strBytes = str.getBytes("UTF-8");

            buffer[iIdx] = Byte.parseByte(String.valueOf(strBytes.length));
            iIdx++;
            System.arraycopy(strBytes, 0, buffer, iIdx, strBytes.length);
            iIdx += strBytes.length;
        } catch (Exception e) {
            buffer[iIdx] = (byte) 0;
            iIdx++;
            LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
        }
    }

    /**
     * 把json封装成二进制（sdk上报）report
     */
    public byte[] encodeSdkReportV4(JSONArray reqBody, CollectorDataBuilder builder) {

        // Scratch reference reused for every converted number and MAC, and at the end for the
        // trimmed result.
        byte[] baUploadReal = null;
        // A null or empty array makes the method return null rather than an empty byte array.
        if (reqBody != null && reqBody.length() != 0) {
            //according the length allocate the memory
            LocateLog.d("collect report jsonarry:" + reqBody.toString());
            int tempCount = reqBody.length();
            // For example, 1000 input records are reduced to 400, and 12 stay 12.
            int iCount = tempCount > MAX_LOG_PROCESS_ONCE ? MAX_LOG_PROCESS_ONCE : tempCount;
            // Worst-case output space: 400 records × 5120 = 2,048,000 bytes. It is trimmed to the
            // bytes actually used once the loop ends.
            byte[] baUpload = new byte[EACH_COLLECT_BUFFER_SIZE * iCount];// every data 5k
            int iFinalIdx = 0;
            for (int i = 0; i < iCount; ++i) {//for json array
                JSONObject jo = reqBody.optJSONObject(i);
                // A fresh buffer and a cursor reset to 0 per record make every record start at
                // offset 0, which the CRC and the copy-out rely on.
                buffer = new byte[EACH_COLLECT_BUFFER_SIZE];
                iIdx = 0;
                int iVer = jo.optInt("ver");
                // The collect_nr_info preference defaults to true when unset. While it is true,
                // the version byte is always 6 whatever "ver" says, and the typed per-cell
                // encoding further down is used.
                if (ConfigCenter.getSharePreference()
                        .getBoolean("collect_nr_info", true)) {
                    iVer = 6;
                }
                // Record layout starts with 1 version byte, then an 8-byte gpstime and an 8-byte
                // systime, so the first string field begins at offset 17. The version must lie in
                // -128..127, or parseByte throws out of the method.
                buffer[iIdx] = Byte.parseByte(String.valueOf(iVer));// 版本号
                iIdx++;
                // Longs are stored as 8 bytes with the least significant byte first.
                baUploadReal = get8BaFromLong(jo.optLong("gpstime"));//gps时间
                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                iIdx += baUploadReal.length;
                baUploadReal = get8BaFromLong(jo.optLong("systime"));//系统时间（手机时间）
                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                iIdx += baUploadReal.length;

                String imeiid = jo.optString("imeimeid");
                // Cuts to 30 chars. The inline try blocks below repeat writeString's layout
                // (length byte plus UTF-8 bytes) and its 0-byte fallback when the byte length
                // passes 127.
                if (imeiid.length() > 30) {
                    imeiid = imeiid.substring(0, 30);
                }
                try {
                    byte[] imeiidBytes = imeiid.getBytes("UTF-8");
                    // The length prefix is one signed byte, so only byte lengths of 0..127 can be
                    // written; larger values jump to the catch.
                    buffer[iIdx] = Byte.parseByte(String.valueOf(imeiidBytes.length));// 长度
                    iIdx++;
                    System.arraycopy(imeiidBytes, 0, buffer, iIdx, imeiidBytes.length);
                    iIdx += imeiidBytes.length;
                } catch (Exception e) {
                    // The fallback writes a zero length and no payload, so a reader still finds
                    // the next field at the right offset.
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }

                String imsi = jo.optString("imsi");
                if (imsi.length() > 30) {
                    imsi = imsi.substring(0, 30);
                }
                try {
                    byte[] imsiBytes = imsi.getBytes("UTF-8");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(imsiBytes.length));// 长度
                    iIdx++;
                    System.arraycopy(imsiBytes, 0, buffer, iIdx, imsiBytes.length);
                    iIdx += imsiBytes.length;
                } catch (Exception e) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }
                String sbssid = jo.optString("smacbssid");
                // Presence flag: 0 alone when smacbssid is missing or empty, or 1 followed by the
                // 6 MAC bytes.
                if (TextUtils.isEmpty(sbssid)) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                } else {
                    buffer[iIdx] = (byte) 1;
                    iIdx++;
                    // getMacByteArray always returns 6 bytes, falling back to zeros when the text
                    // does not split into six parts.
                    baUploadReal = getMacByteArray(sbssid);
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;
                }
                String uuid = jo.optString("uuid");
                // uuid, appname and appuid are allowed 100 chars, but their byte length must still
                // be at most 127 to keep their content.
                if (uuid.length() > 100) {
                    uuid = uuid.substring(0, 100);
                }
                try {
                    byte[] uuidBytes = uuid.getBytes("UTF-8");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(uuidBytes.length));// 长度
                    iIdx++;
                    System.arraycopy(uuidBytes, 0, buffer, iIdx, uuidBytes.length);
                    iIdx += uuidBytes.length;
                } catch (Exception e) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }

                // apilevel is narrowed to a short and written as 2 little-endian bytes.
                baUploadReal = get2BaFromShort((short) jo.optInt("apilevel"));
                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                iIdx += baUploadReal.length;

                String model = jo.optString("model");
                if (model.length() > 30) {
                    model = model.substring(0, 30);
                }
                try {
                    byte[] modelBytes = model.getBytes("UTF-8");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(modelBytes.length));// 长度
                    iIdx++;
                    System.arraycopy(modelBytes, 0, buffer, iIdx, modelBytes.length);
                    iIdx += modelBytes.length;
                } catch (Exception e) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }
                String appname = jo.optString("appname");
                if (appname.length() > 100) {
                    appname = appname.substring(0, 100);
                }
                try {
                    byte[] appnameBytes = appname.getBytes("UTF-8");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(appnameBytes.length));// 长度
                    iIdx++;
                    System.arraycopy(appnameBytes, 0, buffer, iIdx, appnameBytes.length);
                    iIdx += appnameBytes.length;
                } catch (Exception e) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }
                String appuid = jo.optString("appuid");
                if (appuid.length() > 100) {
                    appuid = appuid.substring(0, 100);
                }
                try {
                    byte[] appuidBytes = appuid.getBytes("UTF-8");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(appuidBytes.length));// 长度
                    iIdx++;
                    System.arraycopy(appuidBytes, 0, buffer, iIdx, appuidBytes.length);
                    iIdx += appuidBytes.length;
                } catch (Exception e) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }

                // Reads the same preference again to pick the cell encoding. When it is false, the
                // older layout below writes a one-byte signal and bodies only for cgitype 1 and 2.
                // When it is true, the layout further down writes a type byte per cell and
                // four-byte signals.
                boolean collect_nr = ConfigCenter.getSharePreference()
                        .getBoolean("collect_nr_info", true);
                if (!collect_nr) {
                    // The count is the array length. A JSON text shorter than 10 chars, such as
                    // "[]", counts as no cells, and then only one 0 byte is written.
                    JSONArray jaCgiInfolist = jo.optJSONArray("cgi");
                    int cgi_num = jaCgiInfolist.length();
                    if (jaCgiInfolist.toString().length() < 10) {
                        cgi_num = 0;
                    }
                    if (cgi_num > 0) {
                        // Record-level cell attributes, written once as a header before the cell
                        // entries.
                        int iCgiRoaming = jo.optInt("cgiroaming");
                        int iCgiAge = jo.optInt("cgiage");
                        int iCgiType = jo.optInt("cgitype");
                        int iCgiNettype = jo.optInt("cginettype");
                        boolean matchedType = false;
                        // Linear search of ALLOWED_CGI_TYPE. On the first match it writes the
                        // header of 5 bytes: count, roaming, age, type and net type.
                        for (int indexCell = 0; indexCell < ALLOWED_CGI_TYPE.length; indexCell++) {
                            if (ALLOWED_CGI_TYPE[indexCell] == iCgiType) {
                                matchedType = true;
                                // cgi_num must be at most 127, or parseByte throws
                                // NumberFormatException out of the method; roaming, type and net
                                // type carry the same byte-range precondition.
                                buffer[iIdx] = Byte.parseByte(String.valueOf(cgi_num));
                                iIdx++;
                                buffer[iIdx] = Byte.parseByte(String.valueOf(iCgiRoaming));// 漫游
                                iIdx++;
                                // Cell age is clamped to 127 outside 0..127: an age of 300 or of
                                // -1 is written as 127.
                                if ((iCgiAge <= 127) && (iCgiAge >= 0)) {
                                    buffer[iIdx] = Byte.parseByte(String.valueOf(iCgiAge));// Cgi年龄
                                    iIdx++;
                                } else {
                                    buffer[iIdx] = Byte.parseByte(String.valueOf((127)));
                                    iIdx++;
                                }
                                buffer[iIdx] = Byte.parseByte(String.valueOf(iCgiType));// Cgi类型
                                iIdx++;
                                buffer[iIdx] = Byte.parseByte(String.valueOf(iCgiNettype));// Cgi网络类型
                                iIdx++;
                                break;
                            }
                        }
                        // An unknown type writes one 0 byte in place of the 5-byte header.
                        if (!matchedType) {
                            buffer[iIdx] = (byte) 0;
                            iIdx++;
                            LocateLog.d("cgitype error");
                            // Setting the type to 9 matches neither the gsm nor the cdma branch,
                            // so no cell entries follow the 0 byte.
                            iCgiType = 9;
                        }
                        // Each gsm entry takes 11 bytes: mcc, mnc and lac as 2 bytes each, cid as
                        // 4, and the signal as 1.
                        if (iCgiType == 1) {//gsm
                            for (int j = 0; j < cgi_num; j++) {
                                JSONObject joCgi = jaCgiInfolist.optJSONObject(j);
                                LocateLog.d(TAG + " joCgi : " + ((joCgi == null) ? null : joCgi.toString()));

                                // A null entry is still encoded, with zeros in every field, so the
                                // entry count in the header stays accurate.
                                short mcc = (short) (joCgi == null ? 0 : joCgi.optInt("mcc"));
                                baUploadReal = get2BaFromShort(mcc);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                short mnc = (short) (joCgi == null ? 0 : joCgi.optInt("mnc"));
                                baUploadReal = get2BaFromShort(mnc);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                short lac = (short) (joCgi == null ? 0 : joCgi.optInt("lac"));
                                baUploadReal = get2BaFromShort(lac);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                // cid is kept as a full int (4 bytes), unlike the short fields
                                // before it.
                                int cid = joCgi == null ? 0 : joCgi.optInt("cid");
                                baUploadReal = get4BaFromInt(cid);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                int iCgiSig = joCgi == null ? 0 : joCgi.optInt("cgisig");
                                // Integer.MAX_VALUE in cgisig is replaced by -99 before encoding.
                                if (iCgiSig == Integer.MAX_VALUE) {
                                    TextBuilders.logAppended(new StringBuilder(), TAG, " iCgiSig = Int.MAX_VALUE ");
                                    iCgiSig = -99;
                                }
                                LocateLog.d(TAG + " iCgiSig = " + iCgiSig);
                                // The signal takes one signed byte here, so cgisig must lie in
                                // -128..127 or parseByte throws.
                                buffer[iIdx] = Byte.parseByte(String.valueOf(iCgiSig));
                                iIdx++;
                            }

                        } else if (iCgiType == 2) {//cdma
                            // Each cdma entry takes 19 bytes: five 2-byte fields (mcc, mnc, sid,
                            // nid, bid), two 4-byte coordinates and a 1-byte signal. The entries
                            // are read without a null check.
                            for (int j = 0; j < cgi_num; j++) {
                                JSONObject joCgi = jaCgiInfolist.optJSONObject(j);
                                short mcc = (short) joCgi.optInt("mcc");
                                baUploadReal = get2BaFromShort(mcc);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                short mnc = (short) joCgi.optInt("mnc");
                                baUploadReal = get2BaFromShort(mnc);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                short sid = (short) joCgi.optInt("sid");
                                baUploadReal = get2BaFromShort(sid);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                short nid = (short) joCgi.optInt("nid");
                                baUploadReal = get2BaFromShort(nid);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                short bid = (short) joCgi.optInt("bid");
                                baUploadReal = get2BaFromShort(bid);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                // cdmalon and cdmalat go in as the raw ints from the JSON, with no
                                // scaling applied here.
                                int cdmaLon = joCgi.optInt("cdmalon");
                                baUploadReal = get4BaFromInt(cdmaLon);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                int cdmaLat = joCgi.optInt("cdmalat");
                                baUploadReal = get4BaFromInt(cdmaLat);
                                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                iIdx += baUploadReal.length;

                                int iCgiSig = joCgi.optInt("cgisig");
                                if (iCgiSig == Integer.MAX_VALUE) {
                                    TextBuilders.logAppended(new StringBuilder(), TAG, " iCgiSig = Int.MAX_VALUE ");
                                    iCgiSig = -99;
                                }
                                LocateLog.d(TAG + " iCgiSig = " + iCgiSig);
                                buffer[iIdx] = Byte.parseByte(String.valueOf(iCgiSig));
                                iIdx++;
                            }
                        }
                    } else {
                        buffer[iIdx] = (byte) 0;
                        iIdx++;
                    }
                } else {
                    // Layout used while collect_nr_info is true: the same count rule and 5-byte
                    // header as above, but each cell carries its own type byte and a 4-byte
                    // signal.
                    JSONArray jaCgiInfolist = jo.optJSONArray("cgi");
                    int cgi_num = jaCgiInfolist.length();
                    if (jaCgiInfolist.toString().length() < 10) {
                        cgi_num = 0;
                    }
                    if (cgi_num > 0) {
                        int iCgiRoaming = jo.optInt("cgiroaming");
                        int iCgiAge = jo.optInt("cgiage");
                        int iCgiType = jo.optInt("cgitype");
                        int iCgiNettype = jo.optInt("cginettype");
                        boolean matchedType = false;
                        for (int indexCell = 0; indexCell < ALLOWED_CGI_TYPE.length; indexCell++) {
                            if (ALLOWED_CGI_TYPE[indexCell] == iCgiType) {
                                matchedType = true;
                                buffer[iIdx] = Byte.parseByte(String.valueOf(cgi_num));
                                iIdx++;
                                buffer[iIdx] = Byte.parseByte(String.valueOf(iCgiRoaming));// 漫游
                                iIdx++;
                                if ((iCgiAge <= 127) && (iCgiAge >= 0)) {
                                    buffer[iIdx] = Byte.parseByte(String.valueOf(iCgiAge));// Cgi年龄
                                    iIdx++;
                                } else {
                                    buffer[iIdx] = Byte.parseByte(String.valueOf((127)));
                                    iIdx++;
                                }
                                buffer[iIdx] = Byte.parseByte(String.valueOf(iCgiType));// Cgi类型
                                iIdx++;
                                buffer[iIdx] = Byte.parseByte(String.valueOf(iCgiNettype));// Cgi网络类型
                                iIdx++;
                                break;
                            }
                        }
                        // Writes a 0 header byte for an unlisted record type, but the loop below
                        // still emits cgi_num entries after it.
                        if (!matchedType) {
                            buffer[iIdx] = (byte) 0;
                            iIdx++;
                            LocateLog.d("cgitype error");

                        }
                        // Each entry starts with the per-cell "cgiType" key (a separate key from
                        // the record-level "cgitype"), and that value picks the body layout.
                        for (int j = 0; j < cgi_num; j++) {
                            JSONObject joCgi = jaCgiInfolist.optJSONObject(j);
                            LocateLog.d(TAG + " joCgi : " + ((joCgi == null) ? null : joCgi.toString()));
                            // The per-cell type is written as one byte, so it must fit -128..127.
                            int cgiType = joCgi.optInt("cgiType");
                            buffer[iIdx] = Byte.parseByte(String.valueOf(cgiType));
                            iIdx++;
                            // Entry sizes including the type byte are 15 bytes for type 1, 23 for
                            // type 2, 21 for type 3 and 25 for type 4. Any other type writes just
                            // the type byte.
                            switch (cgiType) {
                                case 1:
                                    short mcc = (short) joCgi.optInt("mcc");
                                    baUploadReal = get2BaFromShort(mcc);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    short mnc = (short) joCgi.optInt("mnc");
                                    baUploadReal = get2BaFromShort(mnc);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    short lac = (short) joCgi.optInt("lac");
                                    baUploadReal = get2BaFromShort(lac);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    int cid = joCgi.optInt("cid");
                                    baUploadReal = get4BaFromInt(cid);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;
                                    int iCgiSig = joCgi.optInt("cgisig");
                                    if (iCgiSig == Integer.MAX_VALUE) {
                                        TextBuilders.logAppended(new StringBuilder(), TAG, " iCgiSig = Int.MAX_VALUE ");
                                        iCgiSig = -99;
                                    }
                                    // The signal takes 4 bytes here, so values outside byte range
                                    // encode as-is; MAX_VALUE still maps to -99 first.
                                    baUploadReal = get4BaFromInt(iCgiSig);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;
                                    break;
                                case 2:
                                    short mcc_s = (short) joCgi.optInt("mcc");
                                    baUploadReal = get2BaFromShort(mcc_s);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    short mnc_s = (short) joCgi.optInt("mnc");
                                    baUploadReal = get2BaFromShort(mnc_s);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    short sid = (short) joCgi.optInt("sid");
                                    baUploadReal = get2BaFromShort(sid);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    short nid = (short) joCgi.optInt("nid");
                                    baUploadReal = get2BaFromShort(nid);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    short bid = (short) joCgi.optInt("bid");
                                    baUploadReal = get2BaFromShort(bid);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    int cdmaLon = joCgi.optInt("cdmalon");
                                    baUploadReal = get4BaFromInt(cdmaLon);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    int cdmaLat = joCgi.optInt("cdmalat");
                                    baUploadReal = get4BaFromInt(cdmaLat);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    int iCgiSig_s = joCgi.optInt("cgisig");
                                    if (iCgiSig_s == Integer.MAX_VALUE) {
                                        TextBuilders.logAppended(new StringBuilder(), TAG, " iCgiSig = Int.MAX_VALUE ");
                                        iCgiSig_s = -99;
                                    }
                                    baUploadReal = get4BaFromInt(iCgiSig_s);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;
                                    break;
                                case 3:
                                    short mcc_l = (short) joCgi.optInt("mcc");
                                    baUploadReal = get2BaFromShort(mcc_l);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    short mnc_l = (short) joCgi.optInt("mnc");
                                    baUploadReal = get2BaFromShort(mnc_l);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    // Type 3 stores tac, ci and pci as full 4-byte ints after the
                                    // 2-byte mcc and mnc.
                                    int tac = joCgi.optInt("tac");
                                    baUploadReal = get4BaFromInt(tac);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    int ci = joCgi.optInt("ci");
                                    baUploadReal = get4BaFromInt(ci);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    int pci = joCgi.optInt("pci");
                                    baUploadReal = get4BaFromInt(pci);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    int iCgiSig_l = joCgi.optInt("cgisig");
                                    if (iCgiSig_l == Integer.MAX_VALUE) {
                                        TextBuilders.logAppended(new StringBuilder(), TAG, " iCgiSig = Int.MAX_VALUE ");
                                        iCgiSig_l = -99;
                                    }
                                    baUploadReal = get4BaFromInt(iCgiSig_l);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;
                                    break;
                                case 4:
                                    short mcc_nr = (short) joCgi.optInt("mcc");
                                    baUploadReal = get2BaFromShort(mcc_nr);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    short mnc_nr = (short) joCgi.optInt("mnc");
                                    baUploadReal = get2BaFromShort(mnc_nr);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    int tac_nr = joCgi.optInt("tac");
                                    baUploadReal = get4BaFromInt(tac_nr);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    int pci_nr = joCgi.optInt("pci");
                                    baUploadReal = get4BaFromInt(pci_nr);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    // Type 4 stores nci as an 8-byte long, read with optLong so
                                    // values above the int range survive.
                                    long nci = joCgi.optLong("nci");
                                    baUploadReal = get8BaFromLong(nci);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;

                                    int iCgiSig_nr = joCgi.optInt("cgisig");
                                    if (iCgiSig_nr == Integer.MAX_VALUE) {
                                        TextBuilders.logAppended(new StringBuilder(), TAG, " iCgiSig = Int.MAX_VALUE ");
                                        iCgiSig_nr = -99;
                                    }
                                    baUploadReal = get4BaFromInt(iCgiSig_nr);
                                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                                    iIdx += baUploadReal.length;
                                    break;
                                // An unknown per-cell type leaves only its type byte, with no
                                // body.
                                default:
                                    break;
                            }
                        }
                    } else {
                        // An empty cell list is a single 0 byte and no header.
                        buffer[iIdx] = (byte) 0;
                        iIdx++;
                    }
                }

                // Same presence-flag scheme as smacbssid. When the flag is 1, 6 MAC bytes follow
                // and then a length-prefixed mmacssid of at most 30 chars.
                String mmacbssid = jo.optString("mmacbssid");
                if (TextUtils.isEmpty(mmacbssid)) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                } else {
                    buffer[iIdx] = (byte) 1;
                    iIdx++;
                    baUploadReal = getMacByteArray(mmacbssid);
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;
                    String mmacssid = jo.optString("mmacssid");
                    if (mmacssid.length() > 30) {
                        mmacssid = mmacssid.substring(0, 30);
                    }
                    try {
                        // An empty mmacssid writes length 0 directly, without calling getBytes.
                        if (TextUtils.isEmpty(mmacssid)) {
                            buffer[iIdx] = (byte) 0;
                            iIdx++;
                        } else {
                            byte[] mmacssidBytes = mmacssid.getBytes("UTF-8");
                            buffer[iIdx] = Byte.parseByte(String.valueOf(mmacssidBytes.length));// 长度
                            iIdx++;
                            System.arraycopy(mmacssidBytes, 0, buffer, iIdx, mmacssidBytes.length);
                            iIdx += mmacssidBytes.length;
                        }
                    } catch (Exception e) {
                        buffer[iIdx] = (byte) 0;
                        iIdx++;
                        LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                    }
                }

                // Wi-Fi uses the same counting rule as cells: a JSON text shorter than 10 chars
                // counts as zero entries.
                JSONArray jaWifiInfolist = (JSONArray) jo.optJSONArray("wifi");
                int wifi_num = jaWifiInfolist.length();
                if (jaWifiInfolist.toString().length() < 10) {
                    wifi_num = 0;
                }

                // The count byte is always written, and wifi_num must be at most 127 or parseByte
                // throws.
                buffer[iIdx] = Byte.parseByte(String.valueOf(wifi_num));
                iIdx++;
                // A mismatch with the reported wifinum is only logged. The encoded count is always
                // the one taken from the array.
                if (wifi_num != jo.optInt("wifinum")) {
                    LocateLog.d("wifinum error");
                }
                if (wifi_num > 0) {
                    // wifiage defaults to 127 when missing and is written only when at least one
                    // entry follows. It must fit a signed byte or parseByte throws.
                    String wifiage = String.valueOf(jo.optInt("wifiage", 127));
                    LocateLog.d(TAG + "wifiage: " + wifiage);
                    buffer[iIdx] = Byte.parseByte(wifiage);// wifiage
                    iIdx++;
                    for (int j = 0; j < wifi_num; j++) {
                        JSONObject joWifi = (JSONObject) jaWifiInfolist.optJSONObject(j);

                        // Each entry starts with 6 MAC bytes, then a length-prefixed ssid, signal,
                        // 4-byte frequency, encryption flag, sub-age and a length-prefixed
                        // encryption type. That is at least 15 bytes when both strings are empty.
                        baUploadReal = getMacByteArray((String) joWifi.optString("bssid"));
                        System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                        iIdx += baUploadReal.length;
                        String ssid = (String) joWifi.optString("ssid");
                        if (ssid.length() > 30) {
                            ssid = ssid.substring(0, 30);
                        }
                        try {
                            byte[] ssidBytes = ssid.getBytes("UTF-8");
                            buffer[iIdx] = Byte.parseByte(String.valueOf(ssidBytes.length));// 长度
                            iIdx++;
                            System.arraycopy(ssidBytes, 0, buffer, iIdx, ssidBytes.length);
                            iIdx += ssidBytes.length;
                        } catch (Exception e) {
                            buffer[iIdx] = (byte) 0;
                            iIdx++;
                            LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                        }
                        int iWifiSig = joWifi.optInt("wifisig");
                        // A signal outside the byte range becomes 0 instead of throwing: -70 is
                        // written as -70, and -200 as 0.
                        if (iWifiSig > 127 || iWifiSig < -128) {
                            iWifiSig = 0;
                        }
                        buffer[iIdx] = Byte.parseByte(String.valueOf(iWifiSig));// 信号强度
                        iIdx++;

                        int iWifiFrequency = joWifi.optInt("wififrequency");

                        if (iWifiFrequency > Integer.MAX_VALUE) {
                            iWifiFrequency = Integer.MAX_VALUE;
                        }
                        if (iWifiFrequency < Integer.MIN_VALUE) {
                            iWifiFrequency = Integer.MIN_VALUE;
                        }
                        baUploadReal = get4BaFromInt(iWifiFrequency);
                        System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                        iIdx += baUploadReal.length;

                        // optBoolean yields false when the key is missing, so the flag byte is
                        // then 0.
                        boolean iWifiEncrypt = joWifi.optBoolean("wifiencrypt");

                        buffer[iIdx] = Byte.parseByte(String.valueOf(iWifiEncrypt ? 1 : 0));// 是否加密
                        iIdx++;

                        // The narrowing cast keeps only the low 8 bits, so a sub-age of 200 is
                        // stored as -56, with no exception and no clamp.
                        Byte iWifiSubage = (byte) joWifi.optInt("wifisubage");
                        LocateLog.d(TAG + "wifisubage" + iWifiSubage);
                        buffer[iIdx] = iWifiSubage;// WifiSubAge
                        iIdx++;

                        String wifiEncryptType = joWifi.optString("wifiencrypttype");
                        // The encryption type is allowed 100 chars, but as with every length
                        // prefix only 0..127 UTF-8 bytes keep their content.
                        if (wifiEncryptType.length() > 100) {
                            wifiEncryptType = wifiEncryptType.substring(0, 100);
                        }
                        try {
                            byte[] wifiEncryptTypeBytes = wifiEncryptType.getBytes("UTF-8");
                            buffer[iIdx] = Byte.parseByte(String.valueOf(wifiEncryptTypeBytes.length));// 长度
                            iIdx++;
                            System.arraycopy(wifiEncryptTypeBytes, 0, buffer, iIdx, wifiEncryptTypeBytes.length);
                            iIdx += wifiEncryptTypeBytes.length;
                        } catch (Exception e) {
                            buffer[iIdx] = (byte) 0;
                            iIdx++;
                            LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                        }

                    }
                }
                // A GPS block is either one 0 byte or a 1 flag followed by 32 bytes of fix data,
                // 33 bytes in all.
                boolean bHasGps = jo.optBoolean("hasgps", false);
                if (bHasGps) {
                    buffer[iIdx] = (byte) 1;// 有gps
                    iIdx++;

                    // A missing ismock counts as true, so the mock byte defaults to 1.
                    boolean IsMock = jo.optBoolean("ismock", true);
                    buffer[iIdx] = Byte.parseByte(String.valueOf(IsMock ? 1 : 0));// 是否为mock位置
                    iIdx++;

                    int iGpsage = jo.optInt("gpsage", 127);
                    // gpsage outside -128..127 becomes 127; a missing value also defaults to 127.
                    iGpsage = (iGpsage > 127 || iGpsage < -128) ? 127 : iGpsage;
                    buffer[iIdx] = Byte.parseByte(String.valueOf(iGpsage));
                    iIdx++;

                    // Longitude and latitude are taken as ints from the JSON and written as 4
                    // bytes each, with no conversion in this method.
                    int lon = jo.optInt("gpslon");
                    baUploadReal = get4BaFromInt(lon);
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    int lat = jo.optInt("gpslat");
                    baUploadReal = get4BaFromInt(lat);
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    short altitude = (short) jo.optInt("altitude");
                    baUploadReal = get2BaFromShort(altitude);
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    short accu = (short) jo.optInt("accu");
                    // accu is first narrowed to a short and then any negative value becomes 127.
                    // For example, -5 gives 127, 50 gives 50, and 40000 wraps to -25536 and so
                    // gives 127.
                    accu = accu < 0 ? 127 : accu;
                    baUploadReal = get2BaFromShort(accu);
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    int speed = jo.optInt("speed");
                    // speed outside 0..127 becomes 127, for example 200 gives 127.
                    speed = (speed < 0 || speed > 127) ? 127 : speed;
                    buffer[iIdx] = Byte.parseByte(String.valueOf(speed));
                    iIdx++;

                    short bearing = (short) jo.optInt("bearing");
                    baUploadReal = get2BaFromShort(bearing);
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    int hdop = jo.optInt("hdop");
                    baUploadReal = get4BaFromInt(hdop);
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    int pdop = jo.optInt("pdop");
                    baUploadReal = get4BaFromInt(pdop);
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    int vdop = jo.optInt("vdop");
                    baUploadReal = get4BaFromInt(vdop);
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    int status = jo.optInt("gpsstatus");
                    // status, satellite count and used-in-fix count each fall back to 0 when
                    // outside the byte range, unlike gpsage and speed, which fall back to 127.
                    buffer[iIdx] = Byte.parseByte(String.valueOf((status > 127 || status < -128) ? 0 : status));
                    iIdx++;

                    int satenum = jo.optInt("satenum");
                    buffer[iIdx] = Byte.parseByte(String.valueOf((satenum > 127 || satenum < -128) ? 0 : satenum));
                    iIdx++;

                    int usedinfixnum = jo.optInt("usedinfixnum");
                    buffer[iIdx] = Byte.parseByte(String.valueOf((usedinfixnum > 127 || usedinfixnum < -128) ? 0 : usedinfixnum));
                    iIdx++;
                } else {
                    buffer[iIdx] = (byte) (0);
                    iIdx++;
                }
                // The VPN flag defaults to false, giving 0.
                boolean isVpn = jo.optBoolean("isvpn", false);
                buffer[iIdx] = Byte.parseByte(String.valueOf(isVpn ? 1 : 0));
                iIdx++;

                int netType = jo.optInt("nettype");
                // nettype has no range guard and must fit a signed byte or parseByte throws out of
                // the method.
                buffer[iIdx] = Byte.parseByte(String.valueOf(netType));
                iIdx++;

                // brand, screenparam, os_language and devicename each get a 30-char cut and a
                // length-prefixed UTF-8 encoding with the 0-length fallback.
                String brand = jo.optString("brand");
                if (brand.length() > 30) {
                    brand = brand.substring(0, 30);
                }
                try {
                    byte[] uuidBytes = brand.getBytes("UTF-8");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(uuidBytes.length));// 长度
                    iIdx++;
                    System.arraycopy(uuidBytes, 0, buffer, iIdx, uuidBytes.length);
                    iIdx += uuidBytes.length;
                } catch (Exception e) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }

                boolean IsRoot = jo.optBoolean("isrooted", false);
                buffer[iIdx] = Byte.parseByte(String.valueOf(IsRoot ? 1 : 0));
                iIdx++;

                String screenParam = jo.optString("screenparam");
                if (screenParam.length() > 30) {
                    screenParam = screenParam.substring(0, 30);
                }
                try {
                    byte[] uuidBytes = screenParam.getBytes("UTF-8");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(uuidBytes.length));// 长度
                    iIdx++;
                    System.arraycopy(uuidBytes, 0, buffer, iIdx, uuidBytes.length);
                    iIdx += uuidBytes.length;
                } catch (Exception e) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }

                String language = jo.optString("os_language");
                if (language.length() > 30) {
                    language = language.substring(0, 30);
                }
                try {
                    byte[] uuidBytes = language.getBytes("UTF-8");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(uuidBytes.length));// 长度
                    iIdx++;
                    System.arraycopy(uuidBytes, 0, buffer, iIdx, uuidBytes.length);
                    iIdx += uuidBytes.length;
                } catch (Exception e) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }

                String deviceName = jo.optString("devicename");
                if (deviceName.length() > 30) {
                    deviceName = deviceName.substring(0, 30);
                }
                try {
                    byte[] uuidBytes = deviceName.getBytes("UTF-8");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(uuidBytes.length));// 长度
                    iIdx++;
                    System.arraycopy(uuidBytes, 0, buffer, iIdx, uuidBytes.length);
                    iIdx += uuidBytes.length;
                } catch (Exception e) {
                    buffer[iIdx] = (byte) 0;
                    iIdx++;
                    LocateLog.log(Log.ERROR, getClass().getName() + ", error:" + e.getLocalizedMessage());
                }

                // devicestartedtime is stored as 8 little-endian bytes, like gpstime and systime.
                baUploadReal = get8BaFromLong(jo.optLong("devicestartedtime"));
                System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                iIdx += baUploadReal.length;

                // hassensordata is written as given, but only the exact value 1 adds the 37-byte
                // sensor block: 4+4+8+2+1+4+4+4+1+1+4 bytes.
                int hasSensorData = jo.optInt("hassensordata");
                buffer[iIdx] = Byte.parseByte(String.valueOf(hasSensorData));// 是否有sensor 数据
                iIdx++;

                if (hasSensorData == 1) {
                    baUploadReal = get4BaFromInt(jo.optInt("sensor_gpsx"));
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    baUploadReal = get4BaFromInt(jo.optInt("sensor_gpsy"));
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    baUploadReal = get8BaFromLong(jo.optLong("sensor_gpstime"));
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    baUploadReal = get2BaFromShort((short) jo.optInt("sensor_gpsaltitude"));
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    int magneticAccu = jo.optInt("sensor_magnetic_accu");
                    // Magnetic accuracy, screen-on and pos each take one byte through parseByte,
                    // so each must lie in -128..127.
                    buffer[iIdx] = Byte.parseByte(String.valueOf(magneticAccu));// 磁力精度
                    iIdx++;

                    baUploadReal = get4BaFromInt(jo.optInt("sensor_magnetic_x"));
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    baUploadReal = get4BaFromInt(jo.optInt("sensor_magnetic_y"));
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    baUploadReal = get4BaFromInt(jo.optInt("sensor_magnetic_z"));
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;

                    int screenOn = jo.optInt("sensor_screen_on");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(screenOn));// 屏幕是开
                    iIdx++;

                    int sensorPos = jo.optInt("sensor_pos");
                    buffer[iIdx] = Byte.parseByte(String.valueOf(sensorPos));// is Pos
                    iIdx++;
                    baUploadReal = get4BaFromInt(jo.optInt("sensor_step_count"));// step count
                    System.arraycopy(baUploadReal, 0, buffer, iIdx, baUploadReal.length);
                    iIdx += baUploadReal.length;
                }
                // The trailer is a 0 byte, the builder's gpsModelValue as 4 bytes and isCharge as
                // 1 byte, 6 bytes in all after the record fields.
                writeByte((byte) 0);
                writeInt(builder.gpsModelValue);

                writeByte((byte) (builder.isCharge ? 1 : 0));

                // Copies just the written prefix so the checksum covers the record's real bytes,
                // not the unused rest of the 5120-byte buffer.
                byte[] baContentWithoutCrc32 = new byte[iIdx];
                System.arraycopy(buffer, 0, baContentWithoutCrc32, 0, iIdx);
                // The scratch array is released here; the next iteration allocates a new one.
                buffer = null;

                // CRC32 over the trimmed record only. Records are checksummed separately, not as
                // one payload.
                CRC32 checksum = new CRC32();
                checksum.update(baContentWithoutCrc32);
                // getValue is at most 0xFFFFFFFF, so the top four of these eight bytes are always
                // zero.
                byte[] baCrc32 = get8BaFromLong(checksum.getValue());

                // The final record is its content followed by the 8 CRC bytes, so a record of n
                // content bytes takes n + 8 bytes in the output.
                byte[] baContent = new byte[iIdx + baCrc32.length];
                System.arraycopy(baContentWithoutCrc32, 0, baContent, 0, iIdx);
                System.arraycopy(baCrc32, 0, baContent, iIdx, baCrc32.length);
                LocateLog.d(TAG + "after baContentWithoutCrc32" + baContentWithoutCrc32.length);
                LocateLog.d(TAG + "after baCrc32" + baCrc32.length);
                // Moving the cursor past the CRC makes iIdx equal baContent.length, which is the
                // amount the output offset advances by next.
                iIdx += baCrc32.length;
                // encapsule the data

                System.arraycopy(baContent, 0, baUpload, iFinalIdx, baContent.length);
                // iFinalIdx is the running end of the concatenated records. Records are packed
                // back to back with no separator or count, so a reader must parse each one to find
                // the next.
                iFinalIdx += iIdx;
            }
            // Trims the oversized staging array to the bytes actually written. Three records of
            // 200, 180 and 220 bytes give a 600-byte result.
            baUploadReal = new byte[iFinalIdx];
            LocateLog.d("after baUploadReal" + iFinalIdx);
            System.arraycopy(baUpload, 0, baUploadReal, 0, iFinalIdx);
            return baUploadReal;
        }
        // Reached only for a null or empty input array.
        return null;
    }

    /**
     * A null argument becomes six zero bytes. Other lengths are only logged and are still written
     * at their actual length.
     */
    private void write6Bytes(byte[] bytes) {
        if (bytes == null)
            bytes = new byte[6];

        if (bytes.length != 6)
            LocateLog.d("exception,the length of bytes not 6");

        writeBytes(bytes);
    }

    /**
     * Writes one byte at the cursor and advances it; it needs buffer to be set by an encode in
     * progress.
     */
    private void writeByte(byte value) {
        buffer[iIdx] = value;
        iIdx += 1;
    }

    /**
     * Copies the whole array at the cursor and advances by its length. The null case is logged but
     * not replaced.
     */
    private void writeBytes(byte[] bytes) {
        if (bytes == null) {
            LocateLog.d("writeBytes null obj");
        }
        System.arraycopy(bytes, 0, buffer, iIdx, bytes.length);
        iIdx += bytes.length;
    }

    /**
     * Appends the int as 4 little-endian bytes at the cursor.
     */
    private void writeInt(int jjj) {
        byte[] bytes = get4BaFromInt(jjj);
        System.arraycopy(bytes, 0, buffer, iIdx, bytes.length);
        iIdx += bytes.length;
    }

    /**
     * Appends the short as 2 little-endian bytes at the cursor.
     */
    private void writeShort(short jjj) {
        byte[] bytes = get2BaFromShort(jjj);
        System.arraycopy(bytes, 0, buffer, iIdx, bytes.length);
        iIdx += bytes.length;
    }

    /**
     * Least significant byte first. 0x1234 gives {0x34, 0x12}, and -1 gives {0xFF, 0xFF} because
     * the arithmetic shift keeps the sign bits, which the mask then trims.
     */
    private static byte[] get2BaFromShort(short value) {
        byte[] baRet = new byte[2];

        for (int i = 0; i < baRet.length; i++) {
            baRet[i] = (byte) ((value >> i * 8) & 0xff);
        }
        return baRet;
    }

    /**
     * Same little-endian scheme over 4 bytes: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
     */
    private static byte[] get4BaFromInt(int value) {
        byte[] baRet = new byte[4];

        for (int i = 0; i < baRet.length; i++) {
            baRet[i] = (byte) ((value >> i * 8) & 0xff);
        }
        return baRet;
    }

    /**
     * Same scheme over 8 bytes. A long shift is used here, so all eight positions take their own
     * byte of the value.
     */
    private static byte[] get8BaFromLong(long value) {
        byte[] baRet = new byte[8];

        for (int i = 0; i < baRet.length; i++) {
            baRet[i] = (byte) ((value >> i * 8) & 0xff);
        }

        return baRet;
    }

    /**
     * Inverse of get2BaFromShort. The compound += narrows to a short, so {0xFF, 0xFF} sums to
     * 65535 and comes back as -1.
     */
    public static short getShortFrom2Ba(byte[] ba) {
        short sRet = 0;
        for (int i = 0; i < ba.length; i++) {
            sRet += (((int) ba[i]) & 0xff) << (i * 8);
        }
        return sRet;
    }

    /**
     * Reads two little-endian bytes as an unsigned value: {0xFF, 0xFF} gives 65535 and {0x34,
     * 0x12} gives 0x1234.
     */
    public static int getIntFrom2Ba(byte[] ba) {
        int iRet = 0;
        for (int i = 0; i < ba.length; i++) {
            iRet += (((int) ba[i]) & 0xff) << (i * 8);
        }
        return iRet < 0 ? iRet + 0x10000 : iRet;
    }

    /**
     * Inverse of get4BaFromInt for a 4-byte array. The top byte lands in the sign bit, so {0xFF,
     * 0xFF, 0xFF, 0xFF} gives -1.
     */
    public static int getIntFrom4Ba(byte[] ba) {
        int iRet = 0;
        for (int i = 0; i < ba.length; i++) {
            iRet += (((int) ba[i]) & 0xff) << (i * 8);
        }
        return iRet;
    }

    /**
     * Inverse of get8BaFromLong. Each byte is widened to long before shifting, so positions 4..7
     * are not lost.
     */
    public static long getLongFrom8Ba(byte[] ba) {
        long lRet = 0;
        for (int i = 0; i < ba.length; i++) {
            lRet += (((long) ba[i]) & 0xffL) << (i * 8);
        }
        return lRet;
    }

    /**
     * Formats each byte as two lowercase hex digits joined by colons. {0x0A, 0xBC} gives "0a:bc",
     * with single digits padded with a leading 0.
     */
    public static String getMacFrom6Ba(byte[] ba) {
        StringBuilder iRet = new StringBuilder();
        for (int i = 0; i < ba.length; i++) {
            String data = Integer.toHexString((int) ba[i] & 0xff);
            if (data.length() == 1) {
                iRet.append("0");
            }
            iRet.append(data).append(":");
        }
        // Drops the trailing colon. An empty array has no colon, so lastIndexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException.
        return iRet.substring(0, iRet.lastIndexOf(":"));
    }

    /**
     * Turns "aa:bb:cc:dd:ee:ff" into six bytes. Any text that does not split into exactly six
     * parts, such as "" or "aa:bb", becomes six zero bytes.
     */
    private static byte[] getMacByteArray(String mac) {
        String[] strMac = mac.split(":");
        if (strMac == null || strMac.length != 6) {
            strMac = new String[6];
            for (int i = 0; i < 6; i++) {
                strMac[i] = "0";
            }
        }
        byte[] baRet = new byte[strMac.length];
        for (int i = 0; i < strMac.length; i++) {
            // A part longer than two chars keeps only its first two, so "abc" is read as 0xab.
            if (strMac[i].length() > 2) {
                strMac[i] = strMac[i].substring(0, 2);
            }
            // Each part is parsed as hex. A non-hex or empty part, as in "aa::cc:dd:ee:ff", throws
            // NumberFormatException to the caller. The cast keeps the low 8 bits, so 0xff is
            // stored as -1.
            int iVal = Integer.parseInt(strMac[i], 16);
            baRet[i] = (byte) iVal;
        }
        return baRet;
    }
}
