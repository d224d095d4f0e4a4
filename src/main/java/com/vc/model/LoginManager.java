/*
 * Drives user login and reacts to login and logout events posted on the EventBus, keeping
 * push-token registration in step with who is logged in. The constructor registers the instance
 * with the EventBus; loginUser checks the FSM stage and credentials before calling the native
 * LoginUser. The sticky login-notify handler updates the profile and autologin flag, unregisters
 * the previous user's token and registers the stored one, replays a logout that was queued while
 * offline, and then moves the connection handler to logged-in or not-completed. The logout
 * handlers record the logout cause or clear local login data. Shared state lives in the static
 * lastId and a handful of SharedPreferences keys.
 */
package com.vc.model;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventGCMTokenSentToServerComplete;
import com.vc.events.EventLocalLogout;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventLogoutNotify;
import com.vc.interfaces.IContactsManager;
import com.vc.interfaces.INotificationsStorage;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.db.UnsentChatMessagesManager;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.FacebookWrapperBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginManager{

    private static final String TAG = LoginManager.class.getSimpleName();
    private static final String REGEXP_ENCRYPTED_PASSWORD = "^\\$\\d+:[0-9,a-f,A-F]{32}$";
    /**
     * Preference keys for a token and peer id saved when a logout could not reach the server; the
     * next login notification sends the removal and deletes both keys.
     */
    public static final String TAG_NETWORK_UNAVAILABLE = "network_unavailable";
    public static final String TAG_STORED_PEER_ID = "stored_peerId";
    public static final String MY_ID_TAG = "my_id";

    private final PreferencesManager pm;
    private final SharedPreferences sharedPreferences;
    /**
     * Static so every instance sees the real id from the latest login notification; it is reset to
     * empty on a local logout or when the notification has no info.
     */
    private static String lastId = "";

    public LoginManager() {
        pm = new PreferencesManager( VCEngine.appInfo().getAppCtx() );
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences( VCEngine.appInfo().getAppCtx() );
        // Registering here means sticky events already posted are delivered right away to the
        // sticky subscribers below.
        EventBus.getDefault().register( this );
    }

    @Override
    public void finalize() {
        EventBus.getDefault().unregister( this );
    }

    private  JniMethodConvention getJni() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    private IContactsManager GetContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

    private INotificationsStorage getNotificationsStorage() {
        return VCEngine.getManagers().getData().getNotificationsStorage();
    }

    /**
     * Returns false without calling native code when the FSM is past login or when either
     * credential is null or empty; otherwise returns whatever the native LoginUser call reports.
     */
    public boolean loginUser( final String login,
                              final String password,
                              final boolean encryptPassword ) {

        ClientRights rights = ClientRights.DEFAULT_RIGHTS;
        if ( !rights.validClientType || !rights.login ) {
            AppLogger.w( TAG, "login denied. " + rights );
        }
        // SDK builds check the FSM's real state instead of the regular one.
        FSM.State state = VCEngine.getConfig().isSDK ? FSM.GetRealState() : FSM.GetState();
        if ( VCEngine.getConfig().isShowChangeFormsByFSMState ) {
            AppLogger.e( TAG, "FSMState state: " + state );
        }
        // A login is only attempted in the none, connect or login stages, so a second call while
        // already logged in is rejected.
        boolean needLogin =
                state == FSM.State.none ||
                        state == FSM.State.connect ||
                        state == FSM.State.login;
        if ( !needLogin ) {
            AppLogger.e( TAG, "Logining. No need login. last Id = " + lastId );
            return false;
        }
        boolean loginCallResult = false;
        if ( login != null && password != null ) {
            if ( !login.isEmpty() && !password.isEmpty() ) {
                // The login is saved as an email login when authentication method "1" is
                // configured, or when it looks like an email, lacks a fixed domain substring and
                // the email property is present.
                if ( PropertiesChecker.getAuthenticationMethod().equals( "1" ) ||
                        ( isEmailValid( login ) && !login.contains( "vendor.example" ) && PropertiesChecker.hasEmailProperty() ) ) {
                    final PreferencesManager pm = new PreferencesManager( VCEngine.appInfo().getAppCtx() );
                    pm.putEmailLogin( login );
                }
                AppLogger.i( TAG, "Logging in as " + login
                        + " encryptPassword " + encryptPassword
                        + " (authentication_method =" + PropertiesChecker.getAuthenticationMethod() + ")"
                );
                loginCallResult = VCEngine.getManagers()
                        .getAppLogic()
                        .getJniManager()
                        .LoginUser( login, password, encryptPassword, true );
            }
        }
        return loginCallResult;
    }

    public boolean isEmailValid( final String email ) {

        if ( email == null ) {
            return false;
        }
        String EMAIL_PATTERN = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";

        Pattern pat = Pattern.compile( EMAIL_PATTERN,
                Pattern.CASE_INSENSITIVE );
        Matcher mat = pat.matcher(email);
        return mat.matches();
    }

    /**
     * An empty token does nothing and posts no completion event. The marker rewrites keep only the
     * text after the first marker occurrence and drop anything before it.
     */
    private void sendTokenToServer(final String refreshedToken) {
        if (!refreshedToken.isEmpty()){
            String token  = refreshedToken;
            if (token.contains("#android2:3:")) {
                String[] tokenSplit = token.split("#android2:3:");
                token = "#android2:4:" + tokenSplit[1];
            }
            if (token.contains("#huawei:") && !token.contains("#huawei:1:")){
                String[] tokenSplit = token.split("#huawei:");
                token = "#huawei:1:" + tokenSplit[1];
            }
            AppLogger.i(TAG, "Sending new token");
            getJni().SetRegId("", token,false);
            // The stored token is only rewritten when it differs, so an unchanged token causes no
            // preference write.
            if ( !sharedPreferences.getString( "refreshed_token", "" ).equals( token ) ) {
                sharedPreferences.edit().putString( "refreshed_token", token ).apply();
            }
            EventBus.getDefault().post( new EventGCMTokenSentToServerComplete() );

        }
    }

    /**
     * Acts only when both a stored token and the saved user id exist. When the native layer is
     * running and the FSM has reached login, the removal is sent now; otherwise token and id are
     * queued under the offline-logout keys. In either case the saved id is removed, so the next
     * call does nothing until a new id is written.
     */
    private void clearTokenFromServer() {
        String storedToken = sharedPreferences.getString("refreshed_token", "");
        String myId = sharedPreferences.getString(MY_ID_TAG, "");
        if ( !storedToken.isEmpty() && !myId.isEmpty() ) {
            // Logout in online state
            if(getJni().isRunning() && FSM.GetState().ordinal() >= FSM.State.login.ordinal()) {
                AppLogger.i(TAG, "Deleting Push token for user " + myId + "from server");
                getJni().SetRegId(myId, storedToken, true);
            } else {
                // Logout in offline state
                AppLogger.i(TAG, "Logout in offline mode");
                sharedPreferences.edit().putString(TAG_NETWORK_UNAVAILABLE, storedToken).apply();
                sharedPreferences.edit().putString(TAG_STORED_PEER_ID, myId).apply();
            }
            sharedPreferences.edit().remove(MY_ID_TAG).apply();
        }
    }

    @Subscribe( sticky = true )
    public void OnEventLoginNotify( EventLoginNotify event ) {
        // Removing the sticky event stops the same login result from being delivered again when
        // another subscriber registers.
        EventBus.getDefault().removeStickyEvent(event) ;
        if ( VCEngine.getConfig().isLogJniCallbacks ) {
            AppLogger.d( TAG, "OnLogin" +
                    " myId=" + event.UserId +
                    " result=" + event.LoginResult +
                    " cookie=" + event.Cookie +
                    " uid=" + event.UID );
        }
        String justId = "";
        if ( event.Info == null ) {
            lastId = "";
        } else {
            lastId = event.Info.GetRealId();
            justId = event.Info.GetId();
        }
        MyProfile.setMyLoginResult( event.LoginResult );
        // Autologin stays enabled only if it already was and both cookie and UID are non-empty;
        // otherwise it is turned off.
        if ( MyProfile.isAutologinAvailable() ) {
            //extra security checks
            MyProfile.setAutologinAvailable(
                    event.Cookie != null && !event.Cookie.isEmpty() &&
                            event.UID != null && !event.UID.isEmpty() );
        } else {
            MyProfile.setAutologinAvailable( false );
        }

        if (event.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK ||
                event.LoginResult == LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN){

            // Runs before the new id is saved, so the removal goes out for the previously saved
            // user id and token.
            clearTokenFromServer();

            sharedPreferences.edit().putString(MY_ID_TAG, MyProfile.GetInfo().GetId()).apply();
            String storedToken = sharedPreferences.getString("refreshed_token", "");
            sendTokenToServer(storedToken);
        }

        //Removing stored state after unsuccessful logout
        if ( event.LoginResult != LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN ) {
            // Runs for every result except ALREADY_LOGGEDIN, failed logins included, so a queued
            // offline logout is sent as soon as a login notification arrives.
            String mToken = sharedPreferences.getString(TAG_NETWORK_UNAVAILABLE, "");
            String storedPeerId = sharedPreferences.getString(TAG_STORED_PEER_ID,  "");

            if ( !mToken.isEmpty() && !storedPeerId.isEmpty() ) {
                AppLogger.i(TAG, "Handling offline logout with stored token");
                ContactInfo info = GetContactsManager().GetContact(storedPeerId);
                PeerStatusHelper.clearInCloudStatus(info);
                getJni().SetRegId(storedPeerId, mToken, true);
                sharedPreferences.edit().remove(TAG_NETWORK_UNAVAILABLE)
                        .remove(TAG_STORED_PEER_ID).apply();
            }
        }

        // The id must be longer than two characters with '@' neither first nor last. Example:
        // "a@b" has length 3 and '@' at index 1, below 2, so it passes; "@bc" fails.
        if ( lastId == null ||
                lastId.length() <= 2 ||
                lastId.indexOf( "@" ) <= 0 ||
                lastId.indexOf( "@") >= lastId.length() - 1 ||
                ( event.LoginResult != LoginCallback.LoginResult.USER_LOGGEDIN_OK &&
                        event.LoginResult != LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN ) )
        { //if id is incorrect or login failed, mark login as not completed
            MyProfile.handleAutologinResult( event.LoginResult );
            VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();
            return;
        }

        // Reached only for a well-formed id with an OK or ALREADY result; device properties are
        // flagged true when the app version or the server has changed.
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().toLoggedInState();
        getJni().SendDeviceLoginProperties( pm.isAppVersionChanged() ||
                VCEngine.getManagers()
                        .getAppLogic()
                        .getConnectionChangesHandler()
                        .isServerChange() );
        FacebookWrapperBase.GetInstance().processFbAppRequests( 3000 );
        // The real id, not the display id, is saved as the stored login.
        new PreferencesManager( VCEngine.appInfo().getAppCtx() ).putLogin( lastId );
    }

    @Subscribe
    public void OnEventMainThread( EventLogoutNotify event ) {

        if ( VCEngine.getConfig().isLogJniCallbacks ) {
            AppLogger.e( TAG, "LC OnLogout" +
                    " result=" + event.Result +
                    " cause=" + event.Cause );
        }
        // Only the USER_LOGGEDIN cause stops app-state notifications; other causes just have their
        // cause recorded.
        if ( event.Cause == LoginCallback.LogoutCause.USER_LOGGEDIN ) {
            getNotificationsStorage().stopAppStateNotify();
        }
        // The cause is saved as an enum ordinal, so reordering LogoutCause changes how values
        // already stored are read back.
        new PreferencesManager( VCEngine.appInfo().getAppCtx() )
                .putLogoutCause( event.Cause.ordinal() );
        EventBus.getDefault().removeStickyEvent( event );
    }

    @Subscribe( threadMode = ThreadMode.MAIN, sticky = true )
    public void OnEventMainThread(EventLocalLogout event ) {

        // Clears profile, cached id, stored login, the server-change flag and unsent chat
        // messages, and marks login as not completed; resetting the server-change flag means the
        // next login reports properties as unchanged unless the app version differs.
        EventBus.getDefault().removeStickyEvent(event) ;
        MyProfile.onLogout();
        lastId = "";
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();
        new PreferencesManager(VCEngine.appInfo().getAppCtx()).clearLogin();
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().setServerChange(false);
        new UnsentChatMessagesManager(VCEngine.appInfo().getAppCtx()).deleteDataBase();
    }
}
