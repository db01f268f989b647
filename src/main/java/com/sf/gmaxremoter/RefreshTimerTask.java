/*
 * Runs on the Timer's background thread and only posts a what 1 message to activity.handler, so
 * the tick work runs on that handler's looper thread.
 */
package com.sf.gmaxremoter;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {

	@Override
	public final void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
	}

	RefreshTimerTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;
}
