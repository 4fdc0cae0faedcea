package com.meituan.banma.bluetooth.gattmodel;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The services a connected device offers, each with its characteristics, as found by service discovery.
 */
public class BleGattProfile {
    private final Map<UUID, List<UUID>> services;

    public BleGattProfile(Map<UUID, List<UUID>> services) {
        this.services = services;
    }

    public static BleGattProfile of(List<BluetoothGattService> gattServices) {
        Map<UUID, List<UUID>> services = new java.util.LinkedHashMap<>();
        for (BluetoothGattService service : gattServices) {
            List<UUID> characters = new ArrayList<>();
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                characters.add(characteristic.getUuid());
            }
            services.put(service.getUuid(), characters);
        }
        return new BleGattProfile(services);
    }

    public List<UUID> getServices() {
        return new ArrayList<>(services.keySet());
    }

    public List<UUID> getCharacters(UUID service) {
        List<UUID> characters = services.get(service);
        return characters == null ? Collections.<UUID>emptyList() : characters;
    }

    public boolean containsCharacter(UUID service, UUID character) {
        return getCharacters(service).contains(character);
    }

    @Override
    public String toString() {
        return "BleGattProfile" + services;
    }
}
