/*
 * Pairs an int tag with an optional payload object; both fields are public and mutable.
 */
package com.app.shopstore.base;

public class EventMessenger {
    public int from;
    public Object obj;

    public EventMessenger() {
    }

    public EventMessenger(int from) {
        this.from = from;
        this.obj = null;
    }

    public EventMessenger(int from, Object obj) {
        this.from = from;
        this.obj = obj;
    }
}
