/*
 * Carries one int in angel; the constructor always replaces its -1 initializer.
 */
package com.vc.events;

public class EventRotateDevice {
    private int angel = -1;

    public EventRotateDevice(final int angel) {
        this.angel = angel;
    }

    public int getAngel() {
        return angel;
    }
}
