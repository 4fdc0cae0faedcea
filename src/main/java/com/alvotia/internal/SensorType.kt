package com.alvotia.internal

import java.util.Locale

sealed class SensorType(
    val key: String,
    val label: String
) {
    /**
     * Exactly the five types listed here give true. They are also the only types built with a
     * non-empty label.
     */
    val isSupported: Boolean
        get() = when (this) {
            is BluetoothType, is GyroscopeType, is WifiType, is EthernetType, is VpnType -> true
            else -> false
        }

    companion object {
        /**
         * Lazy, so the list is built on first access, when each object is already initialized.
         */
        val ALL_TYPES: List<SensorType> by lazy {
            listOf(
                BluetoothType,
                NfcType,
                CellularType,
                GpsType,
                AccelerometerType,
                GyroscopeType,
                MagnetometerType,
                BarometerType,
                ProximityType,
                LightType,
                BatteryType,
                UsbType,
                WifiType,
                EthernetType,
                VpnType,
                MicrophoneType,
                CameraType,
                TelephonyType
            )
        }
    }

    object BluetoothType : SensorType(ConfigKeys3.bluetoothKey(), ConfigKeys3.bluetoothLabel())
    /**
     * An empty label marks the types that isSupported rejects.
     */
    object NfcType : SensorType(ConfigKeys3.nfcKey(), "")
    object CellularType : SensorType(ConfigKeys3.cellularKey(), "")
    object GpsType : SensorType(ConfigKeys3.gpsKey(), "")
    object AccelerometerType : SensorType(ConfigKeys3.accelerometerKey(), "")
    object GyroscopeType : SensorType(ConfigKeys3.gyroscopeKey(), ConfigKeys3.gyroscopeLabel())
    object MagnetometerType : SensorType(ConfigKeys3.magnetometerKey(), "")
    object BarometerType : SensorType(ConfigKeys3.barometerKey(), "")
    object ProximityType : SensorType(ConfigKeys3.proximityKey(), "")
    object LightType : SensorType(ConfigKeys3.lightKey(), "")
    object BatteryType : SensorType(ConfigKeys3.batteryKey(), "")
    object UsbType : SensorType(ConfigKeys3.usbKey(), "")
    object WifiType : SensorType(ConfigKeys3.wifiKey(), ConfigKeys3.wifiLabel())
    object EthernetType : SensorType(ConfigKeys3.ethernetKey(), ConfigKeys3.ethernetLabel())
    object VpnType : SensorType(ConfigKeys3.vpnKey(), ConfigKeys3.vpnLabel())
    object MicrophoneType : SensorType(ConfigKeys3.microphoneKey(), "")
    object CameraType : SensorType(ConfigKeys3.cameraKey(), "")
    object TelephonyType : SensorType(ConfigKeys3.telephonyKey(), "")

    object SensorTypeParser {
        /**
         * Matches on key, not label. Locale.US keeps lowercasing stable under locales such as
         * Turkish. An unknown value throws IllegalArgumentException.
         */
        fun fromLabel(label: String): SensorType {
            val key = label.lowercase(Locale.US)
            // If keys repeat, the earliest entry in ALL_TYPES wins.
            return ALL_TYPES.find { it.key == key }
                ?: throw IllegalArgumentException("Invalid value: $label")
        }
    }
}
