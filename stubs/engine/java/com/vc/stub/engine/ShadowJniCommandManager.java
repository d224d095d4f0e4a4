// Stand-in for the natives of com.vc.jnilib.command.JniCommandManager: commands go to the peer through StandInServer.
package com.vc.stub.engine;

import com.vc.jnilib.command.JniCommandManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JniCommandManager.class)
public class ShadowJniCommandManager {

    @Implementation
    protected boolean SendCommand(String toPeer, String command) {
        return StandInServer.get().calls.command(toPeer, command);
    }
}
