// Stand-in for the natives of com.vc.jnilib.command.JniCommandManager: commands go to the peer through StandInServer.
package com.vc.stub.engine;

import com.vc.jnilib.command.JniCommandManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JniCommandManager.class)
public class ShadowJniCommandManager {

    @Implementation
    protected boolean SendCommand(String toPeer, String command) {
        boolean sent = StandInServer.get().calls.command(toPeer, command);
        if (sent)
            StandInServer.get().conferences().obey(toPeer, command);
        return sent;
    }

    @Implementation
    protected void SetModeratorRole(String peerId, boolean enable) {
        StandInServer.get().conferences().moderator(peerId, enable);
    }

    @Implementation
    protected void EnableAudioReceiving(String peerId, boolean enable) {
        StandInServer.get().conferences().receive(peerId, true, enable);
    }

    @Implementation
    protected void EnableVideoReceiving(String peerId, boolean enable) {
        StandInServer.get().conferences().receive(peerId, false, enable);
    }

    @Implementation
    protected void StopContent(String peerId) {
        StandInServer.get().conferences().stopContent(peerId);
    }
}
