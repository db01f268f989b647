/*
 * Relays the GATT link's events to BleService as broadcasts. A new connection broadcasts
 * ACTION_GATT_CONNECTED and at once starts service discovery. A disconnection broadcasts
 * ACTION_GATT_DISCONNECTED, and a successful discovery broadcasts ACTION_GATT_SERVICES_DISCOVERED.
 * A changed characteristic becomes an ACTION_DATA_AVAILABLE Intent with EXTRA_DATA.
 */
package com.sf.gmaxremoter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

/**
 * Turns the GATT link's events into BleService's broadcasts. A notification carries its first
 * byte as unsigned decimal text; an empty one is dropped.
 */
final class BleGattCallback extends BluetoothGattCallback {

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Intermediate states such as connecting or disconnecting broadcast nothing.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.broadcastUpdate(BleService.ACTION_GATT_CONNECTED);
            // Discovery starts only here, once for each connection; its result returns through
            // onServicesDiscovered.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.broadcastUpdate(BleService.ACTION_GATT_DISCONNECTED);
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed discovery sends no broadcast, so listeners are never asked to read services
        // that did not arrive.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastUpdate(BleService.ACTION_GATT_SERVICES_DISCOVERED);
        }
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value != null && value.length > 0) {
            Intent intent = new Intent(BleService.ACTION_DATA_AVAILABLE);
            // Masking with 0xFF keeps bytes above 0x7F positive: 0x81 gives "129", not "-127". Any
            // bytes after the first are ignored.
            intent.putExtra(BleService.EXTRA_DATA, String.valueOf(value[0] & 0xFF));
            service.sendBroadcast(intent);
        }
    }

    BleGattCallback(BleService service) {
        super();
        this.service = service;
    }

    final BleService service;
}
