/*
 * Tests the remote screen's command bytes and LEDs by running the refresh task by hand through
 * RemoteHost.tick, one call for each 100 ms period. Each test starts from cleared static state,
 * and RemoteHost.connect makes the link ready. assertResent overwrites the last written bytes with
 * 0xFF, so a later write of the same command can be told apart from the earlier one.
 */
package com.sf.gmaxremoter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public final class MainActivityTest {

    @Test
    public void launcherOpensTheRemoteScreen() throws Exception {
        MainActivity activity = RemoteHost.startForTest();
        assertEquals("Disconnected", activity.connectionStateView.getText().toString());
        for (int id : new int[] {R.id.btn_focus, R.id.btn_shoot, R.id.led_green, R.id.led_blue, R.id.led_red,
                R.id.btn_scan, R.id.btn_about}) {
            // Every listed control and LED must be visible on a fresh start.
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void focusPressSetsBit0x10AndTheSecondPressClearsIt() throws Exception {
        MainActivity activity = RemoteHost.startForTest();
        ShadowBluetoothGatt gatt = RemoteHost.connect(activity);
        touch(activity.focusButton, MotionEvent.ACTION_DOWN);
        // The press writes at once, without waiting for a tick.
        assertArrayEquals(new byte[] {0x10}, gatt.getLatestWrittenBytes());
        // The written byte appears again on the fifth tick after the press and not before.
        assertResent(activity, gatt, 5, 0x10);
        touch(activity.focusButton, MotionEvent.ACTION_DOWN);
        // The second press toggles focus off and writes 0x00 at once.
        assertArrayEquals(new byte[] {0x00}, gatt.getLatestWrittenBytes());
        RemoteHost.tick(activity, 6);
        // Six ticks later, focusActive is back to 0.
        assertEquals(0, MainActivity.focusActive);
    }

    @Test
    public void shutterPressWrites0x30AndReleaseWrites0x40UntilItsWindowEnds() throws Exception {
        MainActivity activity = RemoteHost.startForTest();
        ShadowBluetoothGatt gatt = RemoteHost.connect(activity);
        View shoot = activity.findViewById(R.id.btn_shoot);
        touch(shoot, MotionEvent.ACTION_DOWN);
        assertArrayEquals(new byte[] {0x30}, gatt.getLatestWrittenBytes());
        touch(shoot, MotionEvent.ACTION_UP);
        // The release replaces 0x30 with 0x40 at once.
        assertArrayEquals(new byte[] {0x40}, gatt.getLatestWrittenBytes());
        assertResent(activity, gatt, 5, 0x40);
        RemoteHost.tick(activity, 55);
        // After 55 more ticks the shutter window is over and the command is cleared.
        assertEquals(0, MainActivity.commandValue);
    }

    @Test
    public void statusLightsTheLedsAndTheCountdownSendsTheQuery() throws Exception {
        MainActivity activity = RemoteHost.startForTest();
        ShadowBluetoothGatt gatt = RemoteHost.connect(activity);
        // 0x03 sets both the awake bit and the red bit.
        activity.notifyCharacteristic.setValue(new byte[] {0x03});
        gatt.getGattCallback().onCharacteristicChanged(activity.bleService.bluetoothGatt, activity.notifyCharacteristic);
        RemoteHost.tick(activity, 1);
        // The blue LED stays gray because no query has started yet.
        assertLeds(activity, R.drawable.greenled, R.drawable.grayled, R.drawable.redled);

        // With both LEDs on the countdown falls by two a tick: tick 25 starts the query and puts the
        // red LED out, and the blue LED shows on tick 26, the first of the query's ten.
        RemoteHost.tick(activity, 25);
        assertLeds(activity, R.drawable.greenled, R.drawable.blueled, R.drawable.grayled);
        // During the query, 0x80 is written again on the fourth tick after the overwrite.
        assertResent(activity, gatt, 4, 0x80);
        RemoteHost.tick(activity, 6);
        // Six ticks later the query has ended: the command is cleared and the blue LED is gray.
        assertEquals(0, MainActivity.commandValue);
        assertLeds(activity, R.drawable.greenled, R.drawable.grayled, R.drawable.grayled);
    }

    @Test
    public void pressesBeforeTheRemoteIsReadySendNothing() throws Exception {
        MainActivity activity = RemoteHost.startForTest();
        touch(activity.focusButton, MotionEvent.ACTION_DOWN);
        touch(activity.findViewById(R.id.btn_shoot), MotionEvent.ACTION_DOWN);
        RemoteHost.tick(activity, 5);
        // Without a connection no characteristic was found, so nothing was written and the shadow
        // has no latest bytes.
        assertNull(((ShadowBluetoothGatt) Shadow.extract(activity.bleService.bluetoothGatt)).getLatestWrittenBytes());
    }

    /**
     * Overwrites the latest bytes on the link and checks that MainHandler writes the command again
     * on the last of the ticks.
     */
    private static void assertResent(MainActivity activity, ShadowBluetoothGatt gatt, int ticks, int value) {
        BluetoothGattCharacteristic characteristic = activity.notifyCharacteristic;
        // No test writes 0xFF as a command, so still seeing it after ticks minus one proves
        // nothing was written in between.
        characteristic.setValue(new byte[] {(byte) 0xFF});
        gatt.writeIncomingCharacteristic(characteristic);
        RemoteHost.tick(activity, ticks - 1);
        assertArrayEquals(new byte[] {(byte) 0xFF}, gatt.getLatestWrittenBytes());
        RemoteHost.tick(activity, 1);
        assertArrayEquals(new byte[] {(byte) value}, gatt.getLatestWrittenBytes());
    }

    private static void assertLeds(MainActivity activity, int green, int blue, int red) {
        ImageView[] leds = {activity.greenLed, activity.blueLed, activity.redLed};
        int[] expected = {green, blue, red};
        for (int i = 0; i < leds.length; i++) {
            // getCreatedFromResId tells which drawable resource each LED image was set from.
            assertEquals(expected[i], shadowOf(leds[i].getDrawable()).getCreatedFromResId());
        }
    }

    private static void touch(View view, int action) {
        // Down time and event time are 0, and the point (1, 1) lies inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }
}
