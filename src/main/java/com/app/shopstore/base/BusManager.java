/*
 * Wraps one shared Otto Bus, built in a static initializer, behind static register, unregister and
 * post calls; only registered subscribers receive posted events.
 */
package com.app.shopstore.base;

import com.squareup.otto.Bus;

public class BusManager {
    private static Bus bus;
    static{
        bus = new Bus();
    }

    public static void register(Object object) {
        if (bus != null) {
            bus.register(object);
        }
    }
    public static void unregister(Object object) {
        if (bus != null) {
            bus.unregister(object);
        }
    }
    public static void postEvent(EventMessenger messenger) {
        if (bus != null) {
            bus.post(messenger);
        }
    }
}
