package com.sf.gmaxremoter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Scan results arrive off the UI thread, so each found device is added to the list there.
 */
final class DeviceLeScanCallback implements BluetoothAdapter.LeScanCallback {

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new AddDeviceRunnable(activity, device));
    }

    DeviceLeScanCallback(DeviceScanActivity activity) {
        super();
        this.activity = activity;
    }

    final DeviceScanActivity activity;
}
