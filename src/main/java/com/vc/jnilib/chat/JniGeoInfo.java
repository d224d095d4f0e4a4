/*
 * Subclass of JniExtInfo that adds no fields of its own.
 */
package com.vc.jnilib.chat;

public class JniGeoInfo extends JniExtInfo {
}
