/*
 * Setter front for a native cell-tower record. nativeInitialize runs in the constructor with no
 * NativeChecker guard. Each setter forwards its value to a matching native setter. Only mcc and
 * mnc are also kept in Java fields; every other value lives solely on the native side.
 * getNativePtr yields the handle that MTCellInfo.addCellTower takes.
 */
package com.sankuai.meituan.location.core.provider;

public class MTCellTower {
    public MTCellTower() {
        nativeInitialize();
    }

    public void setMcc(int mcc) {
        // The Java copy is written before the native call, so it is already updated even if the
        // native call throws.
        this.mcc = mcc;
        nativeSetMcc(mcc);
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
        nativeSetMnc(mnc);
    }

    /**
     * Unlike mcc and mnc, ci is not stored in Java, so it cannot be read back from this object.
     */
    public void setCi(int ci) {
        this.nativeSetCi(ci);
    }

    @Override
    public void finalize() throws Throwable {
        // Called with no pointer check, unlike MtGnnsStatus.finalize.
        nativeFinalize();
        super.finalize();
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public void setBid(long bid) {
        nativeSetBid(bid);
    }

    public void setCdmalat(long cdmalat) {
        // Routes to nativeSetlat, and setCdmalon routes to nativeSetLon; the native names differ
        // from the setter names.
        nativeSetlat(cdmalat);
    }

    public void setCdmalon(long cdmalon) {
        nativeSetLon(cdmalon);
    }

    public void setCid(long cid) {
        nativeSetCid(cid);
    }

    public void setLac(long lac) {
        nativeSetLac(lac);
    }

    public void setNid(long nid) {
        nativeSetNid(nid);
    }

    public void setPci(int pci) {
        nativeSetPci(pci);
    }

    public void setRegistered(boolean isRegistered) {
        nativeSetRegistered(isRegistered);
    }

    public void setRadioType(String radioType) {
        nativeSetRadioType(radioType);
    }

    public void setRss(long rss) { nativeSetRss(rss); }

    public void setTimestamp(long timestamp) { nativeSetTimestamp(timestamp); }

    public void setTac(int tac) { nativeSetTac(tac); }

    public void setSid(long sid) { nativeSetSid(sid); }

    public void setFirstTimestamp(long firstTimestamp) { nativeSetFirstTimestamp(firstTimestamp); }

    public void setFirstAge(long firstAge) { nativeSetFirstAge(firstAge); }

    public void setCreateTimestamp(long createTimestamp) { nativeSetCreateTimestamp(createTimestamp); }

    public void setNrarfcn(int nrarfcn) { nativeSetNrarfcn(nrarfcn); }

    public void setNci(long nci) { nativeSetNci(nci); }

    public void setCgiage(int cgiage) { nativeSetCgiage(cgiage); }

    private native void nativeInitialize();

    private native void nativeFinalize();

    /**
     * The native setters are public, so calling nativeSetMcc or nativeSetMnc directly leaves the
     * mcc and mnc fields unchanged.
     */
    public native void nativeSetBid(long bid);

    public native void nativeSetlat(long cdmalat);

    public native void nativeSetLon(long cdmalon);

    public native void nativeSetCid(long cid);

    public native void nativeSetLac(long lac);

    public native void nativeSetMcc(int mcc);

    public native void nativeSetMnc(int mnc);

    public native void nativeSetNid(long nid);

    public native void nativeSetPci(int pci);

    public native void nativeSetRegistered(boolean isRegistered);

    public native void nativeSetTac(int tac);

    public native void nativeSetSid(long sid);

    public native void nativeSetCi(int ci);

    public native void nativeSetRss(long rss);

    public native void nativeSetTimestamp(long timestamp);

    public native void nativeSetFirstTimestamp(long firstTimestamp);

    public native void nativeSetFirstAge(long firstAge);

    public native void nativeSetCreateTimestamp(long createTimestamp);

    public native void nativeSetNrarfcn(int nrarfcn);

    public native void nativeSetRadioType(String radioType);

    public native void nativeSetNci(long nci);

    public native void nativeSetCgiage(int cgiage);

    /**
     * Strings meant for setRadioType; setRadioType passes any string through, not only these.
     */
    public static final String TYPE_CDMA = "CDMA";
    public static final String TYPE_LTE = "LTE";
    public static final String TYPE_GSM = "GSM";
    public static final String TYPE_WCDMA = "WCDMA";
    public static final String TYPE_TDSCDMA = "TD-SCDMA";
    public static final String TYPE_5G_NR = "5G-NR";

    private long nativePtr = 0;
    /**
     * Public and writable: assigning to these directly changes only the Java copy, not the native
     * record.
     */
    public int mnc = 0;
    public int mcc = 0;
}
