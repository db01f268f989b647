/*
 * Click handler on the main screen that opens the about screen with the
 * pull_in_left/pull_out_right transition and finishes MainActivity, so AboutBackClickListener
 * starts a new MainActivity rather than returning to this one.
 */
package com.sf.gmaxremoter;

import android.content.Intent;
import android.view.View;

final class OpenAboutClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, GMaxAbout.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		activity.finish();
	}

	OpenAboutClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;
}
