package com.meituan.banma.bluetooth;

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
import com.meituan.banma.bluetooth.scan.ScanRequest;
import com.meituan.banma.bluetooth.scan.callback.BluetoothScanCallback;

import java.util.UUID;

/**
 * Operations that use the adapter or a remote device take a sceneToken. Listener registration and
 * refreshCache do not.
 */
public interface IBluetoothClient {


    /**
     * Starts a scan described by request and reports through callback. BmBluetoothScanJob empties
     * its device list in onScanStarted, so it relies on that event arriving before any
     * onDeviceFounded. It ends an early scan with stopScan, passing the same sceneToken it used
     * here.
     */
    void scan(ScanRequest request, BluetoothScanCallback callback, String sceneToken);

    /**
     * 停止扫描
     */
    void stopScan(String sceneToken);


    /**
     * 连接蓝牙
     *
     * @param mac      MAC地址
     * @param options  连接参数（超时时间，超时重试配置等）
     * @param listener 连接结果监听
     */
    void connect(String mac, BleConnectOptions options, BleConnectResponse listener, String sceneToken);

    /**
     * 断开链接
     */
    void disconnect(String mac, String sceneToken);

    /**
     * 清除请求
     */
    void clearRequest(String sceneToken, int timeoutId);

    /**
     * 蓝牙是否可用
     *
     * @return boolean.
     */
    boolean bluetoothEnabled(String sceneToken);

    /******************************************connect api***********************************************************/


    /**
     * 订阅连接状态
     *
     * @param mac      MAC地址
     * @param listener 订阅结果监听
     */
    void registerConnectStatusListener(String mac, BleConnectStatusListener listener);

    /**
     * 取消订阅连接状态
     *
     * @param mac      MAC地址
     * @param listener 订阅结果监听
     */
    void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener);



    /**
     * 注册蓝牙配对状态监听
     *
     * @param listener 配对状态监听
     */
    void registerBluetoothBondListener(BluetoothBondListener listener);

    /**
     * 取消注册蓝牙配对状态监听
     *
     * @param listener 配对状态监听
     */
    void unregisterBluetoothBondListener(BluetoothBondListener listener);

    /**
     * 注册蓝牙状态监听
     *
     * @param listener 蓝牙状态监听
     */
    void registerBluetoothStateListener(BluetoothStateListener listener);

    /**
     * 取消注册蓝牙状态监听
     *
     * @param listener 蓝牙状态监听
     */
    void unregisterBluetoothStateListener(BluetoothStateListener listener);


    /**
     * 读取信号（远端设备到本地）
     *
     * @param mac              MAC地址
     * @param service          服务 UUID
     * @param character        特征值 UUID
     * @param response         请求结果回调
     */
    void read(String mac, UUID service, UUID character, BleReadResponse response, String sceneToken);

    /**
     * 写入信号（本地到远端设备）
     *
     * @param mac              MAC地址
     * @param service          服务 UUID
     * @param character        特征值 UUID
     * @param value            写入值
     * @param response         请求结果回调
     */
    void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response, String sceneToken);
    /**
     * 写入信号（本地到远端设备）
     *
     * @param mac              MAC地址
     * @param service          服务 UUID
     * @param character        特征值 UUID
     * @param value            写入值
     * @param response         请求结果回调
     */
    void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response, String sceneToken);

    /**
     * 订阅指定Characteristic值的变化，数据来源于设备主动上报
     *
     * @param mac       MAC地址
     * @param serviceUUID      服务 UUID
     * @param characterUUID    特征值 UUID
     * @param response  订阅结果监听
     */
    void notify(String mac, UUID serviceUUID, UUID characterUUID, BleNotifyResponse response, String sceneToken);
    /**
     * 停止订阅指定Characteristic值的变化
     *
     * @param mac       MAC地址
     * @param serviceUUID      服务 UUID
     * @param characterUUID    特征值 UUID
     * @param response  取消订阅结果监听
     */
    void unnotify(String mac, UUID serviceUUID, UUID characterUUID, BleUnnotifyResponse response, String sceneToken);

    /**
     * 订阅指定Characteristic值的变化，数据来源于设备主动上报
     *
     * @param mac       MAC地址
     * @param serviceUUID      服务 UUID
     * @param characterUUID    特征值 UUID
     * @param response  订阅结果监听
     */
    void indicate(String mac, UUID serviceUUID, UUID characterUUID, BleNotifyResponse response, String sceneToken);
    /**
     * 停止订阅指定Characteristic值的变化
     *
     * @param mac       MAC地址
     * @param serviceUUID      服务 UUID
     * @param characterUUID    特征值 UUID
     * @param response  取消订阅结果监听
     */
    void unindicate(String mac, UUID serviceUUID, UUID characterUUID, BleUnnotifyResponse response, String sceneToken);

    /**
     * 获取指定Service和Characteristic UUID的蓝牙Descriptor 读取其值
     *
     * @param mac       MAC地址
     * @param serviceUUID      服务 UUID
     * @param characterUUID    特征值 UUID
     * @param descriptorUUID   Description UUID
     * @param response  相应回调
     */
    void readDescriptor(String mac, UUID serviceUUID, UUID characterUUID, UUID descriptorUUID, BleReadResponse response, String sceneToken);

    /**
     * 获取远程设备的 RSSI 值。
     *
     * @param mac       MAC地址
     * @param response  读取结果监听
     */
    void readRssi(String mac, BleReadRssiResponse response, String sceneToken);

    /**
     * 修改当前连接的 BLE 设备的 MTU。
     *
     * @param mac       MAC地址
     * @param response  设置结果监听
     */
    void requestMtu(String mac, int mtu, int timeoutMillis, BleMtuResponse response, String sceneToken);



    /**
     * 刷新缓存
     *
     * @param mac       MAC地址
     */
    void refreshCache(String mac);



    /**
     * 向Descriptor写入值
     *
     * @param mac       MAC地址
     * @param serviceUUID      服务 UUID
     * @param characterUUID    特征值 UUID
     * @param descriptorUUID   Description UUID
     * @param value     写入的值
     * @param response  写入结果监听
     */
    void writeDescriptor(String mac, UUID serviceUUID, UUID characterUUID, UUID descriptorUUID, byte[] value, BleWriteResponse response, String sceneToken);


}
