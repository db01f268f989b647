/*
 * Click handler on the main screen that replaces MainActivity with DeviceScanActivity; finishing
 * MainActivity removes it from the back stack.
 */
package com.sf.gmaxremoter;

import android.content.Intent;
import android.view.View;

final class OpenDeviceScanClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, DeviceScanActivity.class);
        activity.startActivity(intent);
        // Called right after startActivity so the pull_in_right/pull_out_left pair applies to this
        // switch.
        activity.overridePendingTransition(R.anim.pull_in_right,
                R.anim.pull_out_left);
        activity.finish();
	}

	OpenDeviceScanClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;
}
