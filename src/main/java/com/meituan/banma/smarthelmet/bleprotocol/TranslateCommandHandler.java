/*
 * Relays helmet commands received over BLE to a server, then writes the server's reply back to the
 * helmet. otaCommand and translateCommand each follow the same steps. They check the command byte
 * against its range, find the endpoint for that byte in helmetWearConfig.TRANSLATE_COMMAND_API,
 * and Base64-encode the payload. They then post it together with the helmet's identity and version
 * fields and write the JSON reply back through otaIn or translateIn. A serial number is made at
 * the start of each call and tags every monitor report for that command, from pre-check to BLE
 * write result.
 */
package com.meituan.banma.smarthelmet.bleprotocol;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.bluetooth.core.response.BleWriteResponse;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.banma.smarthelmet.HelmetBleManager;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.monitor.HelmetMonitor;
import com.meituan.banma.smarthelmet.net.BaseNetError;
import com.meituan.banma.smarthelmet.net.BaseSubscriber;
import com.meituan.banma.smarthelmet.net.RetrofitManager;
import com.meituan.banma.smarthelmet.request.HelmetBusinessApi;
import com.meituan.banma.smarthelmet.threshold.HelmetWearConfig;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TranslateCommandHandler {
    private static final String TAG = "TranslateCommandHandler";

    /**
     * Java bytes are signed, so 0xD0..0xDF is -48..-33. The plain comparison in isOtaCommand still
     * works because the whole range is negative and in order; for example, 0xD3 is -45.
     */
    private static final byte OTA_COMMAND_LOWER = (byte)0xD0;
    private static final byte OTA_COMMAND_UPPER = (byte)0xDF;
    /**
     * Likewise, 0xA0..0xCF is -96..-49, which sits just below the OTA range with no overlap: 0x9F
     * (-97) and 0xD0 (-48) fall outside it.
     */
    private static final byte TRANSLATE_COMMAND_LOWER = (byte)0xA0;
    private static final byte TRANSLATE_COMMAND_UPPER = (byte)0xCF;
    /**
     * OTA 升级指令
     */
    public static final byte OTA_COMMAND_UPGRADE = (byte)0xD3;

    private TranslateCommandHandler() {
        SceneBinding.bind(this);
    }

    /**
     * The field is package-private and non-final, so TranslateCommandHandler$$Bind in the same
     * package can assign it. It is read again on every call rather than cached.
     */
    @SceneBind
    HelmetWearConfig helmetWearConfig;

    /**
     * Returns the lazily created singleton.
     */
    public static TranslateCommandHandler getInstance() {
        // The holder class is initialized on the first call, and JVM class initialization runs the
        // constructor once even if first calls race.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Used only in the network callbacks, to serialize the server response.
     */
    private Gson gson = new Gson();

    public static final class SingletonHolder {
        private static final TranslateCommandHandler INSTANCE =
                new TranslateCommandHandler();

        private SingletonHolder() {
        }
    }

    public boolean isOtaCommand(byte cmd) {
        return cmd >= OTA_COMMAND_LOWER && cmd <= OTA_COMMAND_UPPER;
    }

    public boolean isTranslateCommand(byte cmd) {
        return cmd >= TRANSLATE_COMMAND_LOWER && cmd <= TRANSLATE_COMMAND_UPPER;
    }

    /**
     * ota指令回调
     *
     * @param cmd  指令
     * @param data 原始数据
     * @param command_type 用于生成流水号
     * @return 是否成功
     */
    public boolean otaCommand(final byte cmd,
                          final byte[] data,
                          final byte command_type) {
        // The serial is made before validation, so pre-check rejections are reported under it too,
        // and every call uses one serial even when rejected.
        final String traceId = LocalHelmetData.getInstance().generateSerialNumber(command_type);
        //预校验
        if (isOtaCommand(cmd) && data != null && data.length != 0) {
            if (helmetWearConfig.TRANSLATE_COMMAND_API != null && helmetWearConfig.TRANSLATE_COMMAND_API.size() != 0) {
                // %X formats a Byte as unsigned, so (byte)0xD3 gives key "0xD3", not a negative
                // hex value. Config keys must use this upper-case form.
                String key = String.format("0x%02X", cmd);
                String api = helmetWearConfig.TRANSLATE_COMMAND_API.get(key);
                if (TextUtils.isEmpty(api)) {
                    // The log prints the byte as signed decimal, for example -45 for 0xD3.
                    LogUtils.d(TAG, "receive oat cmd " + cmd + " without api");
                    HelmetMonitor.getInstance().reportOtaCmd(cmd, -1, 3, traceId);
                    return false;
                }
            } else {
                LogUtils.d(TAG, "receive oat cmd " + cmd + " error");
                HelmetMonitor.getInstance().reportOtaCmd(cmd, -2, 3, traceId);
                return false;
            }
        } else {
            LogUtils.d(TAG, "receive oat cmd " + cmd + " error");
            HelmetMonitor.getInstance().reportOtaCmd(cmd, -2, 3, traceId);
            return false;
        }

        // The lookup is repeated here; the pre-check has already ensured it returns a non-empty
        // endpoint.
        String key = String.format("0x%02X", cmd);
        final String api = helmetWearConfig.TRANSLATE_COMMAND_API.get(key);
        //记录进度升级sn
        HelmetBleManager.getInstance().handleOtaCmdProgress(cmd, data);
        // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP drops line breaks, while '='
        // padding stays. For example, bytes {0xFB, 0xFF} encode to "-_8=".
        String base64_data = Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
        String smart_helmet_number = LocalHelmetData.getInstance().getBluetoothSn();
        String smart_helmet_model = LocalHelmetData.getInstance().getHelmetModel();
        String protocol_version = HelmetBleManager.getInstance().protocolVersion;
        String firmware_version = HelmetBleManager.getInstance().firmwareVersion;
        // cmd & 0xFF sends the command as 0..255, for example 211 for 0xD3, and the timestamp is
        // whole seconds. The request runs on the io scheduler and callbacks run on the main
        // thread.
        RetrofitManager.getService(HelmetBusinessApi.class).translateCommand(api, cmd & 0xFF,
                base64_data, smart_helmet_model, smart_helmet_number, protocol_version, firmware_version,
                traceId, 1, AppClock.currentTimeMillis() / 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {

                    @Override
                    public void onRequestFailed(BaseNetError baseNetError,
                                                @Nullable BaseResponse2<String> baseResponse2) {
                        // Even on failure the helmet gets an answer: a JSON {"code":-1,"msg":...}
                        // is written through otaIn, the write result is only logged, and -1 is
                        // reported with 5.
                        LogUtils.d(TAG, baseNetError);
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("code", -1);
                        jsonObject.addProperty("msg", baseNetError.msg);

                        HelmetBleManager.getInstance()
                                .otaIn(cmd,
                                        jsonObject.toString().getBytes(),
                                        new BleWriteResponse() {
                                            @Override
                                            public void onResponse(int code) {
                                                LogUtils.d(TAG,
                                                        "write cmd " + (cmd & 0xFF) + " code " +
                                                                code);
                                            }
                                        });
                        HelmetMonitor.getInstance()
                                .reportOtaCmd(cmd, -1, 5, traceId);
                    }

                    @Override
                    public void onRequestSuccess(@NonNull BaseResponse2<String> data) {
                        // A success with no data body returns silently: nothing is written to the
                        // helmet and nothing is reported for this serial.
                        if (data == null || data.data == null) {
                            return;
                        }
                        // The whole BaseResponse2 is serialized, wrapper included, not just its
                        // data field.
                        String json = gson.toJson(data);
                        LogUtils.d(TAG, json);
                        if (!TextUtils.isEmpty(json)) {
                            // json.getBytes() uses the platform default charset.
                            HelmetBleManager.getInstance()
                                    .otaIn(cmd, json.getBytes(), new BleWriteResponse() {
                                        @Override
                                        public void onResponse(int code) {
                                            // Write code 0 is reported as success. Any other code
                                            // is reported as it is, unless the link has dropped by
                                            // then, in which case -100 replaces it so disconnects
                                            // are counted apart from other write errors.
                                            if (code == 0) {
                                                HelmetMonitor.getInstance()
                                                        .reportOtaCmd(cmd, 0, 6, traceId);
                                            } else {
                                                if (!HelmetBleManager.getInstance().isConnected()) {
                                                    code = -100;
                                                }
                                                HelmetMonitor.getInstance()
                                                        .reportOtaCmd(cmd, code, 6, traceId);
                                            }
                                        }
                                    });
                        } else {
                            HelmetMonitor.getInstance()
                                    .reportOtaCmd(cmd, -2, 5, traceId);
                        }
                    }
                });
        // True only means the request was sent; its outcome arrives later through the BLE write
        // and the monitor reports.
        return true;
    }

    /**
     * 透传指令回调
     *
     * @param cmd  指令
     * @param data 原始数据
     * @param command_type 用于生成流水号
     * @return 是否成功
     */
    public boolean translateCommand(final byte cmd, final byte[] data, final byte command_type) {
        // The flow matches otaCommand but records no progress, writes through translateIn, and
        // reports through reportTranslateCmd with the same codes.
        final String traceId = LocalHelmetData.getInstance().generateSerialNumber(command_type);
        //预校验
        if (isTranslateCommand(cmd) && data != null && data.length != 0) {
            if (helmetWearConfig.TRANSLATE_COMMAND_API != null && helmetWearConfig.TRANSLATE_COMMAND_API.size() != 0) {
                // For example, (byte)0xA5 gives key "0xA5"; an OTA byte such as 0xD3 never gets
                // this far because the range check fails first.
                String key = String.format("0x%02X", cmd);
                String api = helmetWearConfig.TRANSLATE_COMMAND_API.get(key);
                if (TextUtils.isEmpty(api)) {
                    LogUtils.d(TAG, "receive translate cmd " + cmd + " without api");
                    HelmetMonitor.getInstance().reportTranslateCmd(cmd, -1, 3, traceId);
                    return false;
                }
            } else {
                LogUtils.d(TAG, "receive translate cmd " + cmd + " error");
                HelmetMonitor.getInstance().reportTranslateCmd(cmd, -2, 3, traceId);
                return false;
            }
        } else {
            LogUtils.d(TAG, "receive translate cmd " + cmd + " error");
            HelmetMonitor.getInstance().reportTranslateCmd(cmd, -2, 3, traceId);
            return false;
        }

        // The endpoint is known non-empty here because the pre-check returned otherwise.
        String key = String.format("0x%02X", cmd);
        final String api = helmetWearConfig.TRANSLATE_COMMAND_API.get(key);

        // Same encoding as the OTA path: URL-safe alphabet, no line breaks, padding kept.
        String base64_data = Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
        String smart_helmet_number = LocalHelmetData.getInstance().getBluetoothSn();
        String smart_helmet_model = LocalHelmetData.getInstance().getHelmetModel();
        String protocol_version = HelmetBleManager.getInstance().protocolVersion;
        String firmware_version = HelmetBleManager.getInstance().firmwareVersion;
        // The command goes as an unsigned int, for example 165 for 0xA5, with the time in seconds.
        // Requests run on io and callbacks run on the main thread.
        RetrofitManager.getService(HelmetBusinessApi.class).translateCommand(api, cmd & 0xFF,
                base64_data, smart_helmet_model, smart_helmet_number, protocol_version, firmware_version,
                traceId, 1, AppClock.currentTimeMillis() / 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {

                    @Override
                    public void onRequestFailed(BaseNetError baseNetError,
                                                @Nullable BaseResponse2<String> baseResponse2) {
                        LogUtils.d(TAG, baseNetError);
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("code", -1);
                        jsonObject.addProperty("msg", baseNetError.msg);

                        // A network failure still sends {"code":-1,"msg":...} to the helmet
                        // through translateIn. That write's result is only logged, then -1 is
                        // reported with 5.
                        HelmetBleManager.getInstance()
                                .translateIn(cmd,
                                        jsonObject.toString().getBytes(),
                                        new BleWriteResponse() {
                                            @Override
                                            public void onResponse(int code) {
                                                LogUtils.d(TAG,
                                                        "write cmd " + (cmd & 0xFF) + " code " +
                                                                code);
                                            }
                                        });
                        HelmetMonitor.getInstance()
                                .reportTranslateCmd(cmd, -1, 5, traceId);
                    }

                    @Override
                    public void onRequestSuccess(@NonNull BaseResponse2<String> data) {
                        // An empty body ends the call with no helmet write and no report.
                        if (data == null || data.data == null) {
                            return;
                        }
                        String json = gson.toJson(data);
                        LogUtils.d(TAG, json);
                        if (!TextUtils.isEmpty(json)) {
                            // The serialized whole response goes to the helmet as default-charset
                            // bytes.
                            HelmetBleManager.getInstance()
                                    .translateIn(cmd, json.getBytes(), new BleWriteResponse() {
                                        @Override
                                        public void onResponse(int code) {
                                            if (code == 0) {
                                                HelmetMonitor.getInstance()
                                                        .reportTranslateCmd(cmd, 0, 6, traceId);
                                            } else {
                                                // A failed write while the link is down is reported
                                                // as -100 instead of the write code, so disconnects
                                                // stand apart from other write errors.
                                                if (!HelmetBleManager.getInstance().isConnected()) {
                                                    code = -100;
                                                }
                                                HelmetMonitor.getInstance()
                                                        .reportTranslateCmd(cmd, code, 6, traceId);
                                            }
                                        }
                                    });
                        } else {
                            HelmetMonitor.getInstance()
                                    .reportTranslateCmd(cmd, -2, 5, traceId);
                        }
                    }
                });
        // The call returns before the request completes; true only means it was sent.
        return true;
    }
}
