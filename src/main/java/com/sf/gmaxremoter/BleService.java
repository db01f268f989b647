/*
 * Owns the app's single BluetoothGatt link. initialize must run first to fetch the adapter;
 * connect then opens the link with BleGattCallback, whose events return as broadcasts through
 * broadcastUpdate. writeCharacteristic and setCharacteristicNotification act only while a link
 * object exists and otherwise do nothing. Unbinding closes the link and drops it.
 */
package com.sf.gmaxremoter;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Holds the GATT link to the remote. Its callback reports the link's events as broadcasts that
 * GattUpdateReceiver reads.
 */
public final class BleService extends Service {

    /**
     * These action strings must match the IntentFilter built in MainActivity.onResume; if one
     * changes on only one side, that event is no longer delivered.
     */
    static final String ACTION_GATT_CONNECTED = "com.sf.gmaxremoter.ACTION_GATT_CONNECTED";
    static final String ACTION_GATT_DISCONNECTED = "com.sf.gmaxremoter.ACTION_GATT_DISCONNECTED";
    static final String ACTION_GATT_SERVICES_DISCOVERED =
            "com.sf.gmaxremoter.ACTION_GATT_SERVICES_DISCOVERED";
    static final String ACTION_DATA_AVAILABLE = "com.sf.gmaxremoter.ACTION_DATA_AVAILABLE";
    /**
     * The value is the first notified byte as decimal text, from 0 to 255.
     */
    static final String EXTRA_DATA = "com.sf.gmaxremoter.EXTRA_DATA";

    BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    final BleServiceBinder binder = new BleServiceBinder(this);
    final BleGattCallback gattCallback = new BleGattCallback(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (bluetoothGatt != null) {
            // Setting the field to null after close sends later writes and
            // getSupportedGattServices down their null branches.
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        return super.onUnbind(intent);
    }

    /** False when the device has no Bluetooth adapter. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // A missing manager also counts as having no adapter, so initialize answers false instead
        // of throwing.
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        // This is also false when initialize was never called or failed, because the adapter is
        // then null.
        if (bluetoothAdapter == null || address == null) {
            Log.w(MainActivity.TAG, "No adapter or no address to connect to");
            return false;
        }
        // autoConnect false asks for a direct connection. The link object is kept at once, before
        // the connection completes, so it exists for writes and for the tests' shadow.
        bluetoothGatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return true;
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt != null) {
            // The write's outcome arrives only through the callback; the caller gets no result.
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /** Turns the characteristic's notifications on or off, on the link and in its descriptor. */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothGatt == null) {
            return;
        }
        // Enabling locally only lets the callback receive notifications; the descriptor write asks
        // the remote to actually send them.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor =
                characteristic.getDescriptor(UUID.fromString(BleUuids.descriptorUuid));
        // A characteristic without that descriptor gets only the local switch.
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /** Null before a connection. */
    public List<BluetoothGattService> getSupportedGattServices() {
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }

    /**
     * These broadcasts carry no extras; data travels in the Intent that onCharacteristicChanged
     * builds itself.
     */
    void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }
}
