/*
 * Checks the round trip between the remote screen and the about screen. The about control starts
 * GMaxAbout and finishes the remote screen, and the back control starts MainActivity again and
 * finishes the about screen.
 */
package com.sf.gmaxremoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class GMaxAboutTest {

    @Test
    public void aboutOpensFromTheRemoteScreenAndBackReturnsToIt() throws Exception {
        MainActivity main = RemoteHost.startForTest();
        main.findViewById(R.id.btn_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(GMaxAbout.class.getName(), about.getComponent().getClassName());
        // The remote screen finishes instead of staying underneath, which is why back must start a
        // new one.
        assertTrue(main.isFinishing());

        // The captured Intent is reused, so the about screen starts as Android would start it.
        GMaxAbout screen = Robolectric.buildActivity(GMaxAbout.class, about).setup().get();
        screen.findViewById(R.id.btn_back).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
