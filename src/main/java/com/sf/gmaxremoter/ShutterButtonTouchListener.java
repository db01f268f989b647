/*
 * Drives the shutter button as a press and a release, and writes each change to the remote
 * characteristic at once. Pressing enters shootState 1 with bits 0x30 set in commandValue.
 * Releasing enters shootState 2 with 0x30 cleared and 0x40 set. MainHandler then resends the held
 * command every five ticks and clears 0x40 sixty ticks after the release. Both phases also reset
 * the focus state shared with FocusButtonTouchListener.
 */
package com.sf.gmaxremoter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class ShutterButtonTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			ImageButton btnShoot = (ImageButton) v;
			// The pressed image is set before the null check, so it shows even when no command can
			// be sent.
			btnShoot.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.shootpress));
			if (activity.notifyCharacteristic == null) {
				Log.w(MainActivity.TAG, "mNotifyCharacteristic null 3");
				return false;
			}
			// focusActive 0 keeps MainHandler's focus countdown from resuming once the shot ends.
			MainActivity.focusActive = 0;
			MainActivity.shootState = 1;
			MainActivity.shootCount = 5;
			// Example: 0xC0 left from an earlier release becomes 0x80, then 0xB0; bit 0x80 is
			// kept.
			MainActivity.commandValue = MainActivity.commandValue & 0xBF;
			MainActivity.commandValue = MainActivity.commandValue | 0x30;
			activity.notifyCharacteristic.setValue(MainActivity.commandValue,
					BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			activity.bleService.writeCharacteristic(activity.notifyCharacteristic);
			Log.w(MainActivity.TAG, "BtnShoot ACTION DOWN");

			// Both branches show focusingpress, so the focus button looks pressed whatever the
			// toggle state is.
			if (MainActivity.focusing == 0) {
				activity.focusButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.focusingpress));
			} else {
				activity.focusButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.focusingpress));
			}
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			ImageButton btnShoot = (ImageButton) v;
			btnShoot.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.shoot));
			if (activity.notifyCharacteristic == null) {
				Log.w(MainActivity.TAG, "mNotifyCharacteristic null 4");
				return false;
			}
			// The release resets the focus toggle, so the next focus press starts focusing rather
			// than cancelling.
			activity.focusButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.focus));
			MainActivity.focusActive = 0;
			MainActivity.focusing = 0;
			MainActivity.shootState = 2;
			// 60 ticks of release phase, counted down by MainHandler with a resend every fifth
			// tick.
			MainActivity.shootCount = 60;
			// Example: 0xB0 becomes 0x80, then 0xC0; bit 0x80 is preserved.
			MainActivity.commandValue = MainActivity.commandValue & 0xCF;
			MainActivity.commandValue = MainActivity.commandValue | 0x40;
			activity.notifyCharacteristic.setValue(MainActivity.commandValue,
					BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			activity.bleService.writeCharacteristic(activity.notifyCharacteristic);
			Log.w(MainActivity.TAG, "BtnShoot ACTION UP");

		}
		// Only ACTION_DOWN and ACTION_UP change state, and returning false leaves the event to the
		// button's default handling.
		return false;
	}

	ShutterButtonTouchListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;
}
