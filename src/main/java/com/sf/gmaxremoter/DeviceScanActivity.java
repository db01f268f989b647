/*
 * Scans for BLE devices only while the screen is in the foreground: onResume empties the list and
 * starts the scan, and onPause stops it. bluetoothAdapter and deviceListAdapter are set in
 * onCreate and read by the listeners through this activity.
 */
package com.sf.gmaxremoter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.widget.ListView;

/**
 * Lists the BLE devices found while the screen is shown. A row's click opens MainActivity for that
 * device.
 */
public final class DeviceScanActivity extends Activity {

    BluetoothAdapter bluetoothAdapter;
    DeviceListAdapter deviceListAdapter;
    /**
     * The same callback object must go to both startLeScan and stopLeScan, because stopping
     * matches that object.
     */
    final DeviceLeScanCallback leScanCallback = new DeviceLeScanCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        deviceListAdapter = new DeviceListAdapter(this);
        ListView list = findViewById(R.id.device_list);
        list.setAdapter(deviceListAdapter);
        list.setOnItemClickListener(new DeviceItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing on each resume removes devices left over from an earlier visit; a device that
        // is still advertising is found again.
        deviceListAdapter.clear();
        deviceListAdapter.notifyDataSetChanged();
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bluetoothAdapter.stopLeScan(leScanCallback);
    }
}
