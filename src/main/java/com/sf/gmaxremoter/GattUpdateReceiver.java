/*
 * Turns the Bluetooth service's broadcast actions into MainActivity updates. Connect and
 * disconnect set the connected flag, the status text and the text colours. Service discovery hands
 * the service list to displayGattServices, and incoming data is passed on as the EXTRA_DATA
 * string. Actions other than these four are ignored.
 */
package com.sf.gmaxremoter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class GattUpdateReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant comes first in equals, so a null action matches nothing instead of
        // throwing.
        if (BleService.ACTION_GATT_CONNECTED.equals(action)) {
            activity.connected = true;
            activity.updateConnectionState(R.string.connected);
            activity.connectionStateView.setTextColor(activity.getResources().getColor(R.drawable.gold3));
            activity.deviceNameView.setTextColor(activity.getResources().getColor(R.drawable.gold3));
            // A null deviceName shows as the text "null". A trailing space is appended.
            activity.deviceNameView.setText(activity.deviceName + " ");
        } else if (BleService.ACTION_GATT_DISCONNECTED.equals(action)) {
            activity.connected = false;
            // Disconnect mirrors connect but uses gray, and still shows deviceName.
            activity.updateConnectionState(R.string.disconnected);
            activity.connectionStateView.setTextColor(activity.getResources().getColor(R.drawable.gray));
            activity.deviceNameView.setTextColor(activity.getResources().getColor(R.drawable.gray));
            activity.deviceNameView.setText(activity.deviceName + " ");
      } else if (BleService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            Log.d(MainActivity.TAG, "ACTION_GATT_SERVICES_DISCOVERED");
            // This reads activity.bleService, which MainServiceConnection sets when the service
            // binds and nulls when it drops.
            activity.displayGattServices(activity.bleService.getSupportedGattServices());
        } else if (BleService.ACTION_DATA_AVAILABLE.equals(action)) {
            // getStringExtra returns null when the extra is absent, and that null is passed to
            // displayData unchanged.
            activity.displayData(intent.getStringExtra(BleService.EXTRA_DATA));
        }
	}

	GattUpdateReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;
}
