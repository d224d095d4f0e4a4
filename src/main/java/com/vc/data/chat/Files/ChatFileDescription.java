/*
 * Wraps one chat file message, taken from a JniChatItem whose extInfo must be a JniFileInfo, and
 * derives the name its local copy gets on disk. The constructor copies the ids, URL and name and
 * fixes a hash and a MIME value, each with a fallback. genLocalName then builds the name from that
 * hash and an extension taken from the MIME value, and stores it for getLocalName.
 */
package com.vc.data.chat.Files;

import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniFileInfo;

public class ChatFileDescription {
    public final String url;
    public final String name;
    public final String id;
    public final String chatId;
    public final FileType.Type fType;
    public final JniFileInfo jniFileInfo;
    private String localName;

    private final String hash;
    private final String fileMime;

    public ChatFileDescription(JniChatItem jniChatItem){
        // Stays empty until genLocalName is called, so getLocalName returns "" before that.
        this.localName = "";
        this.id =jniChatItem.id ;
        this.chatId =jniChatItem.chatId ;
        this.jniFileInfo =(JniFileInfo) jniChatItem.extInfo ;
        this.url = jniFileInfo.url;
        this.name = jniFileInfo.name;
        this.fType = FileType.determineTypeByExtension(FileType.getExtension(this.name));
        // An empty native hash is replaced by the decimal absolute hashCode of the URL, so the
        // same URL always maps to the same local name.
        this.hash = !jniFileInfo.hash.isEmpty() ? jniFileInfo.hash :
                String.valueOf(Math.abs(url.hashCode()));
        // With no MIME type, the text after the last dot of the name is used, e.g. "report.pdf"
        // gives "pdf"; a name without a dot gives lastIndexOf -1 and so the whole name.
        this.fileMime = !jniFileInfo.mime.isEmpty() ? jniFileInfo.mime : name.substring(name.lastIndexOf(".")+1);
    }

    public String genLocalName(boolean isPreview) {
        String fileExt = "";
        // A MIME value with a slash yields the part after the last slash, e.g. "image/png" gives
        // "png"; the extension fallback from the constructor, e.g. "pdf", is used as it is.
        if(fileMime.contains("/") && fileMime.lastIndexOf("/") < (fileMime.length()+1)) {
            fileExt = fileMime.substring(fileMime.lastIndexOf("/") + 1);
        } else {
            fileExt = fileMime;
        }
        // With hash "123" and extension "png" this gives "123_preview_.png" for a preview and
        // "123.png" otherwise.
        this.localName = isPreview ? hash.concat("_preview_").concat(".").concat(fileExt)
                : hash.concat(".").concat(fileExt);
        return localName;
    }

    public boolean hasFullPreview(){
        return jniFileInfo.height>0 && jniFileInfo.width>0;
    }

    public String getLocalName() {
        return localName;
    }
}
