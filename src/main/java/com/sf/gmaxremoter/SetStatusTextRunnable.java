/*
 * Holds a string resource id that is fixed at construction and, when run, shows it in
 * MainActivity's connection status view.
 */
package com.sf.gmaxremoter;

final class SetStatusTextRunnable implements Runnable {

	@Override
	public final void run() {
        activity.connectionStateView.setText(textRes);
	}

	SetStatusTextRunnable(MainActivity activity, int stringId) {
		super();
		this.activity = activity;
        textRes = stringId;
	}

    private final int textRes;
	final MainActivity activity;
}
