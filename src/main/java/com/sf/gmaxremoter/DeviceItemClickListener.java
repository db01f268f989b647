/*
 * Handles a tap on a row of the scan list. It takes the device at that position from the adapter,
 * stops the scan and starts MainActivity with the device's name and address as extras. The scan
 * screen then finishes with a slide transition.
 */
package com.sf.gmaxremoter;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Stops the scan and opens MainActivity for the clicked device, then finishes the scan screen.
 */
final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BluetoothDevice device = activity.deviceListAdapter.getDevice(position);
        // The scan stops before leaving, so no further results are added to the list of a screen
        // that is finishing.
        activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // The name can be null for a device that advertises none, and MainActivity then receives a
        // null name.
        intent.putExtra(MainActivity.EXTRAS_DEVICE_NAME, device.getName());
        intent.putExtra(MainActivity.EXTRAS_DEVICE_ADDRESS, device.getAddress());
        activity.startActivity(intent);
        // This must follow startActivity so that it applies to that transition.
        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.pull_out_left);
        activity.finish();
    }

    DeviceItemClickListener(DeviceScanActivity activity) {
        super();
        this.activity = activity;
    }

    final DeviceScanActivity activity;
}
