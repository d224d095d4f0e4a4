/*
 * The title starts null and is filled only through setTitle after construction.
 */
package com.vc.events;

/**
 * Conference title update.
 */
public class EventUpdateTitle {

    private String mTitle;

    public EventUpdateTitle() {
    }

    public void setTitle(final String title){
        mTitle = title;
    }

    public String getTitle(){
        return mTitle;
    }
}
