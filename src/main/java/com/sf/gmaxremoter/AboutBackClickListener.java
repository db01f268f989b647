/*
 * Click handler on the about screen that opens MainActivity and then finishes the about screen, so
 * Back from MainActivity does not return to it.
 */
package com.sf.gmaxremoter;

import android.content.Intent;
import android.view.View;

final class AboutBackClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
        Intent mainIntent = new Intent();
        mainIntent.setClass(about, MainActivity.class);
        about.startActivity(mainIntent);
        // Called right after startActivity so this animation pair applies to this switch.
        about.overridePendingTransition(R.anim.pull_in_right,
                R.anim.pull_out_left);
        about.finish();
	}

	AboutBackClickListener(GMaxAbout about) {
		super();
		this.about = about;
	}

	final GMaxAbout about;
}
