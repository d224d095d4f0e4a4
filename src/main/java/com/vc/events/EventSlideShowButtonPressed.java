package com.vc.events;

/**
 * Used to pass signal button pressed to Slideshow.
 */
public class EventSlideShowButtonPressed {
    /**
     * Value that corresponds pressed button.
     */
    public int buttonId = -1;

    /**
     * Constructor.
     *
     * @param id Pressed button id.
     */
    public EventSlideShowButtonPressed(int id) {
        // The -1 default is replaced here by whatever id is passed.
        buttonId = id;
    }
}
