/*
 * Toggles the remote's focus command on each press of the focus button. A press sets or clears bit
 * 0x10 of the shared MainActivity.commandValue and writes that byte to the remote characteristic
 * at once. It also primes focusing, focusActive and focusCount, so that MainHandler's ticks either
 * keep resending the command or finish the cancel.
 */
package com.sf.gmaxremoter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class FocusButtonTouchListener implements View.OnTouchListener {

	
	
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		if(e.getAction()==MotionEvent.ACTION_DOWN){
			// focusing is the toggle: 0 means this press starts focusing, and any other value
			// means it cancels.
			if(MainActivity.focusing==0){
				// Without a characteristic nothing changes, so the button keeps its image and the
				// next press tries to start again.
				if(activity.notifyCharacteristic==null){
					Log.d(MainActivity.TAG, "mNotifyCharacteristic null 1");
					return false;
				}
				
				ImageButton btnFocus=(ImageButton)v;
				btnFocus.setImageDrawable(activity.getResources().getDrawable(R.drawable.focusingpress));
				MainActivity.focusing=1;
				
				MainActivity.focusActive=1;
				// Count 5 makes MainHandler resend the command on the fifth tick, and then every
				// five ticks while focusing stays 1.
				MainActivity.focusCount=5;
				MainActivity.commandValue=MainActivity.commandValue | 0x10;
				activity.notifyCharacteristic.setValue(MainActivity.commandValue, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			    activity.bleService.writeCharacteristic(activity.notifyCharacteristic);		      
			    
			}
			else{
				ImageButton btnFocus=(ImageButton)v;
				// The image switches back before the null check, so it changes even when nothing
				// is sent.
				btnFocus.setImageDrawable(activity.getResources().getDrawable(R.drawable.focus));
				if(activity.notifyCharacteristic==null){
					Log.d(MainActivity.TAG, "mNotifyCharacteristic null 2");
					return false;
				}
				MainActivity.focusing=0;
				MainActivity.focusActive=1;
				
				// Count 6: the first tick brings it to 5, where MainHandler clears 0x10 again, and
				// five more ticks bring it to 0, where focusActive drops to 0.
				MainActivity.focusCount=6;
				// Example: commandValue 0x30 becomes 0x20; only bit 0x10 changes.
				MainActivity.commandValue=MainActivity.commandValue & 0xEF;
				activity.notifyCharacteristic.setValue(MainActivity.commandValue, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		        activity.bleService.writeCharacteristic(activity.notifyCharacteristic);	
				
			}
	        Log.w(MainActivity.TAG, "BtnFocus ACTION DOWN");
		}
		else if(e.getAction()==MotionEvent.ACTION_UP){
			Log.w(MainActivity.TAG, "BtnFocus ACTION UP");
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs; ACTION_UP only logs.
		return false;
	}

	FocusButtonTouchListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;
}
