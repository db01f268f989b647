/*
 * On each message with what 1 it advances countdowns kept in MainActivity's static fields. When a
 * countdown runs out, it either rewrites commandValue to the remote characteristic or clears a bit
 * of it. The shot phases (shootState 1 and 2), focus (focusActive/focusing) and app3 mode each own
 * bits of commandValue and a counter; the touch listeners start a phase and this handler finishes
 * it. It then repaints the three LED images from deviceAwake, blueLedState and redLedState and
 * runs queryCount down. Each missing-characteristic return ends the tick early, which skips the
 * LED updates and super.handleMessage.
 */
package com.sf.gmaxremoter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

// Timer tick handler: resends or clears the pending command bits on the remote
final class MainHandler
  extends Handler
{
  @Override
  public final void handleMessage(Message msg)
  {
	  // Only what 1, as posted by RefreshTimerTask, is handled; any other message goes straight to
	  // super.handleMessage.
	  if(msg.what==1){
			if(MainActivity.shootState==2){//正在拍照
				
				// After a release shootCount starts at 60, so resends happen at 55, 50, ..., 5
				// (eleven writes), and the bit is cleared at 0, sixty ticks after the release.
				MainActivity.shootCount--;
				if(MainActivity.shootCount>0&&MainActivity.shootCount%5==0){
					if(activity.notifyCharacteristic==null){
						Log.w(MainActivity.TAG, "mNotifyCharacteristic null 5");
						return;
					}
					activity.notifyCharacteristic.setValue(MainActivity.commandValue, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
					activity.bleService.writeCharacteristic(activity.notifyCharacteristic);
					Log.w(MainActivity.TAG, "Send APP-2");
				}else if(MainActivity.shootCount == 0) {
        		  MainActivity.shootState=0;
        		  MainActivity.shootCount=5;
        		  // 0xBF clears only bit 0x40, e.g. 0xC0 becomes 0x80; the cleared value is not
        		  // written here and goes out with whichever write comes next.
        		  MainActivity.commandValue=MainActivity.commandValue & 0xBF;
        		  Log.w(MainActivity.TAG, "CLR1 APP-2");
        	  } else if (MainActivity.shootCount<0) {
        		MainActivity.shootState=0;
        		MainActivity.shootCount=5;
        		MainActivity.commandValue=MainActivity.commandValue & 0xBF;
        		Log.w(MainActivity.TAG, "CLR2 APP-2");
        	}
				
				// The app3 countdown keeps running during the release phase; at zero, bit 0x80 is
				// cleared and the blue LED is grayed.
				if(MainActivity.app3Count>0){
    				MainActivity.app3Count--;				
    				if(MainActivity.app3Count==0){
    					MainActivity.stopApp3();
    					MainActivity.commandValue=MainActivity.commandValue & 0x7F;
    				    activity.blueLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.grayled));
    				    MainActivity.afterApp3Stopped();				    
    				    Log.w(MainActivity.TAG, "CLR5 APP-3");
    				}
				}
	
			}
			
			// This is a separate if, not an else. On the tick that ends a shot, state is already 0
			// here, so the focus and app3 branches below can also run in that same tick.
			if(MainActivity.shootState==1){
			    // While the shutter is held, the count set to 5 on press goes 4, 3, 2, 1, 0, so
			    // the pressed command is resent on every fifth tick and the count is reset to 5.
			    MainActivity.shootCount--;
			    if (MainActivity.shootCount<=0)
			    {
			        MainActivity.shootCount=5;
			        if (activity.notifyCharacteristic==null)
			        {
			        	Log.w(MainActivity.TAG, "mNotifyCharacteristic null 6");
			            return;
			        }
			    
			        activity.notifyCharacteristic.setValue(MainActivity.commandValue, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			        activity.bleService.writeCharacteristic(activity.notifyCharacteristic);
			        Log.w(MainActivity.TAG, "Send APP-1");
			    }	
			    
			    // Same app3 countdown as in the release branch.
			    if(MainActivity.app3Count>0){
    				MainActivity.app3Count--;
    				if(MainActivity.app3Count==0){
    					MainActivity.stopApp3();
    					MainActivity.commandValue=MainActivity.commandValue & 0x7F;
						
    				    activity.blueLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.grayled));
    				    MainActivity.afterApp3Stopped(); 				    
    				    Log.w(MainActivity.TAG, "CLR4 APP-3");
    				}
				}
			}
			else if(MainActivity.focusActive!=0){//自动对焦中
				// The counter drops before either sub-case checks it; starting focus sets 5 and
				// cancelling sets 6.
				MainActivity.focusCount--;
			
				if(MainActivity.focusing!=0){//正在自动对焦
					// While focusing, the count goes from 5 down to 0 and is then reset, so the
					// focus command is resent every fifth tick until a cancel or a shutter press.
					if(MainActivity.focusCount<=0){
						MainActivity.focusCount=5;
						if(activity.notifyCharacteristic==null){
							Log.w(MainActivity.TAG, "mNotifyCharacteristic null 7");
							return;
						}
						activity.notifyCharacteristic.setValue(MainActivity.commandValue, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
						activity.bleService.writeCharacteristic(activity.notifyCharacteristic);
						Log.w(MainActivity.TAG, "Send APP-0");
					}
				}
				else{//取消自动对焦				
					// After a cancel the count goes from 6 to 5 on the first tick, so 0x10 is
					// cleared once more here; the cancel's own write already carried the cleared
					// bit.
					if((MainActivity.focusCount>0)&&(MainActivity.focusCount%5==0)){
						if(activity.notifyCharacteristic==null){
							Log.w(MainActivity.TAG, "mNotifyCharacteristic null 8");
							return;
						}
						MainActivity.commandValue=MainActivity.commandValue & 0xEF;
						Log.w(MainActivity.TAG, "CLR APP-0");
						Log.w(MainActivity.TAG, "mCFocusCount: "+MainActivity.focusCount);
					}
					else if(MainActivity.focusCount==0){
						if(activity.notifyCharacteristic==null){
							Log.w(MainActivity.TAG, "mNotifyCharacteristic null 8");
						}
						MainActivity.focusActive=0;
						MainActivity.focusCount=0;
						
						MainActivity.commandValue=MainActivity.commandValue & 0xEF;
						Log.w(MainActivity.TAG, "CLR1 APP-0");
					}
				}

				// Same app3 countdown as in the shot branches.
				if(MainActivity.app3Count>0){
    				MainActivity.app3Count--;

    				if(MainActivity.app3Count==0){
    					MainActivity.stopApp3();
    					MainActivity.commandValue=MainActivity.commandValue & 0x7F;
    				    activity.blueLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.grayled));
    				    MainActivity.afterApp3Stopped();
    				    Log.w(MainActivity.TAG, "CLR3 APP-3");
    				}
				}
			
			}else if(MainActivity.app3Mode==1){
				if(MainActivity.app3Count>0){
        		MainActivity.app3Count--;
        			// Every count divisible by 5, including 0, triggers a resend. For example,
        			// from 11 there are writes at 10, 5 and 0, and the next tick sees 0 and stops
        			// app3.
        			if(MainActivity.app3Count%5==0){
        				if(activity.notifyCharacteristic==null){
							Log.w(MainActivity.TAG, "mNotifyCharacteristic null 9");
							return;
        				}
        				activity.notifyCharacteristic.setValue(MainActivity.commandValue, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
						activity.bleService.writeCharacteristic(activity.notifyCharacteristic);
						Log.w(MainActivity.TAG, "Send APP-3");
        			}  				
        		}
				else if (MainActivity.app3Count == 0) {
					MainActivity.stopApp3();
					MainActivity.commandValue=MainActivity.commandValue & 0x7F;
					
				    activity.blueLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.grayled));
				    MainActivity.afterApp3Stopped();
					Log.w(MainActivity.TAG, "CLR1 APP-3");
				} else{
					// A negative count also stops app3 and is reset to 0.
					MainActivity.stopApp3();
					MainActivity.app3Count=0;
					MainActivity.commandValue=MainActivity.commandValue & 0x7F;

				    activity.blueLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.grayled));
				    MainActivity.afterApp3Stopped();
				    Log.w(MainActivity.TAG, "CLR2 APP-3");
				}
			}
			
		    // deviceAwake drives only the green LED and the query countdown; it triggers no write.
		    if(MainActivity.deviceAwake==0){
		    	activity.greenLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.grayled));
		    }
		    else{
		    	activity.greenLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.greenled));
		    	// queryCount drops every tick while the device is awake, but onCountdownElapsed
		    	// fires only when bit 0x01 of queryFlags is set; with the flag clear the count
		    	// keeps going below zero.
		    	MainActivity.queryCount--;
		        if((MainActivity.queryFlags & 0x01)!=0&&MainActivity.queryCount<=0){	        	
		        	MainActivity.onCountdownElapsed();
		        	
		        }
		    }
		    
		    if(MainActivity.blueLedState==0){
		    	activity.blueLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.grayled));
		    }
		    else{
		    	activity.blueLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.blueled));
		    }
		    
		    if(MainActivity.redLedState==0){//LED灭
		    	activity.redLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.grayled));
		    }
		    else{
		    	activity.redLed.setImageDrawable(activity.getResources().getDrawable(R.drawable.redled));
		    	// The same queryCount is also decremented here, so with both the green and red
		    	// LEDs on it falls by 2 per tick; e.g. from 10 it reaches 0 after 5 ticks.
		    	MainActivity.queryCount--;
		    	if (MainActivity.queryCount <= 0)
		    	{
		    		// Both callbacks run again on every tick while the red LED stays on and the
		    		// count stays at or below zero.
		    		MainActivity.onCountdownElapsed();
		    		MainActivity.onRedLedCountdownElapsed();
		    	}
		    }			
		
	  }
	// Reached only when no branch returned early.
	super.handleMessage(msg);
  }

	MainHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;
}
