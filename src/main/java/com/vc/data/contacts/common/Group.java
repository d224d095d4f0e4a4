package com.vc.data.contacts.common;

/**
 * Address book group of a Contact.
 */
public class Group implements Cloneable {

    @Override
    public Group clone() {
        try {
            return (Group) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
