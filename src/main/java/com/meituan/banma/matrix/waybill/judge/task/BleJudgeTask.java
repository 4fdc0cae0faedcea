/*
 * Judges arrival for each waybill from one Bluetooth beacon scan. For each waybill in the
 * manager's detect list and each trigger event in the scan, handleScanResult builds one
 * BleJudgeRecord per beacon configured on that waybill. The record holds the arrival state, the
 * operate type derived from the event, the Bluetooth switch state and the beacon device data.
 * Matching hashes the token, the MAC without colons, the advertised random MAC and the random
 * number with MD5. It then compares the second half of the hex digest with the fingerprint carried
 * in the advertisement. All records from one judge() call are reported together through
 * CollectReportService.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.text.TextUtils;

import androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.beacon.parser.BeaconAdvertParser;
import com.meituan.banma.matrix.beacon.parser.BeaconAdvertisingInfo;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.collect.ble.BleScanItem;
import com.meituan.banma.matrix.collect.ble.BleScanResult;
import com.meituan.banma.matrix.trigger.ArrivePoiEvent;
import com.meituan.banma.matrix.trigger.BleDisableEvent;
import com.meituan.banma.matrix.trigger.BleEnableEvent;
import com.meituan.banma.matrix.trigger.FetchEvent;
import com.meituan.banma.matrix.trigger.TriggerEvent;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.data.BeaconInfo;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.judge.record.BleJudgeRecord;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 *蓝牙判定相关
 */
public class BleJudgeTask extends BaseJudgeTask{

    private static final String TAG = "smartdevice->" + BleJudgeTask.class.getSimpleName();
    /**
     * Shared by every waybill: its event list, scan-failure flag, Bluetooth state and scanned
     * items all feed each record.
     */
    private BleScanResult result;


    public BleJudgeTask(BleScanResult result) {
        // Takes the manager's current detect list at construction time.
        super(ArriveDetectManager.getInstance().detectDataList());
        this.result = result;
    }

    /**
     * Returns upper-case hex, two characters per byte, so 32 characters for MD5. If hashing
     * throws, the input comes back unchanged, and a null input comes back as null. getBytes uses
     * the platform default charset.
     */
    private String getMD5Str(String txt) {
        String tempTxt = txt;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(txt.getBytes());
            byte[] md5 = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < md5.length; i++) {
                sb.append(String.format("%02X", md5[i]));
            }
            tempTxt = sb.toString();
        } catch (Exception e) {
            // 失败时返回原文
        }
        return tempTxt;
    }

    /**
     * Inserts ':' after every two characters before cutEnds is applied; for example "A1B2C3"
     * becomes "A1:B2:C3:". Empty or null input is returned as is.
     */
    private String formatRandomMac(String randomMac) {
        if (TextUtils.isEmpty(randomMac)) {
            return randomMac;
        }
        String randomMacs = randomMac.replaceAll("(.{2})", "$1:");
        return ArithmeticAndTextSteps.cutEnds(1, 0, randomMacs);
    }

    @Override
    public void judge() {
        // An empty detect list means nothing is logged or reported.
        if(getDetectDataList().isEmpty()){
            return;
        }
        MatrixLog.e(TAG, "BLE 到取货位置感知");
        List<BleJudgeRecord> bleJudgeRecords = new ArrayList<>();
        // Each waybill is judged once per trigger event, so a scan with two events yields two
        // records per beacon.
        for(DetectData detectData:getDetectDataList()) {
            for (TriggerEvent triggerEvent:result.eventList) {
                handleScanResult(triggerEvent ,detectData,bleJudgeRecords);
            }
        }
        //蓝牙数据上报
        if(!bleJudgeRecords.isEmpty()){
            // One report covers the records of every waybill and event.
            Link.create(CollectReportService.class).reportBeacon(bleJudgeRecords);
        }
    }

    /**
     * handle beacon scan result of one waybill;
     * if a beacon fingerprint matches in scan list that means worker arrive this waybill;
     * if not that means worker leave this waybill
     * @param triggerEvent event that triggered the scan
     * @param detectData waybill to judge
     * @param bleJudgeRecords judge records to report
     */
    private void handleScanResult(TriggerEvent triggerEvent ,DetectData detectData,List<BleJudgeRecord> bleJudgeRecords) {
        // beacon info must exist, otherwise it's an invalid scan
        if (detectData.beacons == null  || detectData.beacons.size() ==0) {
            MatrixLog.e(TAG, "waybill " + detectData.id + " without beacon device");
            return;
        }

        // Whole seconds, truncated from the clock's milliseconds.
        int currentTime = (int) (AppClock.currentTimeMillis() / 1000L);

        ArrayList<BleJudgeRecord> records = new ArrayList<>();

        //一个配送信息有多个设备
        for (int i = 0; i < detectData.beacons.size(); i++) {
            BeaconInfo beaceonInfo = detectData.beacons.get(i);

            // Evaluated even when the scan failed, but in that case the result does not set the
            // state.
            boolean gotTarget = isGotTarget(beaceonInfo, result.bleInfoList);
            BleJudgeRecord record = new BleJudgeRecord();
            record.beaconDeviceInfo = beaceonInfo;
            // 设置到达或离店状态
            if(result.isScanFail())
            {
                //扫描失败
                record.arriveShopState = -1;
            }else {

                // Reached only when the scan did not fail: a match gives 1 (arrived), otherwise 2
                // (left). A failed scan gives -1 whatever the match.
                if (gotTarget) {
                    // 到达
                    record.arriveShopState = 1;
                } else {
                    // 离店
                    record.arriveShopState = 2;
                }
            }

            // A fetch event gives 2 and an arrive-POI event gives 1, but only for the waybill
            // named by that event; other waybills get -1. A Bluetooth enable or disable event
            // gives 3 to every waybill, and any other event gives -1.
            if (triggerEvent instanceof FetchEvent) {
                FetchEvent fetchEvent = (FetchEvent)triggerEvent;
                if(detectData.id==fetchEvent.waybillId)
                    record.operateType = 2 ;
                else
                    record.operateType = -1 ;
            }else if(triggerEvent instanceof ArrivePoiEvent ){
                ArrivePoiEvent arrivePoiEvent = (ArrivePoiEvent) triggerEvent;
                if(detectData.id == arrivePoiEvent.waybillId)
                    record.operateType = 1;
                else
                    record.operateType = -1 ;
            }else if(triggerEvent instanceof BleEnableEvent ||triggerEvent instanceof BleDisableEvent ){
                record.operateType =  3;
            }else {
                record.operateType = -1;
            }
            record.waybillId = detectData.id;
            // The rider id comes from the current config, read once per record.
            record.riderId = Matrix.getInstance().config().riderInfo().riderId;
            record.operateTime = currentTime;

            // 设置蓝牙开关状态
            if(result.isBleEnable())
            {
                //打开
                record.bluetoothState = 1;
            }else{
                //关闭
                record.bluetoothState = 2;
            }
            record.iotSnId = beaceonInfo.snId;
            record.iotVersion =beaceonInfo.version;

            record.poiId = detectData.poiId;
            record.beaconDeviceType = beaceonInfo.deviceType;
            records.add(record);
        }
        // Non-empty whenever the waybill has beacons, since each beacon adds one record.
        if (records.size() > 0) {
            bleJudgeRecords.addAll(records);
            bestSelectAndNotify(detectData, records);
        }
    }

    private void bestSelectAndNotify(DetectData detectData, List<BleJudgeRecord> judgeRecords){
    }

    /**
     * Returns false for a null or invalid beacon or an empty scan. Otherwise it returns true at
     * the first scanned item whose advertisement fingerprint matches.
     */
    public boolean isGotTarget(BeaconInfo beaconInfo, List<BleScanItem> scanResult) {
        if (beaconInfo == null || !beaconInfo.isValid() || scanResult == null || scanResult.isEmpty()) {
            return false;
        }

        // compute app side fingerprint of advertising info
        String bluetoothMac = beaconInfo.bluetoothMac;
        String token = beaconInfo.token;
        // Colons are removed, so "AA:BB" becomes "AABB"; the hash source uses the undecorated
        // form.
        String bluetoothMacNoDeco = bluetoothMac.replaceAll(":", "");

        for (BleScanItem result : scanResult) {
            // Items the parser cannot read return null and are skipped.
            BeaconAdvertisingInfo advertisingInfo = BeaconAdvertParser.parse(result.name, result.rawData);
            if (advertisingInfo == null) {
                continue;
            }

            // The source is "token&mac&randomMac&randomNum", in exactly that order; any change
            // breaks matching with the beacon's fingerprint.
            String source = String.format("%1$s&%2$s&%3$s&%4$s", token, bluetoothMacNoDeco, advertisingInfo.randomMac, advertisingInfo.randomNum);
            String mD5Str = getMD5Str(source).toUpperCase();
            int size = mD5Str.length();
            // Keeps the second half of the digest: characters 16 to 31 of the 32-character hex
            // string.
            String fingerPrintOfApp = mD5Str.substring(size / 2, size);

            if (TextUtils.equals(fingerPrintOfApp, advertisingInfo.fingerPrintOfAdvert)) {

                MatrixLog.e(TAG, "fingerPrintOfAdvert=" + advertisingInfo.fingerPrintOfAdvert + " fingerPrintOfApp=" + fingerPrintOfApp);

                // Called only for the matching advertisement, just before returning true.
                updateDeviceTag(advertisingInfo, fingerPrintOfApp, beaconInfo);

                return true;
            }
        }

        return false;
    }

    private void updateDeviceTag(BeaconAdvertisingInfo advertisingInfo, String fingerPrintOfApp, BeaconInfo beaconInfo) {
        // The tag hashes only the advertised random MAC and random number, so it changes whenever
        // the beacon rotates those values.
        String source = String.format("%1$s&%2$s", advertisingInfo.randomMac, advertisingInfo.randomNum);
        String tag = getMD5Str(source).toUpperCase();

        if (!TextUtils.isEmpty(tag) && !TextUtils.equals(tag, beaconInfo.currentTag)) {
            // randomNum is read as hex, so "1F" gives 31; a non-hex value throws
            // NumberFormatException out of isGotTarget.
            int rotationCount = Integer.parseInt(advertisingInfo.randomNum, 16);

            String formattedRandomMac = formatRandomMac(advertisingInfo.randomMac);
        }
    }

}
