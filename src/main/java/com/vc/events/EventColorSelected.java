/*
 * Event holding a selected color as an int and whether it was saved.
 */
package com.vc.events;

public class EventColorSelected {
    private final int color;
    private boolean isSaved;

    public EventColorSelected(int color, boolean isSaved) {
        this.color = color;
        this.isSaved = isSaved;
    }

    /**
     * This constructor leaves isSaved at its default of false.
     */
    public EventColorSelected(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public boolean isSaved() {
        return isSaved;
    }
}
