/*
 * A constant table of named server base addresses. Each entry is a Pair whose first element holds
 * a dotted lookup key and whose second holds the address. Only the public pairs can be reached
 * from other classes.
 */
package com.sankuai.sailor.infra.base.config;

import android.util.Pair;

public final class ServerUrls {

    /**
     * The customer, courier, merchant and bd groups each have three pairs, for production, st and
     * test, with key names ending in ProductUrl, StUrl and TestUrl.
     */
    public static final Pair<String, String> customerProductUrl =
            new Pair<>("Keeta.C.ProductUrl", "https://fooddelivery.service.example");
    /**
     * Keys and addresses are fixed when the class loads, and the fields of a Pair are final, so no
     * entry can be pointed elsewhere.
     */
    private static final Pair<String, String> customerStUrl =
            new Pair<>("Keeta.C.StUrl", "https://fooddelivery.app.st.corp.example");
    private static final Pair<String, String> customerTestUrl =
            new Pair<>("Keeta.C.TestUrl", "http://fooddelivery.app.test.corp.example");
    /**
     * All courier pairs are public, while the customer and merchant st and test pairs are private.
     */
    public static final Pair<String, String> courierProductUrl =
            new Pair<>("Keeta.D.ProductUrl", "https://courier.service.example");
    public static final Pair<String, String> courierStUrl =
            new Pair<>("Keeta.D.StUrl", "https://courier.app.st.corp.example");
    public static final Pair<String, String> courierTestUrl =
            new Pair<>("Keeta.D.TestUrl", "http://courier.app.test.corp.example");
    private static final Pair<String, String> merchantProductUrl =
            new Pair<>("Keeta.B.ProductUrl", "https://merchant.service.example");
    private static final Pair<String, String> merchantStUrl =
            new Pair<>("Keeta.B.StUrl", "https://merchant.app.st.corp.example");
    private static final Pair<String, String> merchantTestUrl =
            new Pair<>("Keeta.B.TestUrl", "http://merchant.app.test.corp.example");
    /**
     * Its key uses the same B prefix as the merchant pairs.
     */
    private static final Pair<String, String> logReporterUrl =
            new Pair<>("Keeta.B.logReporterUrl",  "https://b-fe-log.d.service.example");
    private static final Pair<String, String> bdProductUrl =
            new Pair<>("Keeta.M.ProductUrl", "https://bd.service.example");
    private static final Pair<String, String> bdStUrl =
            new Pair<>("Keeta.M.StUrl", "https://bd.app.st.corp.example");
    private static final Pair<String, String> bdTestUrl =
            new Pair<>("Keeta.M.TestUrl", "http://bd.app.test.corp.example");
    /**
     * The i18n and infra hosts each pair a production entry with a testHost entry and have no st
     * variant.
     */
    public static final Pair<String, String> i18nHost =
            new Pair<>("i18n.i18n.host", "https://i18n.service.example");
    private static final Pair<String, String> i18nTestHost =
            new Pair<>("i18n.i18n.testHost", "https://ocean.delivery.test.corp.example");
    public static final Pair<String, String> i18nInfraHost =
            new Pair<>("i18n.infra.host", "https://infra.service.example");
    private static final Pair<String, String> i18nInfraTestHost =
            new Pair<>("i18n.infra.testHost", "https://infra.app.test.corp.example");
    /**
     * Of the upload, backup picture and OBS entries, OBS has production, st and test hosts, while
     * upload has production and test.
     */
    public static final Pair<String, String> venusUploadUrl =
            new Pair<>("Venus.uploadOnlineUrl", "https://img-ap-hongkong-up.service.example");
    private static final Pair<String, String> venusTestUploadUrl =
            new Pair<>("Venus.testUploadOnlineUrl", "http://img-ap-hongkong-up.inf.test.corp.example");
    public static final Pair<String, String> bakPicUrl =
            new Pair<>("Keeta.Bak.Pic", "https://img-ap-hongkong-bak.service-cdn.example");
    public static final Pair<String, String> venusObsHost =
            new Pair<>("Venus.OBS.host", "https://incountryvault-sa.service.example");
    private static final Pair<String, String> venusObsStHost =
            new Pair<>("Venus.stOBS.host", "https://incountryvault-st-sa.service.example");
    private static final Pair<String, String> venusObsTestHost =
            new Pair<>("Venus.testOBS.host", "https://incountryvault.app.test.corp.example");
    /**
     * The report, DNS, storage, CDN, file and recovery entries hold one address per pair.
     */
    public static final Pair<String, String> lxReportUrl =
            new Pair<>("LX.reportUrl", "https://lx0.service.example");
    public static final Pair<String, String> lxQuickReportUrl =
            new Pair<>("LX.quickReportUrl", "https://hlx.service.example");
    public static final Pair<String, String> dnsHost =
            new Pair<>("dns.host", "https://httpdns.service.example");
    public static final Pair<String, String> dnsVip =
            new Pair<>("dns.vip", "https://httpdnsvip.service.example");
    public static final Pair<String, String> mssTestVip =
            new Pair<>("mss.test.vip", "https://msstest.vip.corp.example");
    public static final Pair<String, String> mssTestCorp =
            new Pair<>("mss.test.corp", "https://msstest-corp.corp.example");
    /**
     * p0Host has the same address as venusDownloadUrl below, and s3PlusUrl has the same address as
     * s3plusUrl, though their keys differ.
     */
    public static final Pair<String, String> p0Host =
            new Pair<>("p0.host", "https://p0.cdn.example");
    public static final Pair<String, String> p1Host =
            new Pair<>("p1.host", "https://p1.cdn.example");
    public static final Pair<String, String> imgHost =
            new Pair<>("img.host", "https://img.cdn.example");
    public static final Pair<String, String> s3PlusUrl =
            new Pair<>("s3.plus", "https://s3plus.cdn.example");
    public static final Pair<String, String> s3PlusVipUrl =
            new Pair<>("s3.plus.vip", "https://s3plus.vip.corp.example");
    public static final Pair<String, String> fileHost =
            new Pair<>("file.host", "https://file.corp.example");
    /**
     * The two recovery pairs hold separate addresses under keys that differ only in their last
     * segment.
     */
    public static final Pair<String, String> recoveryIncUrl =
            new Pair<>("recovery.inc", "https://recovery.inc.example");
    public static final Pair<String, String> recoveryGlobalUrl =
            new Pair<>("recovery.global", "https://recovery.global-net.example");
    private static final Pair<String, String> mKeetaMyUrl =
            new Pair<>("m.keeta.my", "https://m.service.example");
    private static final Pair<String, String> mKeetaGlobalUrl =
            new Pair<>("m.keeta.global", "https://m.global.example");

    /**
     * These download entries hold production image and general download addresses, each with a
     * matching test address.
     */
    public static final Pair<String, String> venusDownloadImgUrl =
            new Pair<>("Venus.download.imgUrl", "https://img-ap-hongkong.service-cdn.example");
    private static final Pair<String, String> venusTestImgUrl =
            new Pair<>("Venus.imgTestUrl", "https://img-ap-hongkong.inf.test.corp.example");
    private static final Pair<String, String> venusTestUrl =
            new Pair<>("Venus.testUrl", "https://p0.inf.test.corp.example");
    private static final Pair<String, String> venusDownloadUrl =
            new Pair<>("Venus.download.url", "https://p0.cdn.example");

    /**
     * s3plusUrl differs from s3PlusUrl above only in the letter case of its field name and in its
     * key.
     */
    private static final Pair<String, String> s3plusUrl =
            new Pair<>("S3plus.url", "https://s3plus.cdn.example");
    private static final Pair<String, String> meituanAuth =
            new Pair<>("meituan.auth", "https://www.portal.example");
    /**
     * csProdUrl has only a production pair.
     */
    private static final Pair<String, String> csProdUrl =
            new Pair<>("Keeta.CustomerServices.ProdUrl", "https://cs.service.example");

}
