/*
 * Maps known Bluetooth UUID strings to readable names and exposes the UUID strings of the remote's
 * characteristic and its descriptor. lookupName is a plain map lookup that falls back to the
 * caller's default.
 */
package com.sf.gmaxremoter;

import java.util.HashMap;

public final class BleUuids {

    /**
     * Matching is exact string equality, so an uppercase form of a listed UUID misses and returns
     * defaultName; a null uuid also returns defaultName.
     */
    public static String lookupName(String uuid, String defaultName) {
        String name = serviceNames.get(uuid);
        return name == null ? defaultName : name;
    }

    /**
     * Filled once in the static block.
     */
    private static HashMap<String, String> serviceNames = new HashMap<String, String>();
    /**
     * Same string as one of the map keys, so lookupName on it yields the remoter's name.
     */
    public static String remoterCharacteristicUuid = "0000ffb2-0000-1000-8000-00805f9b34fb";
    public static String descriptorUuid = "00002902-0000-1000-8000-00805f9b34fb";

    static {
        serviceNames.put("0000ffb0-0000-1000-8000-00805f9b34fb",
                "GMAX Remoter Service");
        serviceNames.put("0000180a-0000-1000-8000-00805f9b34fb",
                "Device Information Service");
        serviceNames.put("0000ffb2-0000-1000-8000-00805f9b34fb",
                "GMAX Remoter");
        serviceNames.put("00002a29-0000-1000-8000-00805f9b34fb",
                "Manufacturer Name String");
    }
}
