// Stand-in for the natives of com.vc.jnilib.JniMethods that the start and login need; the rest return defaults.
package com.vc.stub.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.vc.jnilib.JniMethods;
import com.vc.utils.PackageHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = JniMethods.class)
public class ShadowJniMethods {
    // --- contacts and profile ---
    /** A peer id without its instance part ("user@host/instance" gives "user@host"). */
    @Implementation
    protected String RemoveInstance(String peerId) {
        return peerId == null || peerId.indexOf('/') < 0 ? peerId : peerId.substring(0, peerId.indexOf('/'));
    }

    /** The engine's circle crop of an avatar: plain, the picture at the asked size. */
    @Implementation
    protected Bitmap CircleBitmap(Bitmap bitmap, int size) {
        return bitmap == null || size <= 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    @Implementation
    protected boolean SaveProfile(String firstName, String lastName, String displayName, String company, String division, String position) {
        return StandInServer.get().book.saveProfile(displayName);
    }

    @Implementation
    protected boolean ChangePassword(String oldPassword, String newPassword, String repeatPassword, boolean userCert) {
        return StandInServer.get().book.changePassword(oldPassword, newPassword, repeatPassword);
    }

    @Resetter
    public static void reset() {
        StandInServer.reset();
    }

    /** The stand-in is built with the app, so its version is the app's own. */
    @Implementation
    protected int GetVersionCode() {
        return PackageHelper.getVersionCode(RuntimeEnvironment.getApplication());
    }

    @Implementation
    protected void PrepareJni(Context ctx, String omnifony_data_dir, String strExternalStorage, String strComputer,
                              String strApplicationVersion, Object assets, int sdkVersion, boolean isAndroidTv, boolean isEmulator) {
        StandInServer.get().prepare(ctx, omnifony_data_dir, strComputer);
    }

    @Implementation
    protected int OpenClient(boolean autoConnect) {
        return StandInServer.get().open(autoConnect);
    }

    @Implementation
    protected void CloseClient() {
        StandInServer.get().close();
    }

    @Implementation
    protected boolean ConnectLast() {
        return StandInServer.get().connectLast();
    }

    @Implementation
    protected boolean ConnectServer(String server, int port, boolean ssl) {
        // TLS is only taken on port 443.
        return (!ssl || port == 443) && StandInServer.get().connect(server, port);
    }

    @Implementation
    protected boolean ConnectService() {
        return StandInServer.get().connectService();
    }

    @Implementation
    protected boolean ConnectSystem(String domain) {
        return StandInServer.get().connect(domain, 0);
    }

    /** The callers pass (login, password, encrypt, enable cookie): the last one remembers the login. */
    @Implementation
    protected boolean LoginUser(String user, String pass, boolean remember, boolean sync) {
        return StandInServer.get().loginUser(user, pass, sync);
    }

    @Implementation
    protected boolean Logout(boolean logOnly, boolean sync) {
        return StandInServer.get().logout();
    }

    @Implementation
    protected int GetAutoLoginType_i() {
        return StandInServer.get().autoLoginType();
    }

    @Implementation
    protected String GetShortPeerId(String peerId) {
        return peerId == null ? null : StandInServer.get().shortId(peerId);
    }
}
