package com.vc.data.chat.Files;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class FileType {

    public enum Type {
        Photo,
        Video,
        Audio,
        Documents,
        OTHER
    }

    /**
     * Lower-case text after the last dot of a name or path, "" when there is none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < name.lastIndexOf('/')) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static Type determineTypeByExtension(String ext) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            return Type.OTHER;
        }
        if (mime.startsWith("image/")) {
            return Type.Photo;
        }
        if (mime.startsWith("video/")) {
            return Type.Video;
        }
        if (mime.startsWith("audio/")) {
            return Type.Audio;
        }
        if (mime.startsWith("text/") || mime.startsWith("application/")) {
            return Type.Documents;
        }
        return Type.OTHER;
    }

    /**
     * Mime type for the file name's extension; a generic binary type when it is unknown.
     */
    public static String getFullMimeType(String name) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(name));
        return mime != null ? mime : "application/octet-stream";
    }
}
