/*
 * Drives the phone's BLE link to one smart helmet through a lazily created singleton.
 * checkAndStart checks the MAC, BLE support, the Bluetooth switch and location permission, then
 * scans until mBleScanCallback sees mMac, reads protocol and firmware versions from that
 * advertisement and connects. After a connection, an optional MTU exchange runs, then
 * initHandshakeNotify and handshake; updateHandOverState(true) makes later callbacks skip the
 * handshake and cancels the pending timeout. For statuses other than 16, the status listener
 * clears state and may schedule autoReconnect with growing delays, while retryConnect can repeat
 * the connect after a connect or handshake failure. Commands, acks and OTA writes all go through
 * ClientManager's client to mMac, and results reach the single stored IHelmetListener.
 */
package com.meituan.banma.smarthelmet;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.MainThreadCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmToast;
import com.meituan.banma.bleparser.Packet;
import com.meituan.banma.bleparser.PacketHeader;
import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.bluetooth.BluetoothClient;
import com.meituan.banma.bluetooth.BluetoothContext;
import com.meituan.banma.bluetooth.core.listener.BleConnectStatusListener;
import com.meituan.banma.bluetooth.core.options.BleConnectOptions;
import com.meituan.banma.bluetooth.core.response.BleConnectResponse;
import com.meituan.banma.bluetooth.core.response.BleMtuResponse;
import com.meituan.banma.bluetooth.core.response.BleUnnotifyResponse;
import com.meituan.banma.bluetooth.core.response.BleWriteResponse;
import com.meituan.banma.bluetooth.gattmodel.BleGattProfile;
import com.meituan.banma.bluetooth.scan.ScanRequest;
import com.meituan.banma.bluetooth.scan.ScanResult;
import com.meituan.banma.bluetooth.scan.callback.BluetoothScanCallback;
import com.meituan.banma.bluetooth.utils.BluetoothLog;
import com.meituan.banma.bluetooth.utils.BluetoothUtils;
import com.meituan.banma.bluetooth.utils.ByteUtils;
import com.meituan.banma.bluetoothota.BMDfuListener;
import com.meituan.banma.bluetoothota.BMDfuService;
import com.meituan.banma.bluetoothota.BMDfuUtils;
import com.meituan.banma.bluetoothota.BMOtaCheckBean;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.permission.PermissionInspector;
import com.meituan.banma.permission.PermissionResultListener;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.banma.smarthelmet.bean.HelmetConnectSource;
import com.meituan.banma.smarthelmet.bean.HelmetOtaCmdBean;
import com.meituan.banma.smarthelmet.bean.HelmetOtaProgress;
import com.meituan.banma.smarthelmet.bleprotocol.KeyManager;
import com.meituan.banma.smarthelmet.bleprotocol.NotifyResponse;
import com.meituan.banma.smarthelmet.event.HelmetBleDisConnectEvent;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.monitor.HelmetMonitor;
import com.meituan.banma.smarthelmet.net.BaseNetError;
import com.meituan.banma.smarthelmet.net.BaseSubscriber;
import com.meituan.banma.smarthelmet.net.RetrofitManager;
import com.meituan.banma.smarthelmet.request.BMOtaApi;
import com.meituan.banma.smarthelmet.threshold.HelmetThresholdConfig;
import com.meituan.banma.smarthelmet.threshold.HelmetWearConfig;
import com.meituan.banma.smarthelmet.util.HelmetUtils;
import com.meituan.banma.smarthelmet.util.RegexUtils;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HelmetBleManager {

    /**
     * Write callback for the OTA command packet. A failed write clears isDfuMode. After a
     * successful write it waits 5 s, drops the link and runs a short BLE scan whose found devices
     * are not used; when that scan stops or is canceled, it starts the DFU transfer with the
     * firmware URL and version stored here.
     */
    public final class BleOtaWriteResponseImpl extends BleWriteResponseImpl implements BleWriteResponse {
        String firmwareUrl;
        String firmwareVersion;

        public BleOtaWriteResponseImpl(String actionName, String firmwareUrl, String firmwareVersion) {
            super(actionName);
            this.firmwareUrl = firmwareUrl;
            this.firmwareVersion = firmwareVersion;
        }

        @Override
        public void onWriteFailed() {
            super.onWriteFailed();
            HelmetBleManager.this.updateIsDfuMode(false);
        }

        @Override
        public void onWriteSuccess() {
            super.onWriteSuccess();
            // Without an explicit scheduler, RxJava's delay emits on its computation scheduler, so
            // the disconnect and scan below are issued from that thread rather than the main
            // looper.
            Observable.just("delay 5s for waiting device into dfu mode").delay(5, TimeUnit.SECONDS).subscribe(new Action1<String>() {
                @Override
                public void call(String message) {
                    LogUtils.d(HelmetBleManager.TAG, "after " + message);
                    ClientManager.getClient().disconnect(HelmetBleManager.this.mMac, HelmetBleManager.this.smartHelmetSceneToken());
                    // A single 1000 ms scan pass, following the same (duration, times) pattern
                    // that scanAndConnect uses with 30000 and 1.
                    ScanRequest request = new ScanRequest.Builder().scanBluetoothLeDevice(1000, 1).build();
                    ClientManager.getClient().scan(request, new BluetoothScanCallback() {
                        @Override
                        public void onDeviceFounded(ScanResult scanResult) {
                        }

                        @Override
                        public void onScanCanceled() {
                            LogUtils.d(HelmetBleManager.TAG, "dfu scan canceled");
                            // Cancel and stop both lead to otaStart, so the DFU goes ahead even
                            // when the scan is canceled.
                            BleOtaWriteResponseImpl bleOtaWriteResponseImpl = BleOtaWriteResponseImpl.this;
                            bleOtaWriteResponseImpl.outerHelmetBleManager().otaStart(bleOtaWriteResponseImpl.firmwareUrl, bleOtaWriteResponseImpl.firmwareVersion);
                        }

                        @Override
                        public void onScanStarted() {
                            LogUtils.d(HelmetBleManager.TAG, "dfu scan start");
                        }

                        @Override
                        public void onScanStopped() {
                            LogUtils.d(HelmetBleManager.TAG, "dfu scan stop and start ota");
                            BleOtaWriteResponseImpl bleOtaWriteResponseImpl = BleOtaWriteResponseImpl.this;
                            bleOtaWriteResponseImpl.outerHelmetBleManager().otaStart(bleOtaWriteResponseImpl.firmwareUrl, bleOtaWriteResponseImpl.firmwareVersion);
                        }
                    }, HelmetBleManager.this.smartHelmetSceneToken());
                }
            });
        }

        final HelmetBleManager outerHelmetBleManager() {
            return HelmetBleManager.this;
        }
    }

    /**
     * Base write callback. Code 0 counts as success and any other code as failure; both outcomes
     * only log the action name unless a subclass overrides them, as BleOtaWriteResponseImpl does.
     */
    public static class BleWriteResponseImpl implements BleWriteResponse {
        String actionName;

        public BleWriteResponseImpl(String actionName) {
            this.actionName = actionName;
        }

        @Override
        public void onResponse(int code) {
            if (code == 0) {
                onWriteSuccess();
            } else {
                onWriteFailed();
            }
        }

        public void onWriteFailed() {
            BluetoothLog.e(this.actionName + " write fail");
        }

        public void onWriteSuccess() {
            BluetoothLog.e(this.actionName + " write success");
        }
    }

    private static final int BLE_CONNECT_ERROR = 1;
    private static final int CONNECT_RETRY = 2;
    /**
     * autoReconnect waits mConnectRetryTime * 5000 ms, which matches this step: 5 s before the
     * first attempt and 10 s before the second.
     */
    private static final int CONNECT_RETRY_INTERVAL = 5000;
    /**
     * connect() uses this timeout together with 2 connect retries, 2 service-discovery retries and
     * a 10000 ms discovery timeout.
     */
    private static final int CONNECT_TIMEOUT = 30000;
    public static final String DEVICE_DFU_NAME = "MT-K1-Dfu";
    private static final int HAND_SHAKE_ERROR = 2;
    /**
     * reportOffline compares batch counts with the literal 90, the same value: a smaller batch
     * marks the offline upload as finished.
     */
    public static final int OFFLINE_DATA_COUNT = 90;
    private static final int SCAN_DURATION = 30000;
    /**
     * checkAndStart returns early when fewer than 6000 ms have passed since the last call that got
     * past its checks.
     */
    private static final int SCAN_INTERVAL = 6000;
    private static final int SCAN_TIMES = 1;
    private static final int SERVICE_DISCOVER_RETRY = 2;
    private static final int SERVICE_DISCOVER_TIMEOUT = 10000;
    public static final String SMART_HELMET_SCENE_TOKEN = "YOUR_PRIVACY_SCENE_TOKEN";
    private static final String TAG = "HelmetBleManager";
    /**
     * This is evaluated once, when the class is initialized, so a Bluetooth name saved later is
     * not seen here.
     */
    private static final String NAME = LocalHelmetData.getInstance().getBluetoothName();
    /**
     * All six characteristics sit under SERVICE. WRITE and INDICATE carry the handshake, session,
     * query and setting traffic, while the OTA and TRANSLATE UUIDs form separate write/indicate
     * pairs.
     */
    private static final UUID SERVICE = UUID.fromString("9FBE9500-FCA1-1208-8701-18E500A63486");
    private static final UUID WRITE = UUID.fromString("9FBE9501-FCA1-1208-8701-18E500A63486");
    private static final UUID INDICATE = UUID.fromString("9FBE9502-FCA1-1208-8701-18E500A63486");
    private static final UUID OTA_WRITE = UUID.fromString("9FBE9503-FCA1-1208-8701-18E500A63486");
    private static final UUID OTA_INDICATE = UUID.fromString("9FBE9504-FCA1-1208-8701-18E500A63486");
    private static final UUID TRANSLATE_WRITE = UUID.fromString("9FBE9505-FCA1-1208-8701-18E500A63486");
    private static final UUID TRANSLATE_INDICATE = UUID.fromString("9FBE9506-FCA1-1208-8701-18E500A63486");
    /**
     * ota() sets this before it writes the OTA packet, and it is cleared when that write fails or
     * the DFU ends. While it is true, checkAndStart refuses to start, otaCheck fails, and a link
     * loss reports -11 instead of reconnecting.
     */
    public boolean isDfuMode = false;
    /**
     * The scan callbacks set scanning; connect() keeps connecting true until its response arrives.
     * Either one makes checkAndStart return early.
     */
    public boolean scanning = false;
    public boolean connecting = false;
    /**
     * reportOffline sets this when the final offline batch arrives, and the status listener resets
     * it on each disconnect status. otaCheck requires it to be true.
     */
    public boolean offlineReported = false;
    /**
     * Set by checkAndStart once its checks pass. Every connect, write, indicate and disconnect in
     * this class targets this address.
     */
    private String mMac = "";
    /**
     * Set through updateHandOverState, and cleared by disBleConnect and by the status listener.
     * While it is true, connect and MTU callbacks skip the handshake, the handshake timeout does
     * nothing, and checkAndStart treats a connected mac as already handled.
     */
    private boolean mHandover = false;
    /**
     * Ensures only the first matching advertisement triggers a connect. It also decides whether
     * the end of a scan is reported as a failure.
     */
    private boolean mDeviceFound = false;
    private long mLastCheckAndStartTime = 0;
    private IHelmetListener mHelmetListener = null;
    /**
     * Runs on the main looper and holds the reconnect and handshake-timeout runnables.
     * disBleConnect and updateHandOverState(true) remove every pending one at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts autoReconnect attempts since the last disconnect status. It is reset to 0 only in the
     * status listener, so after a successful auto reconnect it stays nonzero and labels the next
     * drop as "autoConnect".
     */
    private int mConnectRetryTime = 0;
    /**
     * Connection attempts for the current request. A non-retry checkAndStart sets it to 1, and
     * retryConnect increments it while it stays below the limit for mFrom.
     */
    private int mCurEventConnectTime = 0;
    private int mFrom = 0;
    /**
     * String form of the last handshake packet written. reportHandShakeFail attaches it when the
     * handshake-error-packet switch is open.
     */
    private String mHandShakePacket = "";
    private int mRssi = 0;
    /**
     * Parsed from the last matched advertisement and used only by isNewProtocol;
     * isProtocolAboveVersion reads the string saved in LocalHelmetData instead.
     */
    private int mProtocolMajor = 0;
    private int mProtocolMinor = 0;
    /**
     * Starts at 23. It is reset to 23 before each MTU request and keeps that value if the request
     * fails; payloadMaxSize subtracts the header length from it.
     */
    private int mMtu = 23;

    @SceneBind
    public HelmetThresholdConfig helmetThresholdConfig = null;

    /**
     * Only initSessionNotify and noNeedQueryOffline read this field; every other method in this
     * class reads HelmetModel's helmetWearConfig.
     */
    @SceneBind
    public HelmetWearConfig helmetWearConfig = null;
    public String firmwareVersion = null;
    public String protocolVersion = null;

    /**
     * The constructor is private, so SingletonHolder.INSTANCE is the only instance, and scene
     * binding runs as soon as that instance is created.
     */
    private HelmetBleManager() {
        SceneBinding.bind(this);
    }

    /**
     * Writes the current time in seconds into bytes 3..6 of an 8-byte ack header, lowest byte first.
     */
    private byte[] ackWithTimestamp(byte[] header) {
        // The array is changed in place and returned. A null header or one of any length other
        // than 8 comes back unchanged, with no timestamp.
        if (header == null || header.length != 8) {
            return header;
        }
        byte[] timestampBytes = ByteUtils.fromInt((int) (System.currentTimeMillis() / 1000));
        header[3] = timestampBytes[3];
        header[4] = timestampBytes[2];
        header[5] = timestampBytes[1];
        header[6] = timestampBytes[0];
        return header;
    }

    /**
     * Increments mConnectRetryTime, then schedules one connect after mConnectRetryTime * 5000 ms.
     * After a disconnect, the first attempt waits 5 s and the second 10 s. If the second also
     * fails (count 2 ≥ 2), it gives up with listener code -10; after an earlier failure it calls
     * itself again.
     */
    private void autoReconnect() {
        this.mConnectRetryTime++;
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HelmetBleManager.this.connect(new BleConnectResponse() {
                    @Override
                    public void onResponse(int code, BleGattProfile profile) {
                        LogUtils.d(HelmetBleManager.TAG, "auto reconnect " + HelmetBleManager.this.mConnectRetryTime + " code " + code);
                        if (code != 0) {
                            if (HelmetBleManager.this.mConnectRetryTime >= 2) {
                                HelmetBleManager.this.connectCallback(-10);
                                HelmetBleManager.this.reportWithRssi("EHelmetReconnectFailure", code);
                                BluetoothLog.e("helmet auto reconnect failed");
                                return;
                            }
                            HelmetBleManager.this.autoReconnect();
                            BluetoothLog.e("helmet auto reconnect");
                            return;
                        }
                        BluetoothLog.e("helmet auto reconnect success");
                        HelmetBleManager.this.initSerialNumber();
                        HelmetBleManager.this.reportWithRssi("EHelmetReconnectSuccess");
                        HelmetBleManager.this.connectCallback(0);
                        final int helmetBleMtu = HelmetModel.getInstance().helmetWearConfig.HELMET_BLE_MTU;
                        final int bleHeaderLength = HelmetModel.getInstance().helmetWearConfig.BLE_HEADER_LENGTH;
                        // MTU negotiation runs only when HELMET_BLE_MTU is positive and the stored
                        // protocol passes the 4.0 check. In that case the handshake starts from
                        // the MTU callback, after mMtu holds either the negotiated value or 23 on
                        // failure.
                        if (helmetBleMtu > 0 && HelmetBleManager.this.isProtocolAboveVersion("4.0")) {
                            HelmetBleManager.this.mMtu = 23;
                            ClientManager.getClient().requestMtu(HelmetBleManager.this.mMac, helmetBleMtu, bleHeaderLength, new BleMtuResponse() {
                                @Override
                                public void onResponse(int mtuCode, Integer mtu) {
                                    LogUtils.d(HelmetBleManager.TAG, "autoReconnect requestMtu code:" + mtuCode + ",mtu:" + mtu);
                                    boolean success = mtuCode == 0;
                                    HelmetBleManager.this.mMtu = success ? mtu.intValue() : 23;
                                    HelmetMonitor.getInstance().reportMtuTalkResult(success, "autoConnect", helmetBleMtu, bleHeaderLength, mtuCode);
                                    // Handover may have happened while the MTU request was
                                    // pending; in that case no handshake is sent.
                                    if (HelmetBleManager.this.mHandover) {
                                        return;
                                    }
                                    // The from tag selects the failure event in checkHandShake.
                                    // Only "bleConnect" maps to btHandshakeFail, so with the
                                    // data-optimize switch open a reconnect reports
                                    // EHelmetReconnectHandShakeFailure instead.
                                    String from = "bleConnect";
                                    if (HelmetMonitor.getInstance().dataOptimizeSwitchOpen()) {
                                        from = "bleAutoReconnect";
                                    }
                                    HelmetBleManager.this.initHandshakeNotify(from);
                                    HelmetBleManager.this.handshake(from);
                                }
                            }, HelmetBleManager.this.smartHelmetSceneToken());
                        } else if (HelmetBleManager.this.mHandover) {
                        } else {
                            String from = "bleConnect";
                            if (HelmetMonitor.getInstance().dataOptimizeSwitchOpen()) {
                                from = "bleAutoReconnect";
                            }
                            HelmetBleManager.this.initHandshakeNotify(from);
                            HelmetBleManager.this.handshake(from);
                        }
                    }
                });
            }
        }, this.mConnectRetryTime * 5000);
        LogUtils.d(TAG, "auto reconnect " + this.mConnectRetryTime);
    }

    /**
     * Arms a handshake timeout, but only when DEVICE_HELMET_CONNECT_OPT_SWITCH is nonzero. After
     * DEVICE_HELMET_HAND_SHAKE_OVER_TIME seconds, unless handover has happened, it reports code
     * -100, tears the link down, and calls retryConnect(2). updateHandOverState(true) cancels it
     * by clearing the handler.
     */
    private void checkHandShake(final String from) {
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_CONNECT_OPT_SWITCH == 0) {
            return;
        }
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HelmetBleManager.this.mHandover) {
                    return;
                }
                String event = "EHelmetReconnectHandShakeFailure";
                if ("bleConnect".equals(from)) {
                    event = "btHandshakeFail";
                }
                HelmetBleManager.this.reportHandShakeFail(event, -100);
                // The listener is kept so that the retry below can still report its result to it.
                HelmetBleManager.this.disBleConnect(false);
                HelmetBleManager.this.retryConnect(2);
            }
        }, HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_HAND_SHAKE_OVER_TIME * 1000);
    }

    /**
     * Requests fine location through PermissionInspector. Cancel and failure both give listener
     * code -12, a toast, and a rejection report. Success tears down the previous link, installs
     * the new listener, starts the scan, and notifies onConnectStart.
     */
    private void checkLocationPermission(final IHelmetListener listener) {
        PermissionInspector.inject(BluetoothContext.get()).permission("android.permission.ACCESS_FINE_LOCATION").callback(new PermissionResultListener() {
            @Override
            public void cancel() {
                HelmetBleManager.this.connectCallback(-12);
                BmToast.show(HelmetManager.getInstance().getSailorHelmetConfig().getText("helmet_location_permission_toast", "To use safety helmet features, please enable location permissions."), true);
                HelmetMonitor.getInstance().reportDataOptimize("btLocationPermissionReject");
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> permissions) {
                HelmetBleManager.this.connectCallback(-12);
                BmToast.show(HelmetManager.getInstance().getSailorHelmetConfig().getText("helmet_location_permission_toast", "To use safety helmet features, please enable location permissions."), true);
                HelmetMonitor.getInstance().reportDataOptimize("btLocationPermissionReject");
            }

            @Override
            public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                HelmetBleManager.this.disConnect();
                // This must come after disConnect, which nulls mHelmetListener; reversing the two
                // lines would leave the scan and connect results with no listener.
                HelmetBleManager.this.mHelmetListener = listener;
                HelmetBleManager.this.scanAndConnect();
                HelmetBleManager.this.connectStartCallback();
            }
        }).start();
    }

    private void checkLocationPermissionByPrivacy(final IHelmetListener listener) {
        // Same flow as checkLocationPermission, but through the privacy guard using the
        // "Locate.once" id and the scene token. A result above 0 counts as granted, and on
        // rejection the result code is added to the report.
        Privacy.createPermissionGuard().requestPermission(BluetoothContext.get(), "Locate.once", SMART_HELMET_SCENE_TOKEN, new MainThreadCallback() {
            @Override
            public void onResult(String permissionId, int result) {
                if (result > 0) {
                    HelmetBleManager.this.disConnect();
                    HelmetBleManager.this.mHelmetListener = listener;
                    HelmetBleManager.this.scanAndConnect();
                    HelmetBleManager.this.connectStartCallback();
                    return;
                }
                HelmetBleManager.this.connectCallback(-12);
                BmToast.show(HelmetManager.getInstance().getSailorHelmetConfig().getText("helmet_location_permission_toast", "To use safety helmet features, please enable location permissions."), true);
                HelmetMonitor.getInstance().reportDataOptimize("btLocationPermissionReject", result);
            }
        });
    }

    /**
     * Passes the code on if a listener is set. The codes are 0 on success, the raw connect code on
     * a connect failure, or the negative values chosen by the checks and the status listener.
     */
    private void connectCallback(int code) {
        IHelmetListener listener = this.mHelmetListener;
        if (listener != null) {
            listener.connectCallback(code);
        }
    }

    private void connectStartCallback() {
        IHelmetListener listener = this.mHelmetListener;
        if (listener != null) {
            listener.onConnectStart();
        }
    }

    /**
     * The JVM initializes SingletonHolder on the first call, so the instance and its scene binding
     * are created only then, and only once.
     */
    public static HelmetBleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Parses versions using the advertisement layout chosen by DEVICE_HELMET_CONNECT_OPT_SWITCH.
     * With the BLE OTA switch on, it saves a non-empty firmware version that differs from the
     * stored one. It always saves protocolVersion, which keeps its previous value (null before any
     * parse) when this record yielded none.
     */
    private void initFirmwareVersion(ScanResult scanResult) {
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_CONNECT_OPT_SWITCH == 1) {
            initFirmwareVersionNew(scanResult);
        } else {
            initFirmwareVersionOld(scanResult);
        }
        if (HelmetManager.getInstance().isHelmetBleOtaFunctionSwitchOn()) {
            String snVersion = LocalHelmetData.getInstance().getSnVersion();
            if (!TextUtils.isEmpty(this.firmwareVersion) && !TextUtils.equals(this.firmwareVersion, snVersion)) {
                LocalHelmetData.getInstance().saveSnVersion(this.firmwareVersion);
            }
        }
        LocalHelmetData.getInstance().saveProtocolVersion(this.protocolVersion);
    }

    /**
     * Walks the AD structures to the manufacturer-specific type byte, then reads the protocol at
     * +2, the patch nibble at +3 and the firmware at +4. Example: a record starting 02 01 06 1B FF
     * skips to index 3, finds FF at index 4, and reads the protocol from index 6. A protocol byte
     * of 0x2A gives "2.10"; with firmware byte 0x13 and a low nibble of 5 at index 7, firmware
     * becomes "1.3.5".
     */
    private void initFirmwareVersionNew(ScanResult scanResult) {
        if (scanResult != null) {
            byte[] scanRecord = scanResult.scanRecord;
            if (scanRecord == null || scanRecord.length < 31) {
                return;
            }
            int length = scanRecord.length;
            int index = 0;
            int manufacturerIndex = -1;
            // Walk the advertising structures (length, type, data) until the manufacturer-specific one (type 0xFF).
            while (index < length && index + 1 < length) {
                byte fieldLength = scanResult.scanRecord[index];
                // A length byte of 0x80 or above reads as negative; clamping it to 0 still
                // advances the index by one, so the walk keeps moving forward.
                if (fieldLength < 0) {
                    fieldLength = 0;
                }
                int typeIndex = index + 1;
                if (scanResult.scanRecord[typeIndex] == -1) {
                    manufacturerIndex = typeIndex;
                    break;
                }
                index = index + fieldLength + 1;
            }
            if (manufacturerIndex >= 0) {
                int firmwareIndex = manufacturerIndex + 4;
                // Since +4 is in range, +2 and +3 are in range too.
                if (firmwareIndex < length) {
                    byte protocolByte = scanResult.scanRecord[manufacturerIndex + 2];
                    this.mProtocolMajor = (protocolByte >> 4) & 15;
                    this.mProtocolMinor = protocolByte & 15;
                    this.protocolVersion = this.mProtocolMajor + "." + this.mProtocolMinor;
                    byte firmwareByte = scanResult.scanRecord[firmwareIndex];
                    this.firmwareVersion = "";
                    int firmwareMajor = (firmwareByte >> 4) & 15;
                    int firmwareMinor = firmwareByte & 15;
                    int protocolMajor = this.mProtocolMajor;
                    // Protocols below 2.9 carry a two-part firmware version. From 2.9 on, and for
                    // any major above 2, a third part comes from the low nibble at +3: protocol
                    // 2.8 with firmware 0x13 gives "1.3", and 2.9 gives "1.3.x".
                    if (protocolMajor <= 2 && (protocolMajor != 2 || this.mProtocolMinor < 9)) {
                        this.firmwareVersion = firmwareMajor + "." + firmwareMinor;
                    } else {
                        this.firmwareVersion = firmwareMajor + "." + firmwareMinor + "." + (scanResult.scanRecord[manufacturerIndex + 3] & 15);
                    }
                    updateFirmwareVersionCache(this.firmwareVersion);
                }
            }
            // The name is saved even when no manufacturer field or version was found, as long as
            // the record had at least 31 bytes.
            if (HelmetManager.getInstance().helmetNewPageSwitchOn()) {
                LocalHelmetData.getInstance().saveHelmetBleName(scanResult.getName());
            }
        }
    }

    /**
     * Uses fixed offsets: the protocol byte at 13 and the firmware byte at 15, each split into
     * high and low nibbles, so 0x21 becomes "2.1". The 31-byte minimum keeps both offsets in
     * range.
     */
    private void initFirmwareVersionOld(ScanResult scanResult) {
        if (scanResult != null) {
            byte[] scanRecord = scanResult.scanRecord;
            if (scanRecord == null || scanRecord.length < 31) {
                return;
            }
            byte firmwareByte = scanResult.scanRecord[15];
            this.firmwareVersion = ((firmwareByte >> 4) & 15) + "." + (firmwareByte & 15);
            updateFirmwareVersionCache(this.firmwareVersion);
            byte protocolByte = scanResult.scanRecord[13];
            this.mProtocolMajor = (protocolByte >> 4) & 15;
            this.mProtocolMinor = protocolByte & 15;
            this.protocolVersion = this.mProtocolMajor + "." + this.mProtocolMinor;
        }
    }

    /**
     * Resets the shared outgoing packet counter and NotifyResponse's last seen serial number. Both
     * connect paths call it on success, before any handshake is written.
     */
    private void initSerialNumber() {
        Packet.serial_counter = 0;
        NotifyResponse.lastSerialNumber = 0;
    }

    /**
     * Allows OTA only outside DFU mode, after the offline data has been fully reported, and with
     * battery_level at 30 or more; a missing HelmetInfo counts as level 0. Only a low battery is
     * reported to the monitor; the other refusals are just logged.
     */
    private boolean otaCheck() {
        PacketPayload.HelmetInfo lastHelmetInfo = HelmetModel.getInstance().getLastHelmetInfo();
        byte batteryLevel = lastHelmetInfo == null ? (byte) 0 : lastHelmetInfo.battery_level;
        if (this.isDfuMode || !this.offlineReported || batteryLevel < 30) {
            LogUtils.d(TAG, "is in Dfu Mode " + this.isDfuMode);
            LogUtils.d(TAG, "offline data reported " + this.offlineReported);
            LogUtils.d(TAG, "current battery rate " + ((int) batteryLevel));
            if (batteryLevel < 30) {
                HelmetMonitor.getInstance().reportOtaBattery("EHelmetLowBattery", batteryLevel);
                return false;
            }
            return false;
        }
        return true;
    }

    private void otaStart(String firmwareUrl, final String targetVersion) {
        // The DFU targets an address derived from the MAC saved in LocalHelmetData, not from mMac.
        // Both outcomes clear isDfuMode, and success also calls HelmetModel.checkAndStart(1000)
        // and reports the target version to the back end.
        BMDfuService.start(CommonAgent.getApplication(), BMDfuUtils.getBMDfuAddress(LocalHelmetData.getInstance().getBluetoothMac()), DEVICE_DFU_NAME, firmwareUrl, new BMDfuListener() {
            @Override
            public void onDfuFail(String message) {
                LogUtils.d(HelmetBleManager.TAG, "helmet ota fail");
                HelmetBleManager.this.updateIsDfuMode(false);
                HelmetMonitor.getInstance().report("EHelmetOTAUpdateFailure");
            }

            @Override
            public void onDfuSuccess() {
                LogUtils.d(HelmetBleManager.TAG, "helmet ota success");
                HelmetBleManager.this.updateIsDfuMode(false);
                HelmetModel.getInstance().checkAndStart(1000);
                // The request runs on the io scheduler with its callbacks on the main thread; its
                // outcome is only logged.
                RetrofitManager.getService(BMOtaApi.class).otaResultReport(LocalHelmetData.getInstance().getBluetoothSn(), 2, targetVersion).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onRequestFailed(BaseNetError error, BaseResponse2<Object> response) {
                        LogUtils.d(HelmetBleManager.TAG, "helmet ota report fail");
                    }

                    @Override
                    public void onRequestSuccess(BaseResponse2<Object> response) {
                        LogUtils.d(HelmetBleManager.TAG, "helmet ota report success");
                    }
                });
                HelmetMonitor.getInstance().report("EHelmetOTAUpdateSuccess");
            }
        });
    }

    /**
     * Runs only when DEVICE_HELMET_CONNECT_OPT_SWITCH is nonzero, and errorCode is only logged. A
     * fresh request starts the count at 1, so a limit of 3 for mFrom allows two retries. With the
     * data-optimize switch open, the retry goes through HelmetModel.checkAndStart; otherwise it
     * reconnects to mMac directly, without a new scan.
     */
    private void retryConnect(int errorCode) {
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_CONNECT_OPT_SWITCH == 0) {
            return;
        }
        int connectRetryTime = HelmetConnectSource.getConnectRetryTime(this.mFrom);
        LogUtils.d(TAG, "retryConnect errorCode:" + errorCode + ",from:" + this.mFrom + ",retryTotalTime:" + connectRetryTime);
        if (this.mCurEventConnectTime < connectRetryTime) {
            if (HelmetMonitor.getInstance().dataOptimizeSwitchOpen()) {
                HelmetModel.getInstance().checkAndStart(this.mFrom, true);
            } else {
                connect();
            }
            this.mCurEventConnectTime++;
        }
    }

    /**
     * Reverses the six colon-separated octets: "11:22:33:44:55:66" becomes "66:55:44:33:22:11". An
     * input with fewer than six parts throws ArrayIndexOutOfBoundsException.
     */
    private String revertMac(String mac) {
        String[] parts = mac.split(":");
        return parts[5] + ":" + parts[4] + ":" + parts[3] + ":" + parts[2] + ":" + parts[1] + ":" + parts[0];
    }

    private void scanAndConnect() {
        // mDeviceFound is cleared first so that this scan's callback can match the device again;
        // the scan makes one 30000 ms pass and is stopped early on a match.
        this.mDeviceFound = false;
        ClientManager.getClient().scan(new ScanRequest.Builder().scanBluetoothLeDevice(30000, 1).build(), this.mBleScanCallback, smartHelmetSceneToken());
    }

    private void updateIsDfuMode(boolean isDfuMode) {
        this.isDfuMode = isDfuMode;
    }

    private void updateBLEConnectingCache() {
    }

    private void updateFirmwareVersionCache(String version) {
    }

    /**
     * Acknowledges a received packet on WRITE with a header that echoes its serial number and sets
     * the ack and error flags. With the ack-time switch open and protocol past 2.11, the header
     * also carries the current time.
     */
    public void ack(byte serialNumber, boolean error) {
        byte[] data = new PacketHeader.Builder().setSerialNumber(serialNumber).setErrorFlag(error).setAckFlag(true).build().value();
        if (HelmetMonitor.getInstance().helmetAckPacketTimeSwitchOpen() && isProtocolAboveVersion("2.11")) {
            data = ackWithTimestamp(data);
        }
        ClientManager.getClient().write(this.mMac, SERVICE, WRITE, data, new BleWriteResponseImpl("ack"), smartHelmetSceneToken());
        BluetoothLog.e("ack " + ByteUtils.byteToString(data));
    }

    /**
     * Same header as ack, written to OTA_WRITE.
     */
    public void ackOta(byte serialNumber, boolean error) {
        byte[] data = new PacketHeader.Builder().setSerialNumber(serialNumber).setErrorFlag(error).setAckFlag(true).build().value();
        if (HelmetMonitor.getInstance().helmetAckPacketTimeSwitchOpen() && isProtocolAboveVersion("2.11")) {
            data = ackWithTimestamp(data);
        }
        ClientManager.getClient().write(this.mMac, SERVICE, OTA_WRITE, data, new BleWriteResponseImpl("ack"), smartHelmetSceneToken());
        BluetoothLog.e("ack " + ByteUtils.byteToString(data));
    }

    /**
     * Same header as ack, written to TRANSLATE_WRITE.
     */
    public void ackTranslate(byte serialNumber, boolean error) {
        byte[] data = new PacketHeader.Builder().setSerialNumber(serialNumber).setErrorFlag(error).setAckFlag(true).build().value();
        if (HelmetMonitor.getInstance().helmetAckPacketTimeSwitchOpen() && isProtocolAboveVersion("2.11")) {
            data = ackWithTimestamp(data);
        }
        ClientManager.getClient().write(this.mMac, SERVICE, TRANSLATE_WRITE, data, new BleWriteResponseImpl("ack"), smartHelmetSceneToken());
        BluetoothLog.e("ack " + ByteUtils.byteToString(data));
    }

    /**
     * Entry point for a connection request. It returns silently, without touching the listener,
     * when under 6000 ms have passed since the last accepted call, while scanning or connecting,
     * in DFU mode, or when a handed-over link to mac is up. Otherwise it stores the listener and
     * checks the MAC (-3), BLE support (-4) and the Bluetooth switch (-5); each failure shows a
     * toast and passes that code.
     */
    public void checkAndStart(@NonNull String mac, @NonNull String key, int from, boolean isRetry, @NonNull IHelmetListener listener) {
        boolean connected;
        long elapsed = System.currentTimeMillis() - this.mLastCheckAndStartTime;
        if (!this.mHandover || !BluetoothUtils.isDeviceConnected(mac, smartHelmetSceneToken())) {
            connected = false;
        } else {
            connected = true;
        }
        // Example: a call 4000 ms after the last accepted one returns here even if nothing else is
        // running.
        if (elapsed < SCAN_INTERVAL || this.scanning || this.connecting || connected || this.isDfuMode) {
            LogUtils.e(TAG, "no need check and start");
            LogUtils.d(TAG, "scan interval " + elapsed);
            LogUtils.e(TAG, "scanning " + this.scanning);
            LogUtils.e(TAG, "connecting " + this.connecting);
            LogUtils.e(TAG, "connected " + connected);
            LogUtils.e(TAG, "dfu mode " + this.isDfuMode);
            return;
        }
        LogUtils.d(TAG, "ble manager check and start, from:" + from);
        this.mHelmetListener = listener;
        if (!RegexUtils.checkMac(mac)) {
            BmToast.show(HelmetManager.getInstance().getSailorHelmetConfig().getText("helmet_wrong_mac_address_toast", "Failed to connect to the smart helmet. Please try forgetting the device and pairing it again."), true);
            connectCallback(-3);
            // An empty MAC still gets the toast and code -3, but it is not reported to the
            // monitor.
            if (!TextUtils.isEmpty(mac)) {
                HelmetMonitor.getInstance().reportDataOptimize("btMacAddressError");
                return;
            }
            return;
        } else if (!BluetoothUtils.isBleSupported()) {
            BmToast.show(HelmetManager.getInstance().getSailorHelmetConfig().getText("helmet_unsupported_device", "The current phone model does not support the helmet feature."), true);
            connectCallback(-4);
            HelmetMonitor.getInstance().reportDataOptimize("btBleNotSupported");
            return;
        } else if (!BluetoothUtils.isBluetoothEnabled(smartHelmetSceneToken())) {
            BmToast.show(HelmetManager.getInstance().getSailorHelmetConfig().getText("helmet_bluetooth_off_toast", "Please turn on Bluetooth to connect to the smart helmet."), true);
            connectCallback(-5);
            HelmetMonitor.getInstance().report("btSwitchOff");
            return;
        } else {
            this.mFrom = from;
            // A retry keeps the running count, so retryConnect's limit applies across the whole
            // request.
            if (!isRetry) {
                this.mCurEventConnectTime = 1;
            }
            this.mMac = mac;
            // The time is stamped only after all checks pass, so a rejected call does not hold
            // back the next one.
            this.mLastCheckAndStartTime = System.currentTimeMillis();
            KeyManager.init(key);
            if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_BLE_ACCESS_PRIVACY_SWITCH == 1) {
                checkLocationPermissionByPrivacy(listener);
            } else {
                checkLocationPermission(listener);
            }
        }
    }

    public void cleanHelmetThreshold() {
        this.helmetThresholdConfig = null;
    }

    /**
     * Stops any scan, cancels all three indications, clears handover, drops pending reconnect and
     * handshake-timeout tasks, unregisters the status listener, disconnects, and resets
     * HelmetModel. mHandover is cleared first, so a status callback that still arrives takes the
     * branch that does not reconnect.
     */
    public void disBleConnect(boolean clearListener) {
        ClientManager.getClient().stopScan(smartHelmetSceneToken());
        unIndicate();
        this.mHandover = false;
        if (clearListener) {
            this.mHelmetListener = null;
        }
        this.mHandler.removeCallbacksAndMessages(null);
        ClientManager.getClient().unregisterConnectStatusListener(this.mMac, this.mConnectStatusListener);
        ClientManager.getClient().disconnect(this.mMac, smartHelmetSceneToken());
        HelmetModel.getInstance().disConnect();
        if (HelmetManager.getInstance().helmetNewPageSwitchOn()) {
            MatrixEventBus.getInstance().postEventWithoutIpc(new HelmetBleDisConnectEvent());
        }
        LogUtils.e(TAG, "helmet disconnect,clearHelmetListener:" + clearListener);
    }

    /**
     * Full teardown that also forgets the listener; the permission success paths call it before
     * installing the new one.
     */
    public void disConnect() {
        disBleConnect(true);
    }

    public String getConnectFrom() {
        return HelmetConnectSource.getConnectFrom(this.mFrom);
    }

    public boolean handOver() {
        return this.mHandover;
    }

    public void handleOtaCmdProgress(byte command, byte[] data) {
        HelmetOtaProgress helmetOtaProgress;
        try {
            // Accepts only command -45 with non-empty data, the BLE OTA switch on, and the
            // protocol passing the 4.1 check.
            if (!HelmetManager.getInstance().isHelmetBleOtaFunctionSwitchOn() || !getInstance().isProtocolAboveVersion("4.1") || data == null || data.length == 0 || command != -45) {
                return;
            }
            // new String(byte[]) decodes with the platform's default charset.
            String json = new String(data);
            if (CommonAgent.isDebugMode()) {
                LogUtils.d(TAG, "handelOtaCmdProgress:" + json);
            }
            HelmetOtaCmdBean helmetOtaCmdBean = IotJson.fromJson(json, HelmetOtaCmdBean.class);
            if (helmetOtaCmdBean != null && (helmetOtaProgress = helmetOtaCmdBean.arg) != null) {
                TextUtils.isEmpty(helmetOtaProgress.progress);
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
        }
    }

    public void handleOtaQueryProgress(PacketPayload.HelmetOtaInfo otaInfo) {
        if (HelmetManager.getInstance().isHelmetBleOtaFunctionSwitchOn() && getInstance().isProtocolAboveVersion("4.1") && otaInfo != null) {
            HelmetOtaProgress helmetOtaProgress = new HelmetOtaProgress();
            helmetOtaProgress.progress = String.valueOf(otaInfo.ota_progress);
        }
    }

    /**
     * Writes a handshake built from KeyManager's device id, phone id and bind key, keeps its
     * string form for failure reports, and arms the timeout. Callers register initHandshakeNotify
     * first, so a reply on INDICATE reaches a HandshakeNotifyResponse.
     */
    public void handshake(String from) {
        Packet handshakePacket = Packet.getHandshakePacket(KeyManager.device_id, KeyManager.phone_id, KeyManager.getBindKey());
        ClientManager.getClient().write(this.mMac, SERVICE, WRITE, handshakePacket.value(), new BleWriteResponseImpl("handshake"), smartHelmetSceneToken());
        this.mHandShakePacket = ByteUtils.byteToString(handshakePacket.value());
        BluetoothLog.e("handshake " + this.mHandShakePacket);
        HelmetMonitor.getInstance().aggregationReport("EHelmetSendInstructions", handshakePacket.payload.command);
        checkHandShake(from);
    }

    public boolean helmetMissCallFeedBackSwitchOn() {
        return HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_MISS_CALL_FEEDBACK_SWITCH == 1;
    }

    public boolean helmetVoiceIntercomSwitchOn() {
        return HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_VOICE_INTERCOM_SWITCH == 1;
    }

    /**
     * Cancels all three indications before subscribing INDICATE again, so the handshake response
     * replaces any earlier listener on that characteristic.
     */
    public void initHandshakeNotify(String from) {
        unIndicate();
        BluetoothClient client = ClientManager.getClient();
        String mac = this.mMac;
        UUID serviceUuid = SERVICE;
        UUID indicateUuid = INDICATE;
        client.indicate(mac, serviceUuid, indicateUuid, new NotifyResponse.HandshakeNotifyResponse(serviceUuid, indicateUuid, from), smartHelmetSceneToken());
    }

    /**
     * Replaces the handshake listener on INDICATE with a session listener. Translate and OTA
     * indications are added only when their switch is 1 and the protocol passes the 4.0 check.
     */
    public void initSessionNotify() {
        unIndicate();
        BluetoothClient client = ClientManager.getClient();
        String mac = this.mMac;
        UUID serviceUuid = SERVICE;
        UUID indicateUuid = INDICATE;
        client.indicate(mac, serviceUuid, indicateUuid, new NotifyResponse.SessionNotifyResponse(serviceUuid, indicateUuid), smartHelmetSceneToken());
        if (this.helmetWearConfig.BLE_TRANSLATE_SWITCH == 1 && isProtocolAboveVersion("4.0")) {
            BluetoothClient translateClient = ClientManager.getClient();
            String translateMac = this.mMac;
            UUID translateServiceUuid = SERVICE;
            UUID translateIndicateUuid = TRANSLATE_INDICATE;
            translateClient.indicate(translateMac, translateServiceUuid, translateIndicateUuid, new NotifyResponse.TranslateNotifyResponse(translateServiceUuid, translateIndicateUuid), smartHelmetSceneToken());
            LogUtils.e(TAG, "init translate indicate");
        }
        if (this.helmetWearConfig.HELMET_OTA_SWITCH == 1 && isProtocolAboveVersion("4.0")) {
            BluetoothClient otaClient = ClientManager.getClient();
            String otaMac = this.mMac;
            UUID otaServiceUuid = SERVICE;
            UUID otaIndicateUuid = OTA_INDICATE;
            otaClient.indicate(otaMac, otaServiceUuid, otaIndicateUuid, new NotifyResponse.OtaNotifyResponse(otaServiceUuid, otaIndicateUuid), smartHelmetSceneToken());
            LogUtils.e(TAG, "init ota indicate");
        }
    }

    /**
     * Requires handover and a live link to the MAC saved in LocalHelmetData, not mMac, so it
     * returns false before handover even while the link is up.
     */
    public boolean isConnected() {
        String bluetoothMac = LocalHelmetData.getInstance().getBluetoothMac();
        return this.mHandover && !TextUtils.isEmpty(bluetoothMac) && BluetoothUtils.isDeviceConnected(bluetoothMac, smartHelmetSceneToken());
    }

    /**
     * Uses the version parsed from the last advertisement: 2.6 gives false, while 2.7 and 3.0 give
     * true.
     */
    public boolean isNewProtocol() {
        int protocolMajor = this.mProtocolMajor;
        return protocolMajor > 2 || (protocolMajor == 2 && this.mProtocolMinor >= 7);
    }

    /**
     * Reads the version saved by initFirmwareVersion, which runs before connect, so checks made
     * during connect see the new helmet's value. An empty or missing value is compared as "0.0".
     */
    public boolean isProtocolAboveVersion(String version) {
        String protocolVersion = LocalHelmetData.getInstance().getProtocolVersion();
        if (TextUtils.isEmpty(protocolVersion)) {
            protocolVersion = "0.0";
        }
        return HelmetUtils.compareVersion(protocolVersion, version);
    }

    public boolean isProtocolAboveVersion210() {
        String protocolVersion = LocalHelmetData.getInstance().getProtocolVersion();
        if (TextUtils.isEmpty(protocolVersion)) {
            protocolVersion = "0.0";
        }
        return HelmetUtils.compareVersion(protocolVersion, "2.10");
    }

    public void keyEventAck() {
        // Uses the session key, so it assumes KeyManager already holds one for this link.
        Packet keyEventAckPacket = Packet.getKeyEventAckPacket(KeyManager.getSessionKey());
        ClientManager.getClient().write(this.mMac, SERVICE, WRITE, keyEventAckPacket.value(), new BleWriteResponseImpl("key event"), smartHelmetSceneToken());
        BluetoothLog.e("key event ack " + ByteUtils.byteToString(keyEventAckPacket.value()));
    }

    public boolean noNeedQueryOffline() {
        // True only when QUERY_OFFLINE_SWITCH is 0 and the protocol passes the 4.0 check.
        return this.helmetWearConfig.QUERY_OFFLINE_SWITCH == 0 && isProtocolAboveVersion("4.0");
    }

    /**
     * isDfuMode is set before the write, so checkAndStart is blocked and a link loss reports -11
     * from this point on. BleOtaWriteResponseImpl either clears the flag on write failure or
     * carries on into the DFU.
     */
    public void ota(String firmwareUrl, String targetVersion) {
        updateIsDfuMode(true);
        Packet otaPacket = Packet.getOtaPacket(KeyManager.getSessionKey());
        ClientManager.getClient().write(this.mMac, SERVICE, WRITE, otaPacket.value(), new BleOtaWriteResponseImpl("ota", firmwareUrl, targetVersion), smartHelmetSceneToken());
        BluetoothLog.e("ota " + ByteUtils.byteToString(otaPacket.value()));
        HelmetMonitor.getInstance().aggregationReport("EHelmetSendInstructions", otaPacket.payload.command);
    }

    /**
     * otaCheck runs both before the server query and again when the answer arrives, because state
     * such as offlineReported can change in between. OTA starts only for needUpdate 1 with a
     * non-empty URL and target version; the success event is reported either way.
     */
    public void otaCheckAndStart() {
        if (otaCheck()) {
            RetrofitManager.getService(BMOtaApi.class).otaCheck(LocalHelmetData.getInstance().getBluetoothSn(), 2, this.firmwareVersion).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BMOtaCheckBean>() {
                @Override
                public void onRequestFailed(BaseNetError error, BaseResponse2<BMOtaCheckBean> response) {
                    LogUtils.d(HelmetBleManager.TAG, "Ota check failed");
                    HelmetMonitor.getInstance().report("EHelmetCheckNewFirmwareFailure");
                }

                @Override
                public void onRequestSuccess(BaseResponse2<BMOtaCheckBean> response) {
                    LogUtils.d(HelmetBleManager.TAG, "Ota check success");
                    BMOtaCheckBean otaCheckBean = response.data;
                    if (otaCheckBean != null && otaCheckBean.needUpdate == 1 && !TextUtils.isEmpty(otaCheckBean.url) && !TextUtils.isEmpty(otaCheckBean.targetVersion) && HelmetBleManager.this.otaCheck()) {
                        LogUtils.d(HelmetBleManager.TAG, "helmet ota start");
                        HelmetBleManager.this.ota(otaCheckBean.url, otaCheckBean.targetVersion);
                    }
                    HelmetMonitor.getInstance().report("EHelmetCheckNewFirmwareSuccess");
                }
            });
        }
    }

    public void otaIn(byte command, byte[] data, BleWriteResponse response) {
        // Builds the translate packet format with the session key, but writes it to OTA_WRITE
        // using the caller's response.
        Packet translatePacket = Packet.getTranslatePacket(command, data, KeyManager.getSessionKey(), 1);
        ClientManager.getClient().write(this.mMac, SERVICE, OTA_WRITE, translatePacket.value(), response, smartHelmetSceneToken());
        BluetoothLog.e("ota in " + ByteUtils.byteToString(translatePacket.value()));
    }

    /**
     * Returns 20 unless MTU negotiation applies, in which case it returns mMtu minus
     * BLE_HEADER_LENGTH. For example, an agreed MTU of 185 with a header of 3 gives 182, and a
     * failed exchange gives 23 − 3 = 20.
     */
    public int payloadMaxSize() {
        int headerLength = HelmetModel.getInstance().helmetWearConfig.BLE_HEADER_LENGTH;
        return (HelmetModel.getInstance().helmetWearConfig.HELMET_BLE_MTU <= 0 || !isProtocolAboveVersion("4.0")) ? 20 : this.mMtu - headerLength;
    }

    public void query(byte command) {
        // Query packets, like settings, ota and the handshake, are sent on WRITE and counted in
        // the monitor by their command byte.
        Packet queryPacket = Packet.getQueryPacket(command, KeyManager.getSessionKey());
        ClientManager.getClient().write(this.mMac, SERVICE, WRITE, queryPacket.value(), new BleWriteResponseImpl("query"), smartHelmetSceneToken());
        BluetoothLog.e("query " + ByteUtils.byteToString(queryPacket.value()));
        HelmetMonitor.getInstance().aggregationReport("EHelmetSendInstructions", queryPacket.payload.command);
    }

    public void report(PacketPayload.HelmetInfo helmetInfo) {
        IHelmetListener listener = this.mHelmetListener;
        if (listener != null) {
            listener.helmetInfo(helmetInfo);
        }
    }

    public void reportAck() {
        Packet reportAckPacket = Packet.getReportAckPacket(KeyManager.getSessionKey());
        ClientManager.getClient().write(this.mMac, SERVICE, WRITE, reportAckPacket.value(), new BleWriteResponseImpl("report ack"), smartHelmetSceneToken());
        BluetoothLog.e("report ack " + ByteUtils.byteToString(reportAckPacket.value()));
    }

    public void reportHandShakeFail(String event, int code) {
        // With the handshake-error-packet switch closed, only the event and code are reported;
        // with it open, the last handshake packet string is attached as well.
        if (!HelmetMonitor.getInstance().handshakeErrorPacketSwitchOpen()) {
            HelmetMonitor.getInstance().reportDataOptimize(event, code);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("packet", this.mHandShakePacket);
        HelmetMonitor.getInstance().report(event, params);
    }

    /**
     * Gated on the missed-call feedback switch and the 2.11 check, even though its caller,
     * setHelmetLongClickTime, is gated on the voice intercom switch.
     */
    public void reportHelmetLongClickTimeSetting(int code) {
        if (!helmetMissCallFeedBackSwitchOn() || !isProtocolAboveVersion("2.11")) {
            return;
        }
        ReportService.report2ES(17000, code, (int) (AppClock.currentTimeMillis() / 1000));
    }

    public void reportMissedCallSetting(int code) {
        if (helmetMissCallFeedBackSwitchOn() && isProtocolAboveVersion210()) {
            // Code 0 reports btMissedCallSetSuccess; any other code reports btMissedCallSetFail.
            HelmetMonitor.getInstance().report(code == 0 ? "btMissedCallSetSuccess" : "btMissedCallSetFail", code);
        }
    }

    /**
     * A batch under OFFLINE_DATA_COUNT (90), or null, marks the offline data as finished. A full
     * batch of 90 leaves the flag false. The listener receives null as well. Once finished, the
     * back end is asked for newer firmware (otaCheckAndStart).
     */
    public void reportOffline(PacketPayload.HelmetOfflineInfo helmetOfflineInfo) {
        if (helmetOfflineInfo == null || helmetOfflineInfo.count < 90) {
            this.offlineReported = true;
            // offlineReported is set on the line before, so otaCheck inside this call can pass;
            // this runs on every final batch.
            otaCheckAndStart();
        }
        IHelmetListener listener = this.mHelmetListener;
        if (listener != null) {
            listener.helmetOfflineInfo(helmetOfflineInfo);
        }
    }

    public void reportWithRssi(String event) {
        // RSSI is attached only when the ack-time switch is open; the overload with a code drops
        // the code entirely when that switch is closed.
        if (!HelmetMonitor.getInstance().helmetAckPacketTimeSwitchOpen()) {
            HelmetMonitor.getInstance().report(event);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("rssi", this.mRssi);
        HelmetMonitor.getInstance().report(event, params);
    }

    public void reportWithRssi(String event, int code) {
        if (!HelmetMonitor.getInstance().helmetAckPacketTimeSwitchOpen()) {
            HelmetMonitor.getInstance().report(event);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("rssi", this.mRssi);
        params.put("code", code);
        HelmetMonitor.getInstance().report(event, params);
    }

    /**
     * Reports 17001 first, then writes setting 8 with the configured seconds. Only the low 8 bits
     * are sent, so 300 becomes 44.
     */
    public void setHelmetLongClickTime() {
        if (!getInstance().helmetVoiceIntercomSwitchOn() || !isProtocolAboveVersion("2.11")) {
            return;
        }
        reportHelmetLongClickTimeSetting(17001);
        int longClickTime = HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_LONG_CLICK_TIME;
        getInstance().setting((byte) 8, (byte) longClickTime);
        LogUtils.d(TAG, "set long click time: " + longClickTime + "秒");
    }

    /**
     * Writes setting 7 with the saved wait-call time, also cut to its low 8 bits.
     */
    public void setHelmetMissedCallTime() {
        if (!getInstance().helmetMissCallFeedBackSwitchOn() || !isProtocolAboveVersion210()) {
            return;
        }
        int waitCallTime = LocalHelmetData.getInstance().waitCallTime();
        getInstance().setting((byte) 7, (byte) waitCallTime);
        LogUtils.d(TAG, "set missed call time: " + waitCallTime + "秒");
    }

    public void setting(byte command, byte[] data) {
        // The payload length is sent as a byte taken from data.length, so data must not be null;
        // lengths above 127 wrap.
        Packet settingPacket = Packet.getSettingPacket(command, (byte) data.length, data, KeyManager.getSessionKey());
        ClientManager.getClient().write(this.mMac, SERVICE, WRITE, settingPacket.value(), new BleWriteResponseImpl("setting"), smartHelmetSceneToken());
        BluetoothLog.e("setting " + ByteUtils.byteToString(settingPacket.value()));
        HelmetMonitor.getInstance().aggregationReport("EHelmetSendInstructions", settingPacket.payload.command);
    }

    /**
     * Every BLE call in this class passes this token. The fixed constant is returned only when
     * DEVICE_HELMET_BLE_ACCESS_PRIVACY_SWITCH is 1.
     */
    public String smartHelmetSceneToken() {
        return HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_BLE_ACCESS_PRIVACY_SWITCH == 1 ? SMART_HELMET_SCENE_TOKEN : "";
    }

    public void translateAppCmdData(byte command, byte[] data, BleWriteResponse response) {
        // Uses the communicate packet format, while translateIn uses the translate format; both go
        // to TRANSLATE_WRITE with the caller's response.
        Packet communicatePacket = Packet.getCommunicatePacket(command, data, KeyManager.getSessionKey(), 1);
        ClientManager.getClient().write(this.mMac, SERVICE, TRANSLATE_WRITE, communicatePacket.value(), response, smartHelmetSceneToken());
        BluetoothLog.e("translate in " + ByteUtils.byteToString(communicatePacket.value()));
    }

    public void translateIn(byte command, byte[] data, BleWriteResponse response) {
        Packet translatePacket = Packet.getTranslatePacket(command, data, KeyManager.getSessionKey(), 1);
        ClientManager.getClient().write(this.mMac, SERVICE, TRANSLATE_WRITE, translatePacket.value(), response, smartHelmetSceneToken());
        BluetoothLog.e("translate in " + ByteUtils.byteToString(translatePacket.value()));
    }

    /**
     * Cancels INDICATE, OTA_INDICATE and TRANSLATE_INDICATE whether or not they were subscribed;
     * the results are only logged.
     */
    public void unIndicate() {
        ClientManager.getClient().unindicate(this.mMac, SERVICE, INDICATE, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
                BluetoothLog.d("cancel indicate code " + code);
            }
        }, smartHelmetSceneToken());
        ClientManager.getClient().unindicate(this.mMac, SERVICE, OTA_INDICATE, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
                BluetoothLog.d("cancel ota indicate code " + code);
            }
        }, smartHelmetSceneToken());
        ClientManager.getClient().unindicate(this.mMac, SERVICE, TRANSLATE_INDICATE, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
                BluetoothLog.d("cancel translate indicate code " + code);
            }
        }, smartHelmetSceneToken());
    }

    /**
     * Setting true removes every pending handler task, meaning the handshake timeout and any
     * scheduled reconnect. Setting false leaves them in place.
     */
    public void updateHandOverState(boolean handover) {
        this.mHandover = handover;
        if (handover) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void connect(BleConnectResponse response) {
        // The status listener is registered after every connect call, both from connect() and from
        // autoReconnect.
        ClientManager.getClient().connect(this.mMac, new BleConnectOptions.Builder().setConnectRetry(2).setConnectTimeout(CONNECT_TIMEOUT).setServiceDiscoverRetry(2).setServiceDiscoverTimeout(10000).build(), response, smartHelmetSceneToken());
        ClientManager.getClient().registerConnectStatusListener(this.mMac, this.mConnectStatusListener);
    }

    /**
     * Connects after a scan match or a direct retry, with connecting true until the response,
     * which blocks checkAndStart. A failure calls retryConnect(1) before passing the code on.
     * Success resets the serial counters, reports 0, and follows the same MTU-then-handshake
     * sequence as autoReconnect, always tagged "bleConnect".
     */
    private void connect() {
        this.connecting = true;
        updateBLEConnectingCache();
        connect(new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                HelmetBleManager.this.connecting = false;
                HelmetBleManager.this.updateBLEConnectingCache();
                if (code != 0) {
                    HelmetBleManager.this.retryConnect(1);
                    HelmetBleManager.this.connectCallback(code);
                    HelmetBleManager.this.reportWithRssi("btConFail", code);
                    BluetoothLog.e("helmet connect failed");
                    return;
                }
                BluetoothLog.e("helmet connect success");
                HelmetBleManager.this.initSerialNumber();
                HelmetBleManager.this.connectCallback(0);
                HelmetBleManager.this.reportWithRssi("btConSuccess");
                final int helmetBleMtu = HelmetModel.getInstance().helmetWearConfig.HELMET_BLE_MTU;
                final int bleHeaderLength = HelmetModel.getInstance().helmetWearConfig.BLE_HEADER_LENGTH;
                if (helmetBleMtu > 0 && HelmetBleManager.this.isProtocolAboveVersion("4.0")) {
                    HelmetBleManager.this.mMtu = 23;
                    ClientManager.getClient().requestMtu(HelmetBleManager.this.mMac, helmetBleMtu, bleHeaderLength, new BleMtuResponse() {
                        @Override
                        public void onResponse(int mtuCode, Integer mtu) {
                            LogUtils.d(HelmetBleManager.TAG, "connect requestMtu code:" + mtuCode + ",mtu:" + mtu);
                            boolean success = mtuCode == 0;
                            HelmetBleManager.this.mMtu = success ? mtu.intValue() : 23;
                            HelmetMonitor.getInstance().reportMtuTalkResult(success, "connect", helmetBleMtu, bleHeaderLength, mtuCode);
                            if (HelmetBleManager.this.mHandover) {
                                return;
                            }
                            HelmetBleManager.this.initHandshakeNotify("bleConnect");
                            HelmetBleManager.this.handshake("bleConnect");
                        }
                    }, HelmetBleManager.this.smartHelmetSceneToken());
                } else if (HelmetBleManager.this.mHandover) {
                } else {
                    HelmetBleManager.this.initHandshakeNotify("bleConnect");
                    HelmetBleManager.this.handshake("bleConnect");
                }
            }
        });
    }

    /**
     * A holder class, so INSTANCE is created on the first getInstance call rather than when
     * HelmetBleManager loads.
     */
    public static class SingletonHolder {
        static final HelmetBleManager INSTANCE = new HelmetBleManager();

        private SingletonHolder() {
        }
    }

    public void setting(byte command, byte value) {
        // Wraps the single value in a one-byte array, so the packet length is 1.
        setting(command, new byte[]{value});
    }

    /**
     * Every status other than 16 is treated as a disconnect: it may post a
     * HelmetBleDisConnectEvent and clears offlineReported. Without handover it only reports the
     * event and returns. After handover it clears handover and the retry count, then passes -5
     * when Bluetooth is off, -11 in DFU mode, or -1 followed by autoReconnect and onConnectStart.
     */
    private BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            LogUtils.d(HelmetBleManager.TAG, "ble connect status " + status);
            if (status == 16) {
                return;
            }
            if (HelmetBleManager.this.helmetVoiceIntercomSwitchOn()) {
                MatrixEventBus.getInstance().postEventWithoutIpc(new HelmetBleDisConnectEvent());
            }
            HelmetManager.getInstance().helmetNewPageSwitchOn();
            HelmetMonitor.getInstance().reportDataOptimize("btBleDisConnect");
            HelmetBleManager.this.offlineReported = false;
            BluetoothLog.e("helmet disconnect");
            if (!HelmetBleManager.this.mHandover) {
                HelmetModel.getInstance().reportConnectHandshakeEvent((byte) 102);
                return;
            }
            boolean isBluetoothEnabled = BluetoothUtils.isBluetoothEnabled(HelmetBleManager.this.smartHelmetSceneToken());
            // Read before the count is reset below: a nonzero value means this link was set up by
            // autoReconnect after the previous drop.
            String connectType = HelmetBleManager.this.mConnectRetryTime > 0 ? "autoConnect" : "connect";
            HelmetMonitor.getInstance().reportBleDisconnect(connectType, isBluetoothEnabled ? 1 : 2);
            HelmetBleManager.this.mHandover = false;
            HelmetBleManager.this.mConnectRetryTime = 0;
            if (!isBluetoothEnabled) {
                HelmetBleManager.this.connectCallback(-5);
            } else if (HelmetBleManager.this.isDfuMode) {
                HelmetBleManager.this.connectCallback(-11);
            } else {
                HelmetBleManager.this.connectCallback(-1);
                HelmetBleManager.this.autoReconnect();
                HelmetBleManager.this.connectStartCallback();
            }
        }
    };
    /**
     * Only the first advertisement from mMac counts. Versions are parsed and saved before
     * connect() so that connect's isProtocolAboveVersion("4.0") check sees this helmet's protocol.
     */
    private BluetoothScanCallback mBleScanCallback = new BluetoothScanCallback() {
        @Override
        public void onDeviceFounded(ScanResult scanResult) {
            BluetoothLog.w("BLE.onDeviceFounded " + scanResult.getAddress());
            if (!HelmetBleManager.this.mDeviceFound && TextUtils.equals(HelmetBleManager.this.mMac, scanResult.getAddress())) {
                HelmetBleManager.this.mRssi = scanResult.rssi;
                HelmetBleManager.this.mDeviceFound = true;
                ClientManager.getClient().stopScan(HelmetBleManager.this.smartHelmetSceneToken());
                HelmetBleManager.this.initFirmwareVersion(scanResult);
                HelmetBleManager.this.connect();
                HelmetBleManager.this.reportWithRssi("btScanSuccess");
                LogUtils.d(HelmetBleManager.TAG, "ble scan find target device");
                LogUtils.d(HelmetBleManager.TAG, "ble advertising " + ByteUtils.byteToString(scanResult.scanRecord));
            }
        }

        @Override
        public void onScanCanceled() {
            HelmetBleManager.this.scanning = false;
            HelmetBleManager.this.updateBLEConnectingCache();
            // A cancel without a match passes -1 and reports btScanFail with -101.
            if (!HelmetBleManager.this.mDeviceFound) {
                HelmetBleManager.this.connectCallback(-1);
                HelmetMonitor.getInstance().report("btScanFail", -101);
                LogUtils.d(HelmetBleManager.TAG, "ble scan canceled but target device not found");
            }
            BluetoothLog.w("BLE.onScanCanceled");
        }

        @Override
        public void onScanStarted() {
            HelmetBleManager.this.scanning = true;
            HelmetBleManager.this.updateBLEConnectingCache();
            LogUtils.d(HelmetBleManager.TAG, "start ble scan");
        }

        @Override
        public void onScanStopped() {
            HelmetBleManager.this.scanning = false;
            HelmetBleManager.this.updateBLEConnectingCache();
            // A stop without a match passes -1 and reports btScanFail with -100; after a match
            // this branch is skipped, because connect() has taken over.
            if (!HelmetBleManager.this.mDeviceFound) {
                HelmetBleManager.this.connectCallback(-1);
                HelmetMonitor.getInstance().report("btScanFail", -100);
                LogUtils.d(HelmetBleManager.TAG, "ble scan over but target device not found");
            }
            BluetoothLog.w("BLE.onScanStopped");
        }
    };
}
