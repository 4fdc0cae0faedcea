/*
 * Keeps a Bluetooth audio link to the helmet whose MAC address is stored in LocalHelmetData. It
 * finds a bonded device with that address, binds HEADSET and A2DP profile proxies, scans when the
 * helmet is not yet connected, and connects both profiles. Three broadcast receivers (scan, bond,
 * connection) and the profile listener turn system events into numbered messages on a main-looper
 * Handler, and handleMessage maps each message to an IHelmetBTListener callback. Connection is
 * judged from the proxies and from the mConnectState bit mask that the receivers set and clear.
 * init must run first, onInit follows once both proxies are bound, and onDestroy releases proxies,
 * receivers, pending messages and the listener.
 */
package com.meituan.banma.smarthelmet.bt;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meituan.android.privacy.interfaces.MainThreadCallback;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.bluetooth.BluetoothContext;
import com.meituan.banma.bluetooth.utils.BluetoothUtils;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.util.HelmetUtils;

import java.util.Set;

/**
 * One shared instance comes from getInstance; as Handler.Callback, every message sent to mHandler
 * is dispatched to handleMessage.
 */
public class HelmetBTManager implements Handler.Callback, IHelmetBTConnect {
    private static final String TAG = "HelmetBTManager";
    /**
     * Guards onInit so its decision runs once until onDestroy clears it; inited below separately
     * guards init.
     */
    private boolean isInit = false;
    private MtBluetoothAdapter mAdapter;
    private BluetoothA2dp mA2dpHeadset;
    private BluetoothHeadset mBtHeadset;
    /**
     * The helmet device, set by init from a bonded match or by onDeviceBounded; connect and
     * disconnect do nothing while it is null.
     */
    private BluetoothDevice mDevice;
    /**
     * Set on the first matching ACTION_FOUND of a scan so only one BT_SCAN_FOUND_DEVICE is sent
     * per scan.
     */
    private boolean mFoundDevice = false;
    /**
     * Bit mask of connected profiles: HEADSET_CONNECT is 1, A2DP_CONNECT is 2, so 3 means both;
     * any disconnect event resets it to 0.
     */
    private int mConnectState = 0;
    private IHelmetBTListener mHelmetBTListener;
    private BluetoothConnectReceiver mConnectReceiver;
    private BluetoothBoundReceiver mBoundReceiver;
    private BluetoothScanReceiver mScanReceiver;
    private boolean inited = false;
    /**
     * Headset connecting then A2DP connecting gives 1 | 2 = 3, the value isDeviceConnected accepts
     * as fully connected.
     */
    public static final int HEADSET_CONNECT = 1;
    public static final int A2DP_CONNECT = 2;
    /**
     * Message codes for mHandler's "what"; they share small numbers with the bit values above but
     * are a separate set.
     */
    public static final int BT_SCAN_FOUND_DEVICE = 1;
    public static final int BT_SCAN_NOT_FOUND_DEVICE = 2;
    public static final int BT_UN_MATCH = 3;
    public static final int BT_BOUND_DEVICE = 4;
    public static final int BT_CONNECT = 5;
    public static final int BT_DISCONNECT = 6;
    public static final int BT_CONNECT_CHECK = 7;
    /**
     * Milliseconds (10 s) before BT_CONNECT_CHECK and the btConnect callback look at the
     * connection again.
     */
    public static final int CHECK_BT_CONNECT_DURATION = 10000;
    public static final int ES_KEY_BT_MATCH_CLICK = 17004;
    public static final int ES_KEY_BT_MATCH_SUCCESS = 17005;
    public static final int ES_KEY_BT_MATCH_FAIL = 17006;
    /**
     * Built on the main looper, so handleMessage runs on the main thread whichever thread sent the
     * message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Receives the proxies requested in init; onInit runs only once both proxies are non-null, in
     * whichever order they arrive.
     */
    private final BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
            if (profile == BluetoothProfile.HEADSET) {
                HelmetBTManager.this.mBtHeadset = (BluetoothHeadset) bluetoothProfile;
            } else if (profile == BluetoothProfile.A2DP) {
                HelmetBTManager.this.mA2dpHeadset = (BluetoothA2dp) bluetoothProfile;
            }
            if (HelmetBTManager.this.mBtHeadset == null || HelmetBTManager.this.mA2dpHeadset == null) {
                return;
            }
            HelmetBTManager.this.onInit();
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                HelmetBTManager.this.mBtHeadset = null;
                HelmetBTManager.this.mConnectState = 0;
            } else if (profile == BluetoothProfile.A2DP) {
                HelmetBTManager.this.mA2dpHeadset = null;
                HelmetBTManager.this.mConnectState = 0;
            }
            // BT_DISCONNECT is sent only after both proxies are gone; the mask was cleared above,
            // so handleMessage reports it.
            if (HelmetBTManager.this.mBtHeadset == null && HelmetBTManager.this.mA2dpHeadset == null) {
                Message message = Message.obtain();
                message.what = BT_DISCONNECT;
                HelmetBTManager.this.mHandler.sendMessage(message);
            }
        }
    };

    /**
     * Registered by startConnect for one discovery run and unregistered by itself when that run
     * finishes.
     */
    public class BluetoothScanReceiver extends BroadcastReceiver {
        public BluetoothScanReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    LogUtils.d(HelmetBTManager.TAG, "扫描完成");
                    // Unregistering nulls mScanReceiver, so the next scan registers a fresh
                    // receiver.
                    HelmetBTManager.this.unregisterScanReceiver(context);
                    // No matching device appeared during the whole scan, which is reported as a
                    // scan timeout.
                    if (!HelmetBTManager.this.mFoundDevice) {
                        Message message = Message.obtain();
                        message.what = BT_SCAN_NOT_FOUND_DEVICE;
                        HelmetBTManager.this.mHandler.sendMessage(message);
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    HelmetBTManager.this.mFoundDevice = false;
                    LogUtils.d(HelmetBTManager.TAG, "开始进行扫描");
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    // filterHelmetDevice returns null for a null device or another address; only
                    // the first match per scan is posted.
                    if (HelmetBTManager.this.filterHelmetDevice(bluetoothDevice) != null && !HelmetBTManager.this.mFoundDevice) {
                        HelmetBTManager.this.mFoundDevice = true;
                        Message message = Message.obtain();
                        message.what = BT_SCAN_FOUND_DEVICE;
                        HelmetBTManager.this.mHandler.sendMessage(message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Updates the mask only for events whose device address equals the stored helmet MAC; other
     * devices are ignored.
     */
    public class BluetoothConnectReceiver extends BroadcastReceiver {
        public BluetoothConnectReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bluetoothDevice == null) {
                LogUtils.d(HelmetBTManager.TAG, "onConnectReceiver, btDevice is null");
                return;
            }
            // Defaults to -1 when the extra is absent, which matches neither the connected nor the
            // disconnected branch, so the event is dropped.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            // Only the A2DP and headset actions are handled; any other action falls through with
            // no effect.
            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    LogUtils.d(HelmetBTManager.TAG, "a2dp channel connected");
                    if (HelmetBTManager.this.isMatchDeviceAddress(bluetoothDevice.getAddress())) {
                        // OR keeps a headset bit set earlier; handleMessage forwards BT_CONNECT
                        // only once both profiles count as connected.
                        HelmetBTManager.this.mConnectState |= A2DP_CONNECT;
                        Message message = Message.obtain();
                        message.what = BT_CONNECT;
                        HelmetBTManager.this.mHandler.sendMessage(message);
                    }
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtils.d(HelmetBTManager.TAG, "a2dp channel disconnected");
                    if (HelmetBTManager.this.isMatchDeviceAddress(bluetoothDevice.getAddress())) {
                        // A drop on either profile clears both bits, so the helmet counts as
                        // disconnected as soon as one channel goes down.
                        HelmetBTManager.this.mConnectState = 0;
                        Message message = Message.obtain();
                        message.what = BT_DISCONNECT;
                        HelmetBTManager.this.mHandler.sendMessage(message);
                    }
                }
            } else if (!BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            } else {
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    LogUtils.d(HelmetBTManager.TAG, "headset channel connected");
                    if (!HelmetBTManager.this.isMatchDeviceAddress(bluetoothDevice.getAddress())) {
                        return;
                    }
                    HelmetBTManager.this.mConnectState |= HEADSET_CONNECT;
                    Message message = Message.obtain();
                    message.what = BT_CONNECT;
                    HelmetBTManager.this.mHandler.sendMessage(message);
                } else if (state != BluetoothProfile.STATE_DISCONNECTED) {
                } else {
                    // The log line below runs for every headset disconnect, but the state is reset
                    // only for the helmet's own address.
                    if (HelmetBTManager.this.isMatchDeviceAddress(bluetoothDevice.getAddress())) {
                        Message message = Message.obtain();
                        HelmetBTManager.this.mConnectState = 0;
                        message.what = BT_DISCONNECT;
                        HelmetBTManager.this.mHandler.sendMessage(message);
                    }
                    LogUtils.d(HelmetBTManager.TAG, "headset channel disconnected");
                }
            }
        }
    }

    /**
     * Forwards only transitions to BOND_BONDED for the stored helmet MAC, carrying the device in
     * message.obj for onDeviceBounded.
     */
    public class BluetoothBoundReceiver extends BroadcastReceiver {
        public BluetoothBoundReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bluetoothDevice == null) {
                return;
            }
            LogUtils.d(HelmetBTManager.TAG, "onBoundReceiver, name:" + bluetoothDevice.getName() + ", bondState:" + bluetoothDevice.getBondState());
            if (!action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED) || bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED || !HelmetBTManager.this.isMatchDeviceAddress(bluetoothDevice.getAddress())) {
                return;
            }
            Message message = Message.obtain();
            message.what = BT_BOUND_DEVICE;
            message.obj = bluetoothDevice;
            HelmetBTManager.this.mHandler.sendMessage(message);
        }
    }

    private HelmetBTManager() {
    }

    /**
     * The instance is created once, when SingletonHolder is first loaded by this call.
     */
    public static HelmetBTManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call makes a new receiver and overwrites the field, so init unregisters the old one
     * first to keep exactly one registered.
     */
    private void registerConnectReceiver(Context context) {
        this.mConnectReceiver = new BluetoothConnectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(this.mConnectReceiver, intentFilter);
    }

    /**
     * If unregistering throws, the error is logged and the field keeps its receiver.
     */
    private void unregisterConnectReceiver(Context context) {
        if (this.mConnectReceiver != null) {
            try {
                context.unregisterReceiver(this.mConnectReceiver);
                this.mConnectReceiver = null;
            } catch (Throwable th) {
                LogUtils.d(TAG, "unregisterConnectReceiver exception:" + Log.getStackTraceString(th));
            }
        }
    }

    private void registerBoundReceiver(Context context) {
        this.mBoundReceiver = new BluetoothBoundReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(this.mBoundReceiver, intentFilter);
    }

    private void unregisterBoundReceiver(Context context) {
        if (this.mBoundReceiver != null) {
            try {
                context.unregisterReceiver(this.mBoundReceiver);
                this.mBoundReceiver = null;
            } catch (Throwable th) {
                LogUtils.d(TAG, "unregisterBoundReceiver exception:" + Log.getStackTraceString(th));
            }
        }
    }

    private void registerScanReceiver(Context context) {
        this.mScanReceiver = new BluetoothScanReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(this.mScanReceiver, intentFilter);
    }

    private void unregisterScanReceiver(Context context) {
        if (this.mScanReceiver != null) {
            try {
                context.unregisterReceiver(this.mScanReceiver);
                this.mScanReceiver = null;
            } catch (Throwable th) {
                LogUtils.d(TAG, "unregisterScanReceiver exception:" + Log.getStackTraceString(th));
            }
        }
    }

    /**
     * Returns early only when already inited and HELMET_NEW_MRN_SWITCH is 1; otherwise it
     * re-registers receivers, reloads the matched device and rebinds both proxies, whose arrival
     * triggers onInit.
     */
    public void init(IHelmetBTListener listener) {
        LogUtils.d(TAG, "init");
        if (this.inited && HelmetModel.getInstance().helmetWearConfig.HELMET_NEW_MRN_SWITCH == 1) {
            LogUtils.d(TAG, "already inited");
            return;
        }
        this.mHelmetBTListener = listener;
        this.mAdapter = Privacy.createBluetoothAdapter("dj-e3ffd817cd73d1f1");
        int newMrnSwitch = HelmetModel.getInstance().helmetWearConfig.HELMET_NEW_MRN_SWITCH;
        Context application = CommonAgent.getApplication();
        // Receivers go on the application context; without it no connect or bond events are
        // received.
        if (application != null) {
            unregisterConnectReceiver(application);
            unregisterBoundReceiver(application);
            registerConnectReceiver(application);
            registerBoundReceiver(application);
        }
        // On a bonded match the device becomes mDevice and its name is saved; with no match
        // mDevice keeps its previous value.
        Pair<Boolean, BluetoothDevice> matchResult = matchResult();
        if (matchResult.first.booleanValue()) {
            BluetoothDevice bluetoothDevice = matchResult.second;
            this.mDevice = bluetoothDevice;
            LocalHelmetData.getInstance().saveHelmetName(bluetoothDevice.getName());
        }
        MtBluetoothAdapter mtBluetoothAdapter = this.mAdapter;
        if (mtBluetoothAdapter != null && application != null) {
            // Old proxies are closed and nulled first, so onServiceConnected's both-non-null check
            // waits for the fresh pair.
            if (this.mBtHeadset != null) {
                mtBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, this.mBtHeadset);
                this.mBtHeadset = null;
            }
            if (this.mA2dpHeadset != null) {
                mtBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, this.mA2dpHeadset);
                this.mA2dpHeadset = null;
            }
            // getProfileProxy answers asynchronously through mProfileListener.
            mtBluetoothAdapter.getProfileProxy(application.getApplicationContext(), this.mProfileListener, BluetoothProfile.HEADSET);
            this.mAdapter.getProfileProxy(application.getApplicationContext(), this.mProfileListener, BluetoothProfile.A2DP);
        }
        // Set even when no application or adapter was available, so later calls rely on the switch
        // check above.
        this.inited = true;
        LogUtils.d(TAG, "init success");
    }

    public boolean isMatched() {
        return matchResult().first.booleanValue();
    }

    /**
     * Returns (true, device) for the first bonded device whose address equals the stored MAC, and
     * (false, null) when the adapter is null, no set comes back, nothing matches or the lookup
     * throws.
     */
    public Pair<Boolean, BluetoothDevice> matchResult() {
        MtBluetoothAdapter mtBluetoothAdapter = this.mAdapter;
        if (mtBluetoothAdapter != null) {
            try {
                Set<BluetoothDevice> bondedDevices = mtBluetoothAdapter.getBondedDevices();
                String bluetoothBTMac = LocalHelmetData.getInstance().getBluetoothBTMac();
                if (bondedDevices != null) {
                    for (BluetoothDevice bluetoothDevice : bondedDevices) {
                        String address = bluetoothDevice.getAddress();
                        LogUtils.d(TAG, "isMatched(), deviceAddress: " + address + ",helmetBtMac:" + bluetoothBTMac);
                        if (isMatchDeviceAddress(address)) {
                            return new Pair<>(true, bluetoothDevice);
                        }
                    }
                }
            } catch (Throwable th) {
                LogUtils.et(TAG, th);
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * Returns the device itself when its address matches the stored MAC, otherwise null.
     */
    private BluetoothDevice filterHelmetDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return null;
        }
        String address = bluetoothDevice.getAddress();
        if (isMatchDeviceAddress(address)) {
            return bluetoothDevice;
        }
        return null;
    }

    /**
     * Exact, case-sensitive comparison; an empty address never matches, and a null stored MAC
     * matches nothing.
     */
    private boolean isMatchDeviceAddress(String address) {
        return !TextUtils.isEmpty(address) && address.equals(LocalHelmetData.getInstance().getBluetoothBTMac());
    }

    /**
     * Asks both proxies first; for example headset connected while A2DP is still connecting gives
     * false here unless the mask already holds both bits.
     */
    public boolean isDeviceConnected() {
        BluetoothDevice bluetoothDevice = this.mDevice;
        if (bluetoothDevice != null && this.mBtHeadset != null && this.mA2dpHeadset != null
                && this.mBtHeadset.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED
                && this.mA2dpHeadset.getConnectionState(this.mDevice) == BluetoothProfile.STATE_CONNECTED) {
            return true;
        }
        // Fall back to the state tracked from the connection broadcasts
        return (this.mConnectState & HEADSET_CONNECT) == HEADSET_CONNECT && (this.mConnectState & A2DP_CONNECT) == A2DP_CONNECT;
    }

    /**
     * Every branch consumes the message by returning true.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case BT_SCAN_FOUND_DEVICE:
                onDeviceFounded();
                return true;
            case BT_SCAN_NOT_FOUND_DEVICE:
                onScanOvertime();
                return true;
            case BT_UN_MATCH:
                onUnMatch();
                return true;
            case BT_BOUND_DEVICE:
                onDeviceBounded((BluetoothDevice) message.obj);
                return true;
            case BT_CONNECT:
                if (isDeviceConnected()) {
                    onConnect();
                }
                return true;
            case BT_DISCONNECT:
                // Reports only if the mask is still 0 when handled, so a connect event that set a
                // bit in between suppresses it.
                if (this.mConnectState == 0) {
                    onDisconnect();
                }
                return true;
            // Sent 10 s after a connect attempt; it reports exactly one of connected or
            // disconnected.
            case BT_CONNECT_CHECK:
                if (isDeviceConnected()) {
                    onConnect();
                    return true;
                }
                onDisconnect();
                return true;
            default:
                return true;
        }
    }

    /**
     * Called once both proxies are bound; it picks one of three paths from mDevice and the current
     * connection.
     */
    @Override
    public void onInit() {
        if (this.isInit) {
            return;
        }
        // No bonded helmet: report unmatched, then try a scan.
        if (this.mDevice == null) {
            Message message = Message.obtain();
            message.what = BT_UN_MATCH;
            this.mHandler.sendMessage(message);
            startConnect();
        } else if (isDeviceConnected()) {
            Message message = Message.obtain();
            message.what = BT_CONNECT;
            this.mHandler.sendMessage(message);
        } else {
            // Bonded but not connected: scan, and onDeviceFounded connects once the helmet is
            // seen.
            startConnect();
        }
        this.isInit = true;
    }

    @Override
    public void onScanOvertime() {
        IHelmetBTListener iHelmetBTListener = this.mHelmetBTListener;
        if (iHelmetBTListener != null) {
            iHelmetBTListener.onScanOvertime();
        }
    }

    @Override
    public void onDeviceFounded() {
        // Discovery is stopped once the helmet has been seen.
        MtBluetoothAdapter mtBluetoothAdapter = this.mAdapter;
        if (mtBluetoothAdapter != null && mtBluetoothAdapter.isDiscovering()) {
            this.mAdapter.cancelDiscovery();
        }
        // Connecting requires the helmet to be bonded; connect() acts on mDevice, and the delayed
        // check reports whichever outcome results.
        if (isMatched()) {
            connect();
            this.mHandler.sendEmptyMessageDelayed(BT_CONNECT_CHECK, CHECK_BT_CONNECT_DURATION);
            return;
        }
        // Seen during the scan but not bonded, which is reported as a disconnect.
        onDisconnect();
    }

    @Override
    public void onUnMatch() {
        IHelmetBTListener iHelmetBTListener = this.mHelmetBTListener;
        if (iHelmetBTListener != null) {
            iHelmetBTListener.onUnMatch();
        }
    }

    @Override
    public void onConnect() {
        IHelmetBTListener iHelmetBTListener = this.mHelmetBTListener;
        if (iHelmetBTListener != null) {
            iHelmetBTListener.onConnect();
        }
    }

    @Override
    public void onDeviceBounded(BluetoothDevice bluetoothDevice) {
        this.mDevice = bluetoothDevice;
        String name = bluetoothDevice.getName();
        if (!TextUtils.isEmpty(name)) {
            LocalHelmetData.getInstance().saveHelmetName(name);
            IHelmetBTListener iHelmetBTListener = this.mHelmetBTListener;
            if (iHelmetBTListener != null) {
                iHelmetBTListener.onDeviceFounded(name);
            }
        }
        connect();
        this.mHandler.sendEmptyMessageDelayed(BT_CONNECT_CHECK, CHECK_BT_CONNECT_DURATION);
    }

    @Override
    public void onDisconnect() {
        IHelmetBTListener iHelmetBTListener = this.mHelmetBTListener;
        if (iHelmetBTListener != null) {
            iHelmetBTListener.onDisConnect();
        }
    }

    /**
     * Needs mDevice and both proxies, otherwise does nothing; headset is disconnected before A2DP
     * and any exception is logged.
     */
    public void disconnect() {
        BluetoothDevice bluetoothDevice = this.mDevice;
        if (bluetoothDevice == null || this.mBtHeadset == null || this.mA2dpHeadset == null) {
            return;
        }
        try {
            HelmetUtils.disconnect(this.mBtHeadset, bluetoothDevice);
            HelmetUtils.disconnect(this.mA2dpHeadset, this.mDevice);
        } catch (Throwable th) {
            LogUtils.e(TAG, "disconnect(), exception:" + Log.getStackTraceString(th));
        }
    }

    /**
     * Clears both isInit and inited so the next init and onInit run in full.
     */
    public void onDestroy(Context context) {
        this.isInit = false;
        MtBluetoothAdapter mtBluetoothAdapter = this.mAdapter;
        if (mtBluetoothAdapter != null) {
            if (mtBluetoothAdapter.isDiscovering()) {
                this.mAdapter.cancelDiscovery();
            }
            if (this.mBtHeadset != null) {
                this.mAdapter.closeProfileProxy(BluetoothProfile.HEADSET, this.mBtHeadset);
                this.mBtHeadset = null;
            }
            if (this.mA2dpHeadset != null) {
                this.mAdapter.closeProfileProxy(BluetoothProfile.A2DP, this.mA2dpHeadset);
                this.mA2dpHeadset = null;
            }
        }
        // Drops pending messages and btConnect runnables, so no listener or callback fires after
        // this point.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHelmetBTListener = null;
        this.mConnectState = 0;
        unregisterBoundReceiver(context);
        unregisterScanReceiver(context);
        unregisterConnectReceiver(context);
        this.inited = false;
    }

    /**
     * Headset is connected before A2DP; both share one try, so if the first throws the second is
     * not attempted.
     */
    private void connect() {
        BluetoothDevice bluetoothDevice = this.mDevice;
        if (bluetoothDevice == null || this.mBtHeadset == null || this.mA2dpHeadset == null) {
            return;
        }
        try {
            HelmetUtils.connect(this.mBtHeadset, bluetoothDevice);
            HelmetUtils.connect(this.mA2dpHeadset, this.mDevice);
        } catch (Throwable th) {
            LogUtils.e(TAG, "connect(), exception:" + Log.getStackTraceString(th));
        }
    }

    /**
     * The callback is always invoked once after 10 s, with success or failure, even when connect()
     * did nothing. It runs on the main thread, and onDestroy drops it if still pending.
     * callback must be non-null.
     */
    public void btConnect(final IConnectCallback callback) {
        connect();
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HelmetBTManager.this.isDeviceConnected()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        }, CHECK_BT_CONNECT_DURATION);
    }

    /**
     * Falls back to the BLE name, a dash and the last four characters of the serial, e.g. "H1" and
     * "SN123456" give "H1-3456"; if either part is empty or the serial has under four characters,
     * the empty stored name is returned.
     */
    public String getHelmetName() {
        String helmetName = LocalHelmetData.getInstance().getHelmetName();
        if (!TextUtils.isEmpty(helmetName)) {
            return helmetName;
        }
        String bluetoothSn = LocalHelmetData.getInstance().getBluetoothSn();
        String helmetBleName = LocalHelmetData.getInstance().getHelmetBleName();
        if (TextUtils.isEmpty(helmetBleName) || TextUtils.isEmpty(bluetoothSn) || bluetoothSn.length() < 4) {
            return helmetName;
        }
        return new StringBuilder(helmetBleName).append("-").append(bluetoothSn.substring(bluetoothSn.length() - 4)).toString();
    }

    /**
     * With Bluetooth off it reports unmatched; otherwise it asks for one-time location access
     * before scanning, and a denial is reported as a scan that found nothing.
     */
    private void startConnect() {
        if (!BluetoothUtils.isBluetoothEnabled("dj-e3ffd817cd73d1f1")) {
            LogUtils.d(TAG, "startConnect bluetooth is close");
            Message message = Message.obtain();
            message.what = BT_UN_MATCH;
            this.mHandler.sendMessage(message);
            return;
        }
        try {
            Privacy.createPermissionGuard().requestPermission(BluetoothContext.get(), "Locate.once", "dj-e3ffd817cd73d1f1", new MainThreadCallback() {
                @Override
                public void onResult(String permission, int resultCode) {
                    // A positive resultCode is taken as granted.
                    if (resultCode > 0) {
                        // Cleared before discovery so a match from an earlier scan does not
                        // suppress this scan's found message.
                        HelmetBTManager.this.mFoundDevice = false;
                        Application application = CommonAgent.getApplication();
                        if (application != null) {
                            HelmetBTManager.this.registerScanReceiver(application);
                        }
                        if (HelmetBTManager.this.mAdapter != null) {
                            HelmetBTManager.this.mAdapter.startDiscovery();
                        }
                    } else {
                        Message message = Message.obtain();
                        message.what = BT_SCAN_NOT_FOUND_DEVICE;
                        HelmetBTManager.this.mHandler.sendMessage(message);
                        LogUtils.d(HelmetBTManager.TAG, "startConnect no location permission");
                    }
                }
            });
        } catch (Throwable th) {
            LogUtils.e(TAG, "startConnect error: " + Log.getStackTraceString(th));
        }
    }

    /**
     * Holder class whose static field creates the single instance when the class is loaded.
     */
    public static class SingletonHolder {
        static final HelmetBTManager INSTANCE = new HelmetBTManager();

        private SingletonHolder() {
        }
    }

    /**
     * Result of btConnect: onSuccess if both profiles count as connected at the 10 s check,
     * otherwise onFail.
     */
    public interface IConnectCallback {
        void onFail();

        void onSuccess();
    }
}
