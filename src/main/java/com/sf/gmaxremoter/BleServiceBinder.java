package com.sf.gmaxremoter;

import android.os.Binder;

/**
 * The binder that MainActivity gets when it binds BleService: it hands back the service itself.
 */
final class BleServiceBinder extends Binder {

    BleService getService() {
        return service;
    }

    BleServiceBinder(BleService service) {
        super();
        this.service = service;
    }

    final BleService service;
}
