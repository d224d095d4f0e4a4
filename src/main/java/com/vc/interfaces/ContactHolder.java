package com.vc.interfaces;

/** A list item view's holder, kept as the tag of its views. */
public interface ContactHolder {
    int getViewType();

    String getContactId();
}
