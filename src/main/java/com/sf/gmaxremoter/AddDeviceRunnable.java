package com.sf.gmaxremoter;

import android.bluetooth.BluetoothDevice;

/**
 * Adds one found device to the scan list and refreshes the list.
 */
final class AddDeviceRunnable implements Runnable {

    @Override
    public final void run() {
        activity.deviceListAdapter.addDevice(device);
        activity.deviceListAdapter.notifyDataSetChanged();
    }

    AddDeviceRunnable(DeviceScanActivity activity, BluetoothDevice device) {
        super();
        this.activity = activity;
        this.device = device;
    }

    private final BluetoothDevice device;
    final DeviceScanActivity activity;
}
