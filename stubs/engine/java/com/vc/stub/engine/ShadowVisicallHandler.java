// Stand-in for the natives of com.vc.jnilib.callbacks.VisicallHandler: links go to StandInLinks.
package com.vc.stub.engine;

import com.vc.jnilib.callbacks.VisicallHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VisicallHandler.class)
public class ShadowVisicallHandler {

    @Implementation
    protected static void ConnectURI(String uri, boolean webrtc, boolean silent) {
        StandInLinks.connect(uri);
    }
}
