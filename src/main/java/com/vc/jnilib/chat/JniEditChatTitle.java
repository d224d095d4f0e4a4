/*
 * Adds a single public title field to JniExtInfo.
 */
package com.vc.jnilib.chat;

public class JniEditChatTitle extends JniExtInfo {
    public String title;
}
