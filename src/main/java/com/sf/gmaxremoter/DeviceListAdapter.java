/*
 * Backs the list of Bluetooth devices in DeviceScanActivity. Devices are kept once each, in
 * arrival order, and each row shows the device name, or a fallback string, together with its
 * address. Row views are reused through a DeviceViewHolder stored as the view's tag.
 */
package com.sf.gmaxremoter;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

final class DeviceListAdapter extends BaseAdapter {

    public DeviceListAdapter(DeviceScanActivity activity) {
        super();
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    public final BluetoothDevice getDevice(int pos) {
        return devices.get(pos);
    }

    /**
     * Neither clear nor addDevice notifies observers, so the list view refreshes only after the
     * caller calls notifyDataSetChanged.
     */
    public final void clear() {
        devices.clear();
    }

    public final void addDevice(BluetoothDevice device) {
        // contains compares with BluetoothDevice.equals, so a device reported again by the scan
        // stays once, at its first position.
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    @Override
    public final int getCount() {
        return devices.size();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        DeviceViewHolder vh;
        // A row is inflated only when no recycled view is passed in; the holder caches both
        // TextView lookups so recycled rows skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_device, null);
            vh = new DeviceViewHolder();
            vh.addressView = view.findViewById(R.id.device_address);
            vh.nameView = view.findViewById(R.id.device_name);
            view.setTag(vh);
        } else {
            vh = (DeviceViewHolder) view.getTag();
        }

        BluetoothDevice device = devices.get(position); 

        String deviceName = device.getName();
        // A null name and an empty name both show the unknown_device string.
        if (deviceName != null && deviceName.length() > 0)
            vh.nameView.setText(deviceName);
        else
            vh.nameView.setText(R.string.unknown_device);
        vh.addressView.setText(device.getAddress());

        return view;
    }

    @Override
    public final Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are list positions, not tied to a device; hasStableIds is not overridden, so
        // BaseAdapter reports them as unstable.
        return position;
    }

    private ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    private LayoutInflater inflater;
    final DeviceScanActivity activity;
}
