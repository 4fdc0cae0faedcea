package com.meituan.banma.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.bluetooth.callback.listener.BluetoothBondListener;
import com.meituan.banma.bluetooth.core.listener.BleConnectStatusListener;
import com.meituan.banma.bluetooth.core.listener.BluetoothStateListener;
import com.meituan.banma.bluetooth.core.options.BleConnectOptions;
import com.meituan.banma.bluetooth.core.response.BleConnectResponse;
import com.meituan.banma.bluetooth.core.response.BleMtuResponse;
import com.meituan.banma.bluetooth.core.response.BleNotifyResponse;
import com.meituan.banma.bluetooth.core.response.BleReadResponse;
import com.meituan.banma.bluetooth.core.response.BleReadRssiResponse;
import com.meituan.banma.bluetooth.core.response.BleUnnotifyResponse;
import com.meituan.banma.bluetooth.core.response.BleWriteResponse;
import com.meituan.banma.bluetooth.gattmodel.BleGattProfile;
import com.meituan.banma.bluetooth.scan.ScanRequest;
import com.meituan.banma.bluetooth.scan.callback.BluetoothScanCallback;
import com.meituan.banma.bluetooth.scan.le.BluetoothLEScanner;
import com.meituan.banma.bluetooth.utils.BluetoothLog;
import com.meituan.banma.bluetooth.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The BLE client of the helmet and the scanners: scans, and per device one GATT link whose requests (read, write,
 * notify, MTU ...) run one at a time, each with a timeout. Every answer and listener call arrives on the main thread.
 * Codes: 0 success, -1 failed, -2 cancelled, -3 bad argument, -5 Bluetooth off, -6 service or characteristic missing,
 * -7 timed out.
 */
@SuppressLint("MissingPermission")
public class BluetoothClient implements IBluetoothClient {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int REQUEST_CANCELED = -2;
    public static final int ILLEGAL_ARGUMENT = -3;
    public static final int BLUETOOTH_DISABLED = -5;
    public static final int SERVICE_UNREADY = -6;
    public static final int REQUEST_TIMEDOUT = -7;
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int REQUEST_TIMEOUT = 10000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private final List<BluetoothBondListener> bondListeners = new ArrayList<>();
    private boolean receiverRegistered;
    private final Runnable scanEnd = new Runnable() {
        @Override
        public void run() {
            BluetoothLEScanner.getInstance().stopScanBluetooth(scanToken);
        }
    };
    private String scanToken = "";

    public BluetoothClient(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    @Override
    public void scan(ScanRequest request, BluetoothScanCallback callback, String sceneToken) {
        handler.removeCallbacks(scanEnd);
        scanToken = sceneToken;
        BluetoothLEScanner.getInstance().startScanBluetooth(callback, sceneToken);
        handler.postDelayed(scanEnd, (long) request.getDuration() * request.getTimes());
    }

    @Override
    public void stopScan(String sceneToken) {
        handler.removeCallbacks(scanEnd);
        BluetoothLEScanner.getInstance().cancelScanBluetooth(sceneToken);
    }

    @Override
    public void connect(String mac, BleConnectOptions options, BleConnectResponse listener, String sceneToken) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            listener.onResponse(ILLEGAL_ARGUMENT, null);
            return;
        }
        connection(mac).connect(options != null ? options : new BleConnectOptions.Builder().build(), listener, sceneToken);
    }

    @Override
    public synchronized void disconnect(String mac, String sceneToken) {
        Connection connection = connections.get(mac);
        if (connection != null) {
            connection.close(REQUEST_CANCELED);
        }
    }

    /** Drops every request still waiting on any link; the one running finishes. */
    @Override
    public synchronized void clearRequest(String sceneToken, int timeoutId) {
        for (Connection connection : connections.values()) {
            connection.clearQueue();
        }
    }

    @Override
    public boolean bluetoothEnabled(String sceneToken) {
        return BluetoothUtils.isBluetoothEnabled(sceneToken);
    }

    @Override
    public synchronized void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            list = new ArrayList<>();
            statusListeners.put(mac, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public synchronized void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public synchronized void registerBluetoothBondListener(BluetoothBondListener listener) {
        if (listener != null && !bondListeners.contains(listener)) {
            bondListeners.add(listener);
        }
        registerReceiver();
    }

    @Override
    public synchronized void unregisterBluetoothBondListener(BluetoothBondListener listener) {
        bondListeners.remove(listener);
    }

    @Override
    public synchronized void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
        registerReceiver();
    }

    @Override
    public synchronized void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    private void registerReceiver() {
        if (receiverRegistered || context == null) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        for (BluetoothStateListener listener : copy(stateListeners)) {
                            listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                        }
                    }
                } else {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    if (device != null) {
                        for (BluetoothBondListener listener : copy(bondListeners)) {
                            listener.onBondStateChanged(device.getAddress(), bondState);
                        }
                    }
                }
            }
        }, filter);
    }

    private synchronized <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }

    private synchronized void notifyStatus(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(list)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    @Override
    public void read(String mac, final UUID service, final UUID character, final BleReadResponse response, String sceneToken) {
        connection(mac).enqueue(new Request(sceneToken) {
            @Override
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                return c != null && gatt.readCharacteristic(c);
            }

            @Override
            void done(int code, Object value) {
                response.onResponse(code, (byte[]) value);
            }
        });
    }

    @Override
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response, String sceneToken) {
        write(mac, service, character, value, response, sceneToken, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    @Override
    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response, String sceneToken) {
        write(mac, service, character, value, response, sceneToken, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    private void write(String mac, final UUID service, final UUID character, final byte[] value,
                       final BleWriteResponse response, String sceneToken, final int writeType) {
        connection(mac).enqueue(new Request(sceneToken) {
            @Override
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                if (c == null || value == null) {
                    return false;
                }
                c.setWriteType(writeType);
                c.setValue(value);
                return gatt.writeCharacteristic(c);
            }

            @Override
            void done(int code, Object ignored) {
                if (response != null) {
                    response.onResponse(code);
                }
            }
        });
    }

    @Override
    public void notify(String mac, UUID serviceUUID, UUID characterUUID, BleNotifyResponse response, String sceneToken) {
        subscribe(mac, serviceUUID, characterUUID, response, sceneToken, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    @Override
    public void indicate(String mac, UUID serviceUUID, UUID characterUUID, BleNotifyResponse response, String sceneToken) {
        subscribe(mac, serviceUUID, characterUUID, response, sceneToken, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    @Override
    public void unnotify(String mac, UUID serviceUUID, UUID characterUUID, BleUnnotifyResponse response, String sceneToken) {
        unsubscribe(mac, serviceUUID, characterUUID, response, sceneToken);
    }

    @Override
    public void unindicate(String mac, UUID serviceUUID, UUID characterUUID, BleUnnotifyResponse response, String sceneToken) {
        unsubscribe(mac, serviceUUID, characterUUID, response, sceneToken);
    }

    private void subscribe(String mac, final UUID service, final UUID character, final BleNotifyResponse response,
                           String sceneToken, final byte[] enableValue) {
        final Connection connection = connection(mac);
        connection.enqueue(new Request(sceneToken) {
            @Override
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                if (c == null || !gatt.setCharacteristicNotification(c, true)) {
                    return false;
                }
                BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                if (d == null) {
                    return false;
                }
                d.setValue(enableValue);
                return gatt.writeDescriptor(d);
            }

            @Override
            void done(int code, Object ignored) {
                if (code == REQUEST_SUCCESS) {
                    connection.notifyResponses.put(key(service, character), response);
                }
                response.onResponse(code);
            }
        });
    }

    private void unsubscribe(String mac, final UUID service, final UUID character, final BleUnnotifyResponse response,
                             String sceneToken) {
        final Connection connection = connection(mac);
        connection.notifyResponses.remove(key(service, character));
        connection.enqueue(new Request(sceneToken) {
            @Override
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                if (c == null || !gatt.setCharacteristicNotification(c, false)) {
                    return false;
                }
                BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                if (d == null) {
                    return false;
                }
                d.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(d);
            }

            @Override
            void done(int code, Object ignored) {
                if (response != null) {
                    response.onResponse(code);
                }
            }
        });
    }

    @Override
    public void readDescriptor(String mac, final UUID serviceUUID, final UUID characterUUID, final UUID descriptorUUID,
                               final BleReadResponse response, String sceneToken) {
        connection(mac).enqueue(new Request(sceneToken) {
            @Override
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, serviceUUID, characterUUID);
                BluetoothGattDescriptor d = c != null ? c.getDescriptor(descriptorUUID) : null;
                return d != null && gatt.readDescriptor(d);
            }

            @Override
            void done(int code, Object value) {
                response.onResponse(code, (byte[]) value);
            }
        });
    }

    @Override
    public void writeDescriptor(String mac, final UUID serviceUUID, final UUID characterUUID, final UUID descriptorUUID,
                                final byte[] value, final BleWriteResponse response, String sceneToken) {
        connection(mac).enqueue(new Request(sceneToken) {
            @Override
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, serviceUUID, characterUUID);
                BluetoothGattDescriptor d = c != null ? c.getDescriptor(descriptorUUID) : null;
                if (d == null) {
                    return false;
                }
                d.setValue(value);
                return gatt.writeDescriptor(d);
            }

            @Override
            void done(int code, Object ignored) {
                if (response != null) {
                    response.onResponse(code);
                }
            }
        });
    }

    @Override
    public void readRssi(String mac, final BleReadRssiResponse response, String sceneToken) {
        connection(mac).enqueue(new Request(sceneToken) {
            @Override
            boolean start(BluetoothGatt gatt) {
                return gatt.readRemoteRssi();
            }

            @Override
            void done(int code, Object value) {
                response.onResponse(code, (Integer) value);
            }
        });
    }

    @Override
    public void requestMtu(String mac, final int mtu, int timeoutMillis, final BleMtuResponse response, String sceneToken) {
        connection(mac).enqueue(new Request(sceneToken) {
            @Override
            boolean start(BluetoothGatt gatt) {
                return gatt.requestMtu(mtu);
            }

            @Override
            void done(int code, Object value) {
                response.onResponse(code, (Integer) value);
            }
        });
    }

    /** Clears the phone's cache of the device's services (hidden BluetoothGatt.refresh), for the next discovery. */
    @Override
    public synchronized void refreshCache(String mac) {
        Connection connection = connections.get(mac);
        if (connection != null && connection.gatt != null) {
            try {
                BluetoothGatt.class.getMethod("refresh").invoke(connection.gatt);
            } catch (Exception e) {
                BluetoothLog.e(e);
            }
        }
    }

    private synchronized Connection connection(String mac) {
        Connection connection = connections.get(mac);
        if (connection == null) {
            connection = new Connection(mac);
            connections.put(mac, connection);
        }
        return connection;
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, UUID service, UUID character) {
        BluetoothGattService s = gatt.getService(service);
        return s != null ? s.getCharacteristic(character) : null;
    }

    private static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    /** One GATT operation: start() sends it, done() gets the answer (on the main thread). */
    private abstract static class Request {
        final String sceneToken;

        Request(String sceneToken) {
            this.sceneToken = sceneToken;
        }

        abstract boolean start(BluetoothGatt gatt);

        abstract void done(int code, Object value);
    }

    /** The GATT link to one device and its queue of requests. All state is touched on the main thread. */
    private class Connection extends BluetoothGattCallback {
        final String mac;
        final LinkedList<Request> queue = new LinkedList<>();
        final Map<String, BleNotifyResponse> notifyResponses = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        Request current;
        BleConnectResponse connectResponse;
        BleConnectOptions options;
        String sceneToken;
        int connectTries;
        int discoverTries;
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (connectResponse != null) {
                    retryOrFail(REQUEST_TIMEDOUT);
                } else {
                    finish(REQUEST_TIMEDOUT, null);
                }
            }
        };

        Connection(String mac) {
            this.mac = mac;
        }

        void connect(BleConnectOptions options, BleConnectResponse response, String sceneToken) {
            handler.post(() -> {
                if (connected && gatt != null) {
                    response.onResponse(REQUEST_SUCCESS, BleGattProfile.of(gatt.getServices()));
                    return;
                }
                if (!BluetoothUtils.isBluetoothEnabled(sceneToken)) {
                    response.onResponse(BLUETOOTH_DISABLED, null);
                    return;
                }
                this.options = options;
                this.connectResponse = response;
                this.sceneToken = sceneToken;
                connectTries = 0;
                discoverTries = 0;
                openGatt();
            });
        }

        private void openGatt() {
            closeGatt();
            connectTries++;
            handler.removeCallbacks(timeout);
            handler.postDelayed(timeout, options.getConnectTimeout());
            BluetoothDevice device = BluetoothUtils.getBluetoothAdapter().getRemoteDevice(mac, sceneToken);
            gatt = device == null ? null : device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            if (gatt == null) {
                retryOrFail(REQUEST_FAILED);
            }
        }

        private void retryOrFail(int code) {
            if (connectTries <= options.getConnectRetry()) {
                openGatt();
                return;
            }
            handler.removeCallbacks(timeout);
            closeGatt();
            BleConnectResponse response = connectResponse;
            connectResponse = null;
            if (response != null) {
                response.onResponse(code, null);
            }
        }

        private void closeGatt() {
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            connected = false;
        }

        void close(final int code) {
            handler.post(() -> {
                boolean wasConnected = connected;
                handler.removeCallbacks(timeout);
                if (gatt != null) {
                    gatt.disconnect();
                }
                closeGatt();
                failAll(code);
                if (wasConnected) {
                    notifyStatus(mac, STATUS_DISCONNECTED);
                }
            });
        }

        void clearQueue() {
            handler.post(queue::clear);
        }

        void enqueue(final Request request) {
            handler.post(() -> {
                queue.add(request);
                next();
            });
        }

        private void next() {
            if (current != null || queue.isEmpty()) {
                return;
            }
            Request request = queue.poll();
            if (!connected || gatt == null) {
                request.done(REQUEST_FAILED, null);
                next();
                return;
            }
            current = request;
            boolean sent;
            try {
                sent = request.start(gatt);
            } catch (SecurityException e) {
                sent = false;
            }
            if (!sent) {
                finish(SERVICE_UNREADY, null);
                return;
            }
            handler.postDelayed(timeout, REQUEST_TIMEOUT);
        }

        private void finish(int code, Object value) {
            handler.removeCallbacks(timeout);
            Request request = current;
            current = null;
            if (request != null) {
                request.done(code, value);
            }
            next();
        }

        private void failAll(int code) {
            Request running = current;
            current = null;
            if (running != null) {
                running.done(code, null);
            }
            while (!queue.isEmpty()) {
                queue.poll().done(code, null);
            }
            BleConnectResponse response = connectResponse;
            connectResponse = null;
            if (response != null) {
                response.onResponse(code, null);
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(() -> {
                if (g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (connectResponse != null) {
                        handler.removeCallbacks(timeout);
                        handler.postDelayed(timeout, options.getServiceDiscoverTimeout());
                    }
                    if (!g.discoverServices()) {
                        retryOrFail(REQUEST_FAILED);
                    }
                } else if (connectResponse != null && !connected) {
                    retryOrFail(REQUEST_FAILED);
                } else {
                    boolean wasConnected = connected;
                    closeGatt();
                    failAll(REQUEST_FAILED);
                    if (wasConnected) {
                        notifyStatus(mac, STATUS_DISCONNECTED);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(() -> {
                if (g != gatt || connectResponse == null) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    if (++discoverTries <= options.getServiceDiscoverRetry() && g.discoverServices()) {
                        return;
                    }
                    retryOrFail(REQUEST_FAILED);
                    return;
                }
                handler.removeCallbacks(timeout);
                connected = true;
                BleConnectResponse response = connectResponse;
                connectResponse = null;
                response.onResponse(REQUEST_SUCCESS, BleGattProfile.of(g.getServices()));
                notifyStatus(mac, STATUS_CONNECTED);
                next();
            });
        }

        private void answer(final int status, final Object value) {
            handler.post(() -> finish(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, value));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            answer(status, c.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            answer(status, null);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            answer(status, d.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            answer(status, null);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            answer(status, rssi);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            answer(status, mtu);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic c) {
            final byte[] value = c.getValue();
            final UUID service = c.getService().getUuid();
            handler.post(() -> {
                BleNotifyResponse response = notifyResponses.get(key(service, c.getUuid()));
                if (response != null) {
                    response.onNotify(service, c.getUuid(), value);
                }
            });
        }
    }
}
