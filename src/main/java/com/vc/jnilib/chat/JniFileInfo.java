/*
 * Holds metadata for one chat file: url, magnet link, name, MIME, hash, size, dimensions, download
 * progress and raw bytes. It can be built from a base url plus a file name, from a
 * ChatV2MessageJni.FileParams, or through the private all-fields constructor. Fields are public
 * and mutable, so callers update progress and other fields directly.
 */
package com.vc.jnilib.chat;

import com.vc.jnilib.data.ChatV2MessageJni;

public class JniFileInfo extends JniExtInfo {
    public String url;
    public String magnetLink;
    public String name;
    public byte[] data;
    public String mime;
    public String formatAndSize;
    public String hash;
    public long size;
    public int width;
    public int height;
    public int progressDownload = 0;
    public String fileTransferId;
    public String fileType;

    public JniFileInfo(String url, String name, String mime) {
        formatAndSize = "";
        magnetLink = "";
        // The url gets the name appended after a slash, for example "dir" and "a.png" give
        // "dir/a.png". A null url or name throws here.
        this.url = url.concat("/").concat(name);
        this.name = name;
        hash = "";
        // Only this constructor upper-cases the MIME string, so "image/png" becomes "IMAGE/PNG".
        // The other constructors keep it empty or exactly as given.
        this.mime = mime.toUpperCase();
        fileTransferId = "";
        fileType = "";
        data = new byte[0];
        size = 0;
        width = 0;
        height = 0;
        progressDownload = 0;
    }

    public JniFileInfo(ChatV2MessageJni.FileParams messageFile) {
        formatAndSize = "";
        // Only magnet, url, file name and size come from the message. Everything else is reset to
        // empty or zero.
        magnetLink = messageFile.magnet;
        url = messageFile.url;
        name = messageFile.fileName;
        hash = "";
        mime = "";
        fileTransferId = "";
        fileType = "";
        data = new byte[0];
        size = messageFile.size;
        width = 0;
        height = 0;
        progressDownload = 0;
    }

    /**
     * Assigns every argument as given, with no defaults, concatenation or case changes, and keeps
     * the same byte array reference.
     */
    private JniFileInfo(String formatAndSize, String magnetLink, String url, String name, String hash, String mime, String fileTransferId, String fileType, byte[] data, long size, int width, int height, int progressDownload) { // For jni call
        this.formatAndSize = formatAndSize;
        this.magnetLink = magnetLink;
        this.url = url;
        this.name = name;
        this.hash = hash;
        this.mime = mime;
        this.fileTransferId = fileTransferId;
        this.fileType = fileType;
        this.data = data;
        this.size = size;
        this.width = width;
        this.height = height;
        this.progressDownload = progressDownload;
    }
}
