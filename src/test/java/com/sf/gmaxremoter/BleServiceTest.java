/*
 * Checks BleService and its callback through the remote screen under Robolectric. It covers the
 * connected and disconnected text and colour, discovery finding the command characteristic and
 * enabling its notifications, the conversion of the notified byte, and connect refusing a null
 * address. RemoteHost supplies the started activity and the remote's link.
 */
package com.sf.gmaxremoter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public final class BleServiceTest {

    @Test
    public void linkStateShowsConnectedThenDisconnected() throws Exception {
        MainActivity activity = RemoteHost.startForTest();
        ShadowBluetoothGatt gatt = RemoteHost.connect(activity);
        TextView state = activity.connectionStateView;
        assertEquals("Connected", state.getText().toString());
        assertEquals(activity.getResources().getColor(R.drawable.gold3), state.getCurrentTextColor());
        // The expected name has a space after "Remote".
        assertEquals("Remote ", activity.deviceNameView.getText().toString());

        gatt.notifyDisconnection(RemoteHost.ADDRESS);
        RemoteHost.idle();
        assertEquals("Disconnected", state.getText().toString());
        assertEquals(activity.getResources().getColor(R.drawable.gray), state.getCurrentTextColor());
    }

    @Test
    public void discoveredServicesGiveTheCharacteristicWithNotificationsOn() throws Exception {
        MainActivity activity = RemoteHost.startForTest();
        ShadowBluetoothGatt gatt = RemoteHost.connect(activity);
        assertEquals(UUID.fromString(BleUuids.remoterCharacteristicUuid), activity.notifyCharacteristic.getUuid());
        // No command has been written yet, so the latest written bytes are the descriptor write
        // made by setCharacteristicNotification.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, gatt.getLatestWrittenBytes());
    }

    @Test
    public void notificationsPassTheirFirstByteUnsignedAndEmptyOnesAreDropped() throws Exception {
        MainActivity activity = RemoteHost.startForTest();
        ShadowBluetoothGatt gatt = RemoteHost.connect(activity);
        BluetoothGattCharacteristic characteristic = activity.notifyCharacteristic;
        // The callback drops this empty notification, so only the next one reaches the activity.
        characteristic.setValue(new byte[0]);
        gatt.getGattCallback().onCharacteristicChanged(activity.bleService.bluetoothGatt, characteristic);
        characteristic.setValue(new byte[] {(byte) 0x81, 0x02});
        gatt.getGattCallback().onCharacteristicChanged(activity.bleService.bluetoothGatt, characteristic);
        RemoteHost.idle();
        // A signed byte would read as -127, so 129 shows the mask. Bit 0x01 set gives awake and
        // bit 0x02 clear gives the red LED off; the second byte 0x02 is ignored, or the red LED
        // would be on.
        assertEquals(0x81, MainActivity.queryFlags);
        assertEquals(1, MainActivity.deviceAwake);
        assertEquals(0, MainActivity.redLedState);
    }

    @Test
    public void connectWithoutAnAddressAnswersFalse() {
        BleService service = Robolectric.setupService(BleService.class);
        // The result of initialize is not checked; only the null address matters here.
        service.initialize();
        assertFalse(service.connect(null));
        // No link was opened, so the service list is null.
        assertNull(service.getSupportedGattServices());
    }
}
