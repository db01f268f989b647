/*
 * Exercises the scan screen: reaching it from the remote screen's scan control, listing the
 * devices it finds, and picking a row. The found helper calls the registered scan callback by hand
 * and then runs the main looper, so each posted list update has happened before any check.
 */
package com.sf.gmaxremoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class DeviceScanActivityTest {

    @Test
    public void scanControlOpensTheScanWhichListsEachDeviceOnce() throws Exception {
        MainActivity main = RemoteHost.startForTest();
        main.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class, scan).setup().get();
        found(activity, "00:11:22:33:44:55", "Remote");
        // The same address is reported twice but must appear once, so the list ends with two rows.
        found(activity, "00:11:22:33:44:55", "Remote");
        found(activity, "66:77:88:99:AA:BB", null);

        ListView list = activity.findViewById(R.id.device_list);
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        // A device without a name is shown with the placeholder "Unknown device", in row 1 after
        // the first device.
        assertEquals("Unknown device", text(list, 1, R.id.device_name));
        assertEquals("66:77:88:99:AA:BB", text(list, 1, R.id.device_address));
    }

    @Test
    public void pickingARowStopsTheScanAndOpensTheRemoteScreenForIt() {
        DeviceScanActivity activity = Robolectric.setupActivity(DeviceScanActivity.class);
        found(activity, "00:11:22:33:44:55", "Remote");
        shadowOf((ListView) activity.findViewById(R.id.device_list)).performItemClick(0);

        // An empty callback list shows that the click itself stopped the scan, since the screen
        // was never paused.
        assertTrue(shadowOf(activity.bluetoothAdapter).getLeScanCallbacks().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", next.getStringExtra(MainActivity.EXTRAS_DEVICE_ADDRESS));
        assertEquals("Remote", next.getStringExtra(MainActivity.EXTRAS_DEVICE_NAME));
        // isFinishing shows that finish was called.
        assertTrue(activity.isFinishing());
    }

    /** The remote device answers the running scan. */
    private static void found(DeviceScanActivity activity, String address, String name) {
        BluetoothDevice device = activity.bluetoothAdapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // getSingleLeScanCallback requires exactly one registered callback, which is the one
        // onResume started.
        shadowOf(activity.bluetoothAdapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        // Running the looper executes the AddDeviceRunnable that runOnUiThread posted.
        RemoteHost.idle();
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
