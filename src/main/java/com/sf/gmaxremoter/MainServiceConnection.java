/*
 * Receives the bound BleService, stores it on MainActivity, initializes it and connects to the
 * device address the activity holds; when the binding drops it clears the stored reference.
 */
package com.sf.gmaxremoter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class MainServiceConnection implements ServiceConnection {

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the binder to be the service's BleServiceBinder.
        activity.bleService = ((BleServiceBinder) service).getService();
        if (!activity.bleService.initialize()) {
            Log.e(MainActivity.TAG, "Unable to initialize Bluetooth");
            activity.finish();
        }
        // finish() does not end this method, so connect still runs after a failed initialize.
        activity.bleService.connect(activity.deviceAddress);
	}

	@Override    
	public final void onServiceDisconnected(ComponentName name) {
        // bleService stays null until the service binds again.
        activity.bleService = null;
	}

	MainServiceConnection(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;
}
