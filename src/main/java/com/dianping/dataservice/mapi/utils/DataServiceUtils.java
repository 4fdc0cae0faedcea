/*
 * Gathers unrelated static helpers with one database-open callback. The helpers convert messages
 * between stored records, in-memory beans and protocol packets, taking app id and uid from
 * LoginManager. They also set up and force-update the compass region and city, reporting events at
 * each step, and log I18N lines through Logan. The rest remap numeric codes, parse IPv4 and IPv6
 * literals into bytes, apply typefaces and build React module info. initCompassConfig stores the
 * static compassTask that getCompassConfig and updateCompassConfig read, so it is meant to run
 * first. The instance methods create and migrate the report and trace tables.
 */
package com.dianping.dataservice.mapi.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;
import androidx.camera.camera2.internal.StringBuildingAndLoggingSteps;

import com.dianping.networklog.Logan;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;
import com.meituan.android.httpdns.HttpDnsUtils;
import com.meituan.android.mrn.utils.ModuleInfoProvider;
import com.meituan.android.yoda.fragment.face.DispatchRunnable;
import com.sankuai.meituan.mapfoundation.datacollector.StatisticsHelper;
import com.sankuai.meituan.mapsdk.provider.MapServiceConfig;
import com.sankuai.sailor.compass.CompassCallback;
import com.sankuai.sailor.compass.CompassLifecycleCallbacks;
import com.sankuai.sailor.compass.CompassManager;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.compass.CompassStorage;
import com.sankuai.sailor.compass.utils.CompassUtils;
import com.sankuai.sailor.compass.utils.OnceRunnable;
import com.sankuai.sailor.compass.utils.ProcessUtils2;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassRegionSource;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.infra.launcher.task.I18nCompassTask;
import com.sankuai.xm.base.db.DbOpenCallback;
import com.sankuai.xm.base.db.DbSchemaUtils;
import com.sankuai.xm.base.proto.data.DataSendAck;
import com.sankuai.xm.base.proto.data.DataSendMessage;
import com.sankuai.xm.base.proto.data.DataSendReq;
import com.sankuai.xm.base.proto.protobase.ProtoHeader;
import com.sankuai.xm.base.proto.send.ProtoMessage;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.coredata.bean.DataMessage;
import com.sankuai.xm.coredata.bean.DbMessageRecord;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.monitor.report.db.ReportBean;
import com.sankuai.xm.monitor.report.db.TraceBean;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers share the class with the database callbacks; only onCreate, onUpgrade and
 * onDowngrade need an instance, and they work on the report and trace tables through
 * TinyOrmMapper.
 */
public final class DataServiceUtils implements DbOpenCallback {
    /**
     * Set by initCompassConfig and read by getCompassConfig and updateCompassConfig. It is null
     * until initCompassConfig runs, and while null updateCompassConfig treats persisting as
     * allowed.
     */
    public static I18nCompassTask.CompassCallbackImpl compassTask;

    public static void putMapValue(HashMap map, String key, String value, boolean overwrite) {
        // With overwrite true an existing value is replaced. With overwrite false only absent keys are added, and
        // a key already mapped to null counts as present.
        if (overwrite || !map.containsKey(key)) {
            map.put(key, value);
        }
    }

    /**
     * Adds 1000 to codes in 108..999 and leaves every other code as it is. The exception is 200,
     * which is checked first and becomes 1000 rather than 1200. For example 404 gives 1404, 107
     * stays 107 and 1500 stays 1500.
     */
    public static int offsetErrorCode(int code) {
        if (code == 200) {
            return 1000;
        }
        return (code < 108 || code > 999) ? code : code + 1000;
    }

    public static String buildPlayErrorWhat(int what, int extra) {
        // Combines what and extra with the fixed labels play_error__what and _extra through the
        // shared string helper.
        return ArithmeticStringAndBufferSteps.joinWithNumbers(what, extra, "play_error__what", "_extra");
    }

    /**
     * Builds an acknowledgement for one received message. App id and uid come from the current
     * login at call time, not from the message, and the single message id is wrapped in a
     * one-element array.
     */
    public static DataSendAck toProtoPacket(DataMessage dataMessage) {
        DataSendAck dataSendAck = new DataSendAck();
        dataSendAck.setAppId(LoginManager.getInstance().getAppId());
        dataSendAck.setUid(LoginManager.getInstance().getUid());
        dataSendAck.setAckType();
        dataSendAck.setPeerUid(dataMessage.getPeerUid());
        dataSendAck.setMessageIds(new long[]{dataMessage.getMsgId()});
        dataSendAck.setChannel(dataMessage.getChannel());
        return dataSendAck;
    }

    /**
     * Copies type, peer, channel, payload and client timestamp from the message into an outgoing
     * packet. Sender app id and uid come from LoginManager, and device type and flag take the
     * packet's own defaults.
     */
    public static DataSendMessage toProtoPacketExt(DataMessage dataMessage) {
        DataSendMessage dataSendMessage = new DataSendMessage();
        dataSendMessage.setAppId(LoginManager.getInstance().getAppId());
        dataSendMessage.setUid(LoginManager.getInstance().getUid());
        dataSendMessage.setType(dataMessage.getType());
        dataSendMessage.setDefaultDeviceType();
        dataSendMessage.setPeerUid(dataMessage.getPeerUid());
        dataSendMessage.setChannel(dataMessage.getChannel());
        dataSendMessage.setData(dataMessage.getData());
        dataSendMessage.setDefaultFlag();
        dataSendMessage.setCts(dataMessage.getCts());
        return dataSendMessage;
    }

    public static void logI18nWarning(String pattern, Throwable throwable, Object... args) {
        // MessageFormat treats single quotes as quoting, so a literal apostrophe in pattern must be
        // doubled. The errMsg suffix is added only when throwable is non-null.
        Logan.w(androidx.camera.core.StringConcatSteps.concat(MessageFormat.format(pattern, args),
                throwable != null ? ArithmeticStringAndBufferSteps.appendMessage(throwable, new StringBuilder(", errMsg: ")) : ""), 3, new String[]{"I18N"});
    }

    /**
     * Returns the LBS API base URL held by MapServiceConfig.
     */
    public static String getProviderKey() {
        return MapServiceConfig.getInstance().getLbsApiBaseUrl();
    }

    /**
     * Returns the callback stored by initCompassConfig, or null before that call.
     */
    public static CompassCallback getCompassConfig() {
        return compassTask;
    }

    /**
     * Builds up to three parts, each only when its input is present: the message, only the first
     * stack frame, and the throwable's toString. The stack part ends in CRLF and the cause part
     * does not, so with every input null or empty the result is the empty string.
     */
    public static String buildErrorInfo(String message, StackTraceElement[] stackTrace, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            androidx.camera.video.EncoderFactoryAndStringSteps.appendThree(sb, "Message:", message, "\r\n");
        }
        if (stackTrace != null && stackTrace.length != 0) {
            sb.append("StackTrace:");
            sb.append(stackTrace[0]);
            sb.append("\r\n");
        }
        if (throwable != null) {
            sb.append("Cause mesage:");
            sb.append(throwable.toString());
        }
        return sb.toString();
    }

    /**
     * Maps one short code to another by a fixed table. 14 goes to 16, 53 to 363, 1 and 2 to 41,
     * and 24, 28 and 29 all to 76. Any unlisted value, such as 0, 9 or 20, falls through all three
     * switches to 91.
     */
    public static short mapShortCode(short s) {
        if (s == 14) {
            return (short) 16;
        }
        if (s == 53) {
            return (short) 363;
        }
        switch (s) {
            case 1:
            case 2:
                return (short) 41;
            case 3:
                return (short) 11;
            case 4:
                return (short) 15;
            case 5:
                return (short) 61;
            case 6:
                return (short) 22;
            case 7:
                return (short) 10;
            case 8:
                return (short) 43;
            default:
                // Reached for every value outside 1..8; the nested switches are tried in turn
                // before the last default.
                switch (s) {
                    case 17:
                        return (short) 17;
                    case 18:
                        return (short) 18;
                    case 19:
                        return (short) 28;
                    case 28:
                    case 29:
                        return (short) 76;
                    default:
                        switch (s) {
                            case 21:
                                return (short) 1;
                            case 22:
                                return (short) 59;
                            case 23:
                                return (short) 64;
                            case 24:
                                return (short) 76;
                            default:
                                return (short) 91;
                        }
                }
        }
    }

    public static ModuleInfoProvider buildReactModuleProvider(Class[] clsArr) {
        HashMap hashMap = new HashMap();
        for (Class cls : clsArr) {
            ReactModule reactModule = (ReactModule) cls.getAnnotation(ReactModule.class);
            // The TurboModule flag is not read from the annotation but from whether the class is
            // assignable to TurboModule.
            hashMap.put(reactModule.name(), new ReactModuleInfo(reactModule.name(), cls.getName(), reactModule.canOverrideExistingModule(), reactModule.needsEagerInit(), reactModule.hasConstants(), reactModule.isCxxModule(), TurboModule.class.isAssignableFrom(cls)));
        }
        return new ModuleInfoProvider(hashMap);
    }

    /**
     * The same quoting rule applies here: a literal apostrophe in pattern must be doubled.
     */
    public static void logI18nInfo(String pattern, Object... args) {
        Logan.w(MessageFormat.format(pattern, args), 3, new String[]{"I18N"});
    }

    public static void initCompassConfig(I18nCompassTask.CompassCallbackImpl i18nCompassTask) {
        // Stored first because the lifecycle wiring below, getCompassConfig and later
        // updateCompassConfig calls all read the static field.
        compassTask = i18nCompassTask;
        CompassManager compassManager = CompassManager.getInstance();
        // Records the setup time as whole seconds by integer division, so a millisecond value of
        // 5999 would be saved as the string 5.
        CompassStorage.saveConfigString(String.valueOf(System.currentTimeMillis() / 1000), "key_compass_fetch_time_cache");
        CompassUtils.reportEvent("罗盘配置管理初始化", "CompassConfigSetup", 1, null);
        Application application = compassTask.getApplication();
        // The dispatch task for the compass manager is wrapped in OnceRunnable and handed to the
        // lifecycle callbacks registered on the application.
        OnceRunnable onceRunnable = new OnceRunnable(new DispatchRunnable(compassManager, 1));
        application.registerActivityLifecycleCallbacks(new CompassLifecycleCallbacks(compassManager, onceRunnable));
        // CompassManager2 is initialised only after the static callback and the lifecycle hooks
        // are in place.
        CompassManager2.initCompass();
    }

    /**
     * Forces the compass to the given region and city. It reports a begin event, builds new info
     * from the cache or a region fallback, and swaps it into CompassManager2.compassInfo. It may
     * then persist the requested location, and it notifies listeners only when region or city
     * changed.
     */
    public static void updateCompassConfig(int scene, String region, String cityId) {
        JSONObject beginParams = new JSONObject();
        // A JSONException from put is swallowed, so a failed field only leaves the event with
        // fewer params and does not stop the update.
        try {
            beginParams.put("scene", com.airbnb.lottie.model.content.i.ordinal(scene));
            beginParams.put("region", region != null ? region : "");
            beginParams.put("cityId", cityId != null ? cityId : "");
            beginParams.put("srcFlag", "force");
        } catch (JSONException e) {
        }
        CompassUtils.reportEvent("罗盘强制更新开始", "CompassUpdateBegin", 1, beginParams);
        // A second object with the same base fields is built so that later fields such as
        // hitRegion, oldRegion and notify reach only the update events, never the begin event.
        JSONObject updateParams = new JSONObject();
        try {
            updateParams.put("scene", com.airbnb.lottie.model.content.i.ordinal(scene));
            updateParams.put("region", region != null ? region : "");
            updateParams.put("cityId", cityId != null ? cityId : "");
            updateParams.put("srcFlag", "force");
        } catch (JSONException e) {
        }
        CompassManager2.CompassLocation compassLocation = new CompassManager2.CompassLocation();
        compassLocation.region = region;
        compassLocation.cityId = cityId;
        compassLocation.regionSource = I18nCompassRegionSource.COMPASS_REGION_FROM_BIZ;
        I18nCompassInfo newInfo = CompassManager2.buildInfoFromCache(compassLocation);
        // A cache hit sets hitRegion to 1. Otherwise the info is built from the location alone and
        // hitRegion is 0.
        try {
            if (newInfo != null) {
                updateParams.put("hitRegion", "1");
                CompassUtils.reportEvent("罗盘更新-config找到，创建信息成功", "CompassUpdateCreateCompassInfo", 1, updateParams);
            } else {
                newInfo = CompassManager2.buildInfoWithRegion(compassLocation);
                updateParams.put("hitRegion", "0");
                CompassUtils.reportEvent("罗盘更新-config找不到，创建信息使用了兜底", "CompassUpdateCreateCompassInfo", 1, updateParams);
            }
        } catch (Exception e) {
        }
        // Captured before the swap so the change event and the comparison below see both the old
        // and the new value.
        I18nCompassInfo oldInfo = CompassManager2.compassInfo;
        I18nCompassChangeEventParams i18nCompassChangeEventParams = new I18nCompassChangeEventParams(oldInfo, newInfo);
        CompassManager2.compassInfo = newInfo;
        // Only the main process persists the cache when the config asks for it
        boolean shouldWrite;
        CompassCallback compassCallback = compassTask;
        // Writing is skipped only when a callback with an application exists, the config asks for
        // main-process-only writes, and this is not the main process. With no callback or no
        // application it writes.
        if (compassCallback != null && compassCallback.getApplication() != null) {
            Application application = compassTask.getApplication();
            if (CompassManager.getInstance().data.isOnlyMainProcessWrite()) {
                CompassUtils.reportEvent("仅进程写缓存模式", "CompassUpdateProcessMode", 1, null);
                shouldWrite = ProcessUtils2.isMainProcess(application);
            } else {
                CompassUtils.reportEvent("仅进程写缓存模式", "CompassUpdateProcessMode", 0, null);
                shouldWrite = true;
            }
        } else {
            shouldWrite = true;
        }
        if (shouldWrite) {
            // What is saved is the requested location, not the built info.
            CompassStorage.saveConfigJson("key_compass_meta_info", compassLocation.toJson());
        }
        try {
            updateParams.put("oldRegion", oldInfo.getRegion());
            updateParams.put("newRegion", newInfo.getRegion() != null ? newInfo.getRegion() : "");
            updateParams.put("oldCityId", oldInfo.getCityId());
            updateParams.put("newCityId", newInfo.getCityId() != null ? newInfo.getCityId() : "");
        } catch (JSONException e) {
        }
        // Compared with Objects.equals, so two null regions count as equal. A change of region or
        // city notifies listeners, but recordCompassChange runs only for a region change; the same
        // region with a new city notifies without recording.
        if (!Objects.equals(oldInfo.getRegion(), newInfo.getRegion()) || !Objects.equals(oldInfo.getCityId(), newInfo.getCityId())) {
            try {
                updateParams.put("notify", "1");
            } catch (JSONException e) {
            }
            I18nBiz.notifyCompassChange(i18nCompassChangeEventParams);
            if (!Objects.equals(oldInfo.getRegion(), newInfo.getRegion())) {
                CompassManager2.recordCompassChange();
            }
            CompassUtils.reportEvent("罗盘变更，发出通知", "CompassUpdateNotify", 1, updateParams);
        } else {
            try {
                updateParams.put("notify", "0");
            } catch (JSONException e) {
            }
            CompassUtils.reportEvent("罗盘未改变", "CompassUpdateNotify", 0, updateParams);
        }
        I18nCompassInfo currentInfo = CompassManager2.compassInfo;
        CompassUtils.reportLog("罗盘更新完成", currentInfo != null ? currentInfo.toDictionary() : null);
    }

    /**
     * Same formatting and I18N warning-level output as logI18nInfo.
     */
    public static void logI18nDebug(String pattern, Object... args) {
        Logan.w(MessageFormat.format(pattern, args), 3, new String[]{"I18N"});
    }

    @Override
    public void onCreate(DatabaseHandle sysDBDatabase) {
        // Creates the report and trace tables inside one transaction on a fresh database.
        sysDBDatabase.beginTransaction();
        TinyOrmMapper.getInstance().createTable(sysDBDatabase, ReportBean.class);
        TinyOrmMapper.getInstance().createTable(sysDBDatabase, TraceBean.class);
        sysDBDatabase.setTransactionSuccessful();
        sysDBDatabase.endTransaction();
    }

    @Override
    public void onDowngrade(DatabaseHandle sysDBDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(DatabaseHandle sysDBDatabase, int oldVersion, int newVersion) {
        // Branches only on oldVersion; newVersion is only logged. Versions 1 or 2 recreate the
        // report table and create the trace table, 3 creates the trace table, and 4 creates it in
        // the check further down. Version 5 only adds the action column to chain_trace, and any
        // other version returns with no change.
        Logger2.info("ReportSQLiteHelper", StringBuildingAndLoggingSteps.builderOf(oldVersion, newVersion, "ReportSQLiteHelper::onUpgrade, oldVersion:", ",newVersion:", " ,path:").append(sysDBDatabase.getPath()).toString());
        HashSet hashSet = new HashSet();
        // Version 5 only needs the action column added below
        if (oldVersion != 5) {
            if (oldVersion == 1 || oldVersion == 2) {
                // A failure while dropping or recreating the report table is logged and swallowed,
                // and the trace table is still created after it.
                try {
                    sysDBDatabase.execSql("drop table statistics_report");
                    TinyOrmMapper.getInstance().createTable(sysDBDatabase, ReportBean.class);
                    hashSet.add(ReportBean.class);
                } catch (Exception e2) {
                    Logger2.error("ReportSQLiteHelper", e2);
                }
                TinyOrmMapper.getInstance().createTable(sysDBDatabase, TraceBean.class);
                hashSet.add(TraceBean.class);
            } else if (oldVersion == 3) {
                TinyOrmMapper.getInstance().createTable(sysDBDatabase, TraceBean.class);
                hashSet.add(TraceBean.class);
            } else if (oldVersion != 4) {
                return;
            }
            // For oldVersion 4 the set is still empty here, so the trace table is created now; for
            // 1 to 3 it already exists and only a log line is written.
            if (!hashSet.contains(TraceBean.class)) {
                TinyOrmMapper.getInstance().createTable(sysDBDatabase, TraceBean.class);
                hashSet.add(TraceBean.class);
            } else {
                Logger2.info("ReportSQLiteHelper", "TraceBean table has recreated");
            }
        }
        // The set holds TraceBean whenever the table was created in this call, and then the column
        // is taken as present. Only oldVersion 5 reaches addColumn.
        if (!hashSet.contains(TraceBean.class)) {
            DbSchemaUtils.addColumn(sysDBDatabase, "chain_trace", "action", "text", "");
        } else {
            Logger2.info("ReportSQLiteHelper", "TraceBean table has recreated, not need alter column action");
        }
    }

    // Accepts the dotted forms a, a.b, a.b.c and a.b.c.d and returns four bytes
    public static byte[] parseIpv4Bytes(String address) {
        if (address.length() == 0) {
            return null;
        }
        byte[] bytes = new byte[4];
        // The -1 limit keeps trailing empty parts, so '1.2.3.' splits into four parts and the
        // empty last one fails to parse, giving null.
        String[] parts = address.split("\\.", -1);
        try {
            int length = parts.length;
            int index = 0;
            if (length != 1) {
                if (length == 2) {
                    long first = Integer.parseInt(parts[0]);
                    if (first >= 0L && first <= 255L) {
                        bytes[0] = (byte) (first & 0xffL);
                        long rest = Integer.parseInt(parts[1]);
                        // The second part covers the last three bytes, so it may go up to
                        // 16777215; 258 splits into 0, 1, 2.
                        if (rest >= 0L && rest <= 16777215L) {
                            bytes[1] = (byte) (rest >> 16 & 0xffL);
                            bytes[2] = (byte) ((0xffffL & rest) >> 8 & 0xffL);
                            bytes[3] = (byte) (rest & 0xffL);
                            return bytes;
                        }
                    }
                    return null;
                }
                if (length != 3) {
                    if (length != 4) {
                        return null;
                    }
                    for (; index < 4; index++) {
                        // Negative values parse but are rejected by the range check, as is
                        // anything above 255.
                        long value = Integer.parseInt(parts[index]);
                        if (value < 0L || value > 255L) {
                            return null;
                        }
                        bytes[index] = (byte) (value & 0xffL);
                    }
                } else {
                    for (; index < 2; index++) {
                        long value = Integer.parseInt(parts[index]);
                        if (value < 0L || value > 255L) {
                            return null;
                        }
                        bytes[index] = (byte) (value & 0xffL);
                    }
                    long last = Integer.parseInt(parts[2]);
                    // The third part covers the last two bytes, so it may go up to 65535.
                    if (last < 0L || last > 65535L) {
                        return null;
                    }
                    bytes[2] = (byte) (last >> 8 & 0xffL);
                    bytes[3] = (byte) (last & 0xffL);
                }
            } else {
                // A single part is the whole 32-bit value, parsed as long because it can exceed
                // the int range; 3232235777 gives 192, 168, 1, 1.
                long whole = Long.parseLong(parts[0]);
                if (whole < 0L || whole > 4294967295L) {
                    return null;
                }
                bytes[0] = (byte) (whole >> 24 & 0xffL);
                bytes[1] = (byte) ((0xffffffL & whole) >> 16 & 0xffL);
                bytes[2] = (byte) ((0xffffL & whole) >> 8 & 0xffL);
                bytes[3] = (byte) (whole & 0xffL);
            }
            return bytes;
        } catch (NumberFormatException e) {
        }
        return null;
    }

    // Returns 16 bytes, or the 4 embedded bytes for an IPv4-mapped address
    public static byte[] parseIpv6Bytes(String address) {
        int length = address.length();
        byte[] mapped = null;
        if (length < 2) {
            return null;
        }
        char[] chars = address.toCharArray();
        byte[] result = new byte[16];
        int end = chars.length;
        int scopeIndex = address.indexOf("%");
        if (scopeIndex == end - 1) {
            return null;
        }
        if (scopeIndex != -1) {
            end = scopeIndex;
        }
        int pos;
        // A leading colon is allowed only as part of '::'; starting at index 1 lets the second
        // colon be read as the gap marker.
        if (chars[0] == ':') {
            if (chars[1] != ':') {
                return null;
            }
            pos = 1;
        } else {
            pos = 0;
        }
        int value = 0;
        boolean sawDigit = false;
        int offset = 0;
        int gapOffset = -1;
        int groupStart = pos;
        while (pos < end) {
            int next = pos + 1;
            char ch = chars[pos];
            int digit = Character.digit(ch, 16);
            if (digit != -1) {
                // Each hex digit shifts the group left by four bits, and a group value above
                // 0xFFFF is rejected.
                value = value << 4 | digit;
                if (value > 65535) {
                    return null;
                }
                pos = next;
                sawDigit = true;
                continue;
            }
            if (ch == ':') {
                // A colon with no digits before it marks the '::' gap at the current byte offset;
                // a second gap returns null.
                if (!sawDigit) {
                    if (gapOffset != -1) {
                        return null;
                    }
                    pos = next;
                    groupStart = pos;
                    gapOffset = offset;
                    continue;
                }
                // A single colon may not end the address, and a group that would go past byte 16
                // is rejected.
                if (next == end) {
                    return null;
                }
                if (offset + 2 > 16) {
                    return null;
                }
                result[offset] = (byte) (value >> 8 & 0xff);
                result[offset + 1] = (byte) (value & 0xff);
                offset += 2;
                pos = next;
                groupStart = pos;
                value = 0;
                sawDigit = false;
                continue;
            }
            // A dot means the current group began an IPv4 tail, which is reparsed from groupStart.
            // The tail must have exactly three dots, so forms like 1.2.3 are refused here even
            // though parseIpv4Bytes accepts them.
            if (ch == '.' && offset + 4 <= 16) {
                String tail = address.substring(groupStart, end);
                int dotIndex = 0;
                int dotCount = 0;
                while (true) {
                    dotIndex = tail.indexOf('.', dotIndex);
                    if (dotIndex == -1) {
                        break;
                    }
                    dotCount++;
                    dotIndex++;
                }
                if (dotCount != 3) {
                    return null;
                }
                byte[] ipv4 = parseIpv4Bytes(tail);
                if (ipv4 == null) {
                    return null;
                }
                for (int k = 0; k < 4; k++) {
                    result[offset] = ipv4[k];
                    offset++;
                }
                // Clearing sawDigit keeps the hex value read before the dot from being written
                // again as a group after the loop.
                sawDigit = false;
                break;
            }
            return null;
        }
        // Writes the last group when the text ends in hex digits.
        if (sawDigit) {
            if (offset + 2 > 16) {
                return null;
            }
            result[offset] = (byte) (value >> 8 & 0xff);
            result[offset + 1] = (byte) (value & 0xff);
            offset += 2;
        }
        if (gapOffset != -1) {
            // count is the number of bytes written after the gap. If offset is already 16, the gap
            // would stand for no group, and the address is rejected.
            int count = offset - gapOffset;
            if (offset == 16) {
                return null;
            }
            // Move the groups after "::" to the end and zero the gap
            for (int k = 1; k <= count; k++) {
                // Copying from the back avoids overwriting bytes not yet moved. For '1::2' the gap
                // is at offset 2 and offset ends at 4, so count is 2: bytes 2 and 3 move to 14 and
                // 15, giving 0, 1, twelve zeros, 0, 2.
                int from = gapOffset + count - k;
                result[16 - k] = result[from];
                result[from] = 0;
            }
            offset = 16;
        }
        if (offset != 16) {
            return null;
        }
        if (result[0] == 0 && result[1] == 0 && result[2] == 0 && result[3] == 0 && result[4] == 0 && result[5] == 0 && result[6] == 0
                && result[7] == 0 && result[8] == 0 && result[9] == 0 && result[10] == -1 && result[11] == -1) {
            mapped = new byte[4];
            System.arraycopy(result, 12, mapped, 0, 4);
        }
        if (mapped != null) {
            return mapped;
        }
        return result;
    }

    /**
     * Copies only channel, peer, message id and client timestamp; the new message's other fields
     * keep their defaults.
     */
    public static DataMessage fromProtoData(DataSendReq dataSendReq) {
        DataMessage dataMessage = new DataMessage();
        dataMessage.setChannel(dataSendReq.getChannel());
        dataMessage.setPeerUid(dataSendReq.getPeerUid());
        dataMessage.setMsgId(dataSendReq.getMsgId());
        dataMessage.setCts(dataSendReq.getCts());
        return dataMessage;
    }

    /**
     * Copies addressing, ids, timestamp, type and device type into a storage record; the header is
     * cast to ProtoHeader to read its app id.
     */
    public static DbMessageRecord fromProtoMessage(ProtoMessage message) {
        DbMessageRecord dbMessageRecord = new DbMessageRecord();
        dbMessageRecord.setToUid(message.getToUid());
        dbMessageRecord.setFromUid(message.getFromUid());
        dbMessageRecord.setChannel(message.getChannel());
        dbMessageRecord.setAppId(((ProtoHeader) message.getHeader()).appId);
        dbMessageRecord.setSeqId(message.getSeqId());
        dbMessageRecord.setMsgUuid(message.getMsgUuid());
        dbMessageRecord.setCts(message.getCts());
        dbMessageRecord.setType(message.getType());
        dbMessageRecord.setDeviceType(message.getDeviceType());
        return dbMessageRecord;
    }

    /**
     * Applies the bundled bold face when TypefaceUtil finds it, else the platform default bold
     * style (1). Exceptions are swallowed and a null view does nothing.
     */
    public static void applyBoldTypeface(TextView textView) {
        if (textView != null) {
            try {
                Typeface typeface = TypefaceUtil.getTypeface("KeeTa-Bold");
                if (typeface != null) {
                    textView.setTypeface(typeface);
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(1));
                }
            } catch (Exception e) {
            }
        }
    }

    public static void initNetworkServices(Context context) {
        // The source id is fetched and HttpDnsUtils.getUuid is called before
        // MapiUtils.initAppContextWithLevel receives the context and that id.
        int sourceId = StatisticsHelper.getSourceId();
        HttpDnsUtils.getUuid();
        MapiUtils.initAppContextWithLevel(context, sourceId);
    }

    /**
     * Same as applyBoldTypeface, with the regular face and the platform normal style (0) as the
     * fallback.
     */
    public static void applyRegularTypeface(TextView textView) {
        if (textView != null) {
            try {
                Typeface typeface = TypefaceUtil.getTypeface("KeeTa-Regular");
                if (typeface != null) {
                    textView.setTypeface(typeface);
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(0));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebuilds an outgoing message from a stored record. Sender uid and app id come from the
     * current login, not the record, retry count and server time start at zero, and category and
     * flags take their defaults.
     */
    public static ProtoMessage toProtoMessage(DbMessageRecord dbMessageRecord) {
        ProtoMessage message = new ProtoMessage();
        message.setToUid(dbMessageRecord.getToUid());
        ((ProtoHeader) message.getHeader()).appId = LoginManager.getInstance().getAppId();
        message.setType(dbMessageRecord.getType());
        message.setDefaultCategory();
        message.setFromUid(LoginManager.getInstance().getUid());
        message.setCts(dbMessageRecord.getCts());
        message.setRetryCount((short) 0);
        message.setMsgUuid(dbMessageRecord.getMsgUuid());
        message.setServerTime(0L);
        message.setDeviceType((byte) dbMessageRecord.getDeviceType());
        message.setDefaultFlags();
        return message;
    }
}
