// Stand-in for the natives of com.vc.jnilib.FileTransferJni: file downloads from the stand-in server (StandInFiles).
package com.vc.stub.engine;

import com.vc.jnilib.FileTransferJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FileTransferJni.class)
public class ShadowFileTransferJni {

    @Implementation
    protected static int OnFileRequestResponse(String aID, boolean aAnswer) {
        return StandInServer.get().files.request(aID, aAnswer);
    }

    @Implementation
    protected static int GetFileProgress(String aId) {
        return StandInServer.get().files.progress(aId);
    }

    @Implementation
    protected static String GetFilePath(String id) {
        return StandInServer.get().files.path(id);
    }

    @Implementation
    protected static int GetFileTorrentStatusNative(String msgId) {
        return StandInServer.get().files.status(msgId);
    }
}
