/*
 * Drives the remote screen. onCreate wires the controls to their listeners, reads the chosen
 * device's name and address from the Intent, binds BleService and starts a Timer that runs
 * RefreshTimerTask every 100 ms. The broadcast receiver is registered only between onResume and
 * onPause, so link events that arrive while the screen is paused are lost. Status notifications
 * reach displayData, and the static countdown methods change command bits and LED flags. onDestroy
 * cancels the timer and unbinds.
 */
package com.sf.gmaxremoter;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;

/**
 * The remote screen. The command byte and the LED state are static, so they outlive the screen
 * when it is left for the scan or about screen.
 */
public final class MainActivity extends Activity {

    /**
     * BleService also logs under this tag.
     */
    static final String TAG = "GMaxRemoter";
    static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";

    static int focusing;
    static int focusActive;
    static byte focusCount;
    static int commandValue;
    static int shootState;
    static int shootCount;
    static int app3Mode;
    static int app3Count;
    static int deviceAwake;
    static int blueLedState;
    static int redLedState;
    static int queryFlags;
    static int queryCount;

    BleService bleService;
    BluetoothGattCharacteristic notifyCharacteristic;
    MainHandler handler;
    Timer timer;
    boolean connected;
    String deviceName;
    String deviceAddress;
    TextView connectionStateView;
    TextView deviceNameView;
    ImageButton focusButton;
    ImageView greenLed;
    ImageView blueLed;
    ImageView redLed;
    /**
     * Both objects hold this activity; the same serviceConnection must go to bindService and
     * unbindService.
     */
    final MainServiceConnection serviceConnection = new MainServiceConnection(this);
    final GattUpdateReceiver gattUpdateReceiver = new GattUpdateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        connectionStateView = findViewById(R.id.connection_state);
        deviceNameView = findViewById(R.id.device_name);
        focusButton = findViewById(R.id.btn_focus);
        greenLed = findViewById(R.id.led_green);
        blueLed = findViewById(R.id.led_blue);
        redLed = findViewById(R.id.led_red);
        findViewById(R.id.btn_scan).setOnClickListener(new OpenDeviceScanClickListener(this));
        findViewById(R.id.btn_about).setOnClickListener(new OpenAboutClickListener(this));
        focusButton.setOnTouchListener(new FocusButtonTouchListener(this));
        findViewById(R.id.btn_shoot).setOnTouchListener(new ShutterButtonTouchListener(this));

        Intent intent = getIntent();
        deviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
        deviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);

        handler = new MainHandler(this);
        // The bind is asynchronous: the connection is delivered later on the main looper, not
        // before this call returns.
        bindService(new Intent(this, BleService.class), serviceConnection, BIND_AUTO_CREATE);
        timer = new Timer();
        // The first run comes after 100 ms and then every 100 ms. The tests cancel this timer and
        // run RefreshTimerTask by hand, so one test tick stands for 100 ms.
        timer.schedule(new RefreshTimerTask(this), 100, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BleService.ACTION_GATT_CONNECTED);
        filter.addAction(BleService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BleService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BleService.ACTION_DATA_AVAILABLE);
        // Registering here and unregistering in onPause keeps the two calls paired; unregistering
        // a receiver that was never registered would throw.
        registerReceiver(gattUpdateReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(gattUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        unbindService(serviceConnection);
    }

    void updateConnectionState(int resourceId) {
        // The text change is posted to the UI thread, so this method can be called from any
        // thread.
        runOnUiThread(new SetStatusTextRunnable(this, resourceId));
    }

    /**
     * Keeps the remote's command characteristic and turns on its notifications. The services are
     * only named in the log.
     */
    void displayGattServices(List<BluetoothGattService> services) {
        // getSupportedGattServices returns null before a link exists.
        if (services == null) {
            return;
        }
        for (BluetoothGattService service : services) {
            String serviceUuid = service.getUuid().toString();
            Log.d(TAG, "service " + BleUuids.lookupName(serviceUuid, "Unknown service"));
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // The UUIDs are compared as strings, so BleUuids.remoterCharacteristicUuid must
                // use the lowercase form that UUID.toString produces. If several characteristics
                // match, the last one is kept.
                if (BleUuids.remoterCharacteristicUuid.equals(characteristic.getUuid().toString())) {
                    notifyCharacteristic = characteristic;
                    bleService.setCharacteristicNotification(characteristic, true);
                }
            }
        }
    }

    /**
     * The remote's status byte: bit 0x01 wakes the green LED, bit 0x02 lights the red one, and the
     * query countdown starts again.
     */
    void displayData(String data) {
        if (data == null) {
            return;
        }
        // The text comes from the callback as 0 to 255; text that is not a number would throw
        // NumberFormatException.
        int status = Integer.parseInt(data);
        // For example, status 0x03 gives deviceAwake 1 and redLedState 1, while 0x81 gives 1 and
        // 0.
        deviceAwake = status & 0x01;
        redLedState = (status >> 1) & 0x01;
        // The whole byte is kept, including the bits above 0x02.
        queryFlags = status;
        queryCount = 50;
    }

    /** The countdown ran out: MainHandler sends the APP-3 query while the blue LED shows. */
    static void onCountdownElapsed() {
        app3Mode = 1;
        app3Count = 10;
        // The OR sets bit 0x80 and keeps the other command bits, so 0x10 becomes 0x90.
        commandValue = commandValue | 0x80;
        blueLedState = 1;
        // Resetting the countdown puts the next query a full 50 steps away.
        queryCount = 50;
    }

    static void onRedLedCountdownElapsed() {
        redLedState = 0;
    }

    static void stopApp3() {
        app3Mode = 0;
    }

    static void afterApp3Stopped() {
        blueLedState = 0;
    }
}
