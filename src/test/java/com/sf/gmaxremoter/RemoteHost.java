package com.sf.gmaxremoter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Android's part under Robolectric: starts the manifest's launcher activity with the real
 * BleService's binder handed to bindService, and plays the remote device through the Bluetooth
 * shadows.
 */
final class RemoteHost {

    static final String ADDRESS = "00:11:22:33:AA:BB";

    /** The launcher activity as Android starts it, with the device's name and address in its Intent. */
    static MainActivity start(String name, String address) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        BleService service = Robolectric.setupService(BleService.class);
        Intent bind = new Intent(app, BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.putExtra(MainActivity.EXTRAS_DEVICE_NAME, name).putExtra(MainActivity.EXTRAS_DEVICE_ADDRESS, address);
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        return (MainActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
    }

    /** The remote screen for ADDRESS on a fresh command state, its timer stopped: tests tick by hand. */
    static MainActivity startForTest() throws ClassNotFoundException {
        MainActivity.focusing = MainActivity.focusActive = MainActivity.focusCount = 0;
        MainActivity.commandValue = MainActivity.shootState = MainActivity.shootCount = 0;
        MainActivity.app3Mode = MainActivity.app3Count = MainActivity.queryFlags = MainActivity.queryCount = 0;
        MainActivity.deviceAwake = MainActivity.blueLedState = MainActivity.redLedState = 0;
        MainActivity activity = start("Remote", ADDRESS);
        activity.timer.cancel();
        idle();
        return activity;
    }

    /** The remote accepts the link and offers its service with the command characteristic. */
    static ShadowBluetoothGatt connect(MainActivity activity) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                UUID.fromString(BleUuids.remoterCharacteristicUuid), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleUuids.descriptorUuid), 0));
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"), 0);
        service.addCharacteristic(characteristic);
        ShadowBluetoothGatt gatt = Shadow.extract(activity.bleService.bluetoothGatt);
        gatt.addDiscoverableService(service);
        gatt.notifyConnection(ADDRESS);
        idle();
        return gatt;
    }

    static void tick(MainActivity activity, int ticks) {
        for (int i = 0; i < ticks; i++) {
            new RefreshTimerTask(activity).run();
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
