package com.sf.gmaxremoter;

import android.app.Activity;
import android.os.Bundle;

/**
 * The about screen: the app's name and a back control to the remote screen.
 */
public final class GMaxAbout extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.btn_back).setOnClickListener(new AboutBackClickListener(this));
    }
}
