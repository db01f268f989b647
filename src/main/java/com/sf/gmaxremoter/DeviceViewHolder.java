/*
 * Caches a device row's name and address TextViews so DeviceListAdapter can refill a recycled row
 * without looking them up again.
 */
package com.sf.gmaxremoter;

import android.widget.TextView;

final class DeviceViewHolder {
    TextView nameView;
    TextView addressView;
}
