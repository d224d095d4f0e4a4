/*
 * Kinds of chat attachment: photo, file, contact, or location.
 */
package com.vc.data.enums;

public enum AttachType {
    PHOTO,
    FILE,
    CONTACT,
    LOCATION
}
