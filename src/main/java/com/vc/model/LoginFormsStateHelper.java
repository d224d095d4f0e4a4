/*
 * Decides which login-related form the UI should show by combining the profile's authorization
 * flag, the connection handler's server state, the native FSM stage and a per-instance
 * server-selection flag. getState gathers these inputs, then either answers directly or passes
 * them to LogginFormsStates.getNewState. getNewState reads the current form from a static
 * AtomicReference, moves it according to the inputs and returns it. Because that reference is
 * static, every helper instance shares one form state; resetFormStates puts it back to IDLE and
 * mSelectServer only feeds the next transition.
 */
package com.vc.model;

import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ServerState;
import com.vc.interfaces.ILoginFormsStateHelper;
import com.vc.jnilib.FSM;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class LoginFormsStateHelper implements ILoginFormsStateHelper {

    private static final String TAG = LoginFormsStateHelper.class.getSimpleName();
    /**
     * Per-instance flag set through setSelectServer; while it is true and the server is online,
     * most states move to, or stay on, server selection.
     */
    private final AtomicBoolean mSelectServer = new AtomicBoolean( false );

    @Override
    public void configureManager() {
    }

    @Override
    public void startManager() {
    }

    @Override
    public void stopManager() {
    }

    @Override
    public void setSelectServer( boolean b ) {
        mSelectServer.set( b );
    }

    @Override
    public void resetFormStates() {
        // Only the shared enum state is reset; mSelectServer keeps its value, so a pending server
        // selection still applies on the next getState call.
        LogginFormsStates.state.set( LogginFormsStates.IDLE );
    }

    @Override
    public LogginFormsStates getState() {
        // All inputs are read fresh on every call, so the result reflects the moment of the call
        // rather than any cached snapshot.
        boolean loggedIn = MyProfile.isAuthorized();
        ServerState serverState = VCEngine.getManagers()
                .getAppLogic()
                .getConnectionChangesHandler()
                .getServerState();
        // Online means CONNECTING or CONNECTED; any other server state counts as offline and sends
        // getNewState down its offline branches.
        boolean isOnlineNow = serverState == ServerState.CONNECTING || serverState == ServerState.CONNECTED;
        // Diagnostic output is gated by a config flag and written at error level so it stands out
        // in the log.
        if ( VCEngine.getConfig().isShowLoginFormsSwitchState ) {
            AppLogger.e( TAG, "getState loggedIn=" + loggedIn + " online = " + isOnlineNow + " serverState = " +
                    serverState + " selectServer = " + mSelectServer.get() );
        }
        // isOnlineNow was computed before this downgrade and stays true, so only the server-state
        // branch changes. Example: server CONNECTED, FSM still at connect, user not authorized,
        // stored state IDLE: serverState becomes CONNECTING and IDLE is returned unchanged.
        if( serverState == ServerState.CONNECTED &&
                FSM.GetState().ordinal() < FSM.State.login.ordinal() ) {
            // delay CONNECTED state until login state in FSM
            serverState = ServerState.CONNECTING;
        } else if ( serverState == ServerState.DISCONNECTED ) {
            // DISCONNECTED is answered here without passing through getNewState, so the stored
            // state is not updated and the next call resumes from whatever was stored before.
            return LogginFormsStates.NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED;
        }
        return LogginFormsStates.getNewState( loggedIn, isOnlineNow, serverState, mSelectServer.get() );
    }

    /**
     * Form states for the login flow; the constant order is not used by the code, only identity
     * comparisons in the switch.
     */
    public enum LogginFormsStates {
        IDLE,
        NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE,
        NOT_LOGGED_IN_FAKE_SPLASH_ONLINE_NOT_CONNECTED,
        NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED,
        NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED,
        NOT_LOGGED_IN_SELECT_SERVER,
        NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED,
        LOGGED_IN;

        /**
         * Single shared current form, starting at IDLE; each getNewState call reads it once and
         * may overwrite it before returning it.
         */
        private static final AtomicReference<LogginFormsStates> state = new AtomicReference<>( IDLE );

        /**
         * Every branch first checks for LOGGED_IN (authorized and CONNECTED), then for offline,
         * then for server selection, and only then looks at the exact server state. Cases that
         * match no branch leave the stored state as it was.
         */
        private static LogginFormsStates getNewState( final boolean loggedIn,
                                                     final boolean isOnlineNow,
                                                     final ServerState serverState,
                                                     final boolean selectServer ) {
            switch ( state.get() ) {
                case IDLE:
                    // Authorization alone is not enough; the server must also be CONNECTED, which
                    // getState only reports once the FSM has reached login.
                    if ( loggedIn && serverState == ServerState.CONNECTED ) {
                        state.set( LOGGED_IN );
                    } else {
                        if ( !isOnlineNow ) {
                            //offline mode
                            state.set( NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE );
                        } else {
                            //online mode
                            if ( selectServer ) {
                                state.set( NOT_LOGGED_IN_SELECT_SERVER );
                            } else {
                                switch ( serverState ) {
                                    case CONNECTING:
                                        // While the server is still connecting from IDLE, the
                                        // state stays IDLE and is returned without being written.
                                        return state.get();
                                    case CONNECTED:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED );
                                        break;
                                    case DISCONNECTED:
                                        state.set( LogginFormsStates.NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED );
                                        break;
                                }
                            }
                        }
                    }
                    break;
                // From the offline splash, staying offline keeps the splash; a connecting server
                // moves to the online splash rather than straight to a login form.
                case NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE:
                    if ( loggedIn && serverState == ServerState.CONNECTED ) {
                        state.set( LOGGED_IN );
                    } else {
                        if ( !isOnlineNow ) {
                            //offline mode
                        } else {
                            //online mode
                            if ( selectServer ) {
                                state.set( NOT_LOGGED_IN_SELECT_SERVER );
                            } else {
                                switch ( serverState ) {
                                    case CONNECTING:
                                        state.set( NOT_LOGGED_IN_FAKE_SPLASH_ONLINE_NOT_CONNECTED );
                                        break;
                                    case CONNECTED:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED );
                                        break;
                                    case DISCONNECTED:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED );
                                        break;
                                }
                            }
                        }
                    }
                    break;
                // A still-connecting server leaves this splash in place because no CONNECTING case
                // is handled here.
                case NOT_LOGGED_IN_FAKE_SPLASH_ONLINE_NOT_CONNECTED:
                    if ( loggedIn && serverState == ServerState.CONNECTED ) {
                        state.set( LOGGED_IN );
                    } else {
                        if ( !isOnlineNow ) {
                            //offline mode
                            state.set( NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE );
                        } else {
                            //online mode
                            if ( selectServer ) {
                                state.set( NOT_LOGGED_IN_SELECT_SERVER );
                            } else {
                                switch ( serverState ) {
                                    case CONNECTED:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED );
                                        break;
                                    case DISCONNECTED:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED );
                                        break;
                                }
                            }
                        }
                    }
                    break;
                // From the connected login form, a connecting server drops back to the
                // not-connected form instead of a splash, so the user keeps seeing a login form.
                case NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED:
                    if ( loggedIn && serverState == ServerState.CONNECTED ) {
                        state.set( LOGGED_IN );
                    } else {
                        if ( !isOnlineNow ) {
                            //offline mode
                            state.set( NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE );
                        } else {
                            //online mode
                            if ( selectServer ) {
                                state.set( NOT_LOGGED_IN_SELECT_SERVER );
                            } else {
                                switch ( serverState ) {
                                    case CONNECTING:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED );
                                        break;
                                    case DISCONNECTED:
                                        state.set( LogginFormsStates.NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED );
                                        break;
                                }
                            }
                        }
                    }
                    break;
                // Leaves the disconnected form as soon as the server is connecting or connected,
                // or for server selection or offline.
                case NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED:
                    if ( loggedIn && serverState == ServerState.CONNECTED ) {
                        state.set( LOGGED_IN );
                    } else {
                        if ( !isOnlineNow ) {
                            //offline mode
                            state.set( NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE );
                        } else {
                            //online mode
                            if ( !isOnlineNow ) {
                                //offline mode
                                state.set( NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE );
                            } else {
                                //online mode
                                if ( selectServer ) {
                                    state.set( NOT_LOGGED_IN_SELECT_SERVER );
                                } else {
                                    switch ( serverState ) {
                                        case CONNECTING:
                                            state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED );
                                            break;
                                        case CONNECTED:
                                            state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED );
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Stays on the not-connected form while the server keeps connecting; CONNECTED or
                // DISCONNECTED moves to the matching form.
                case NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED:
                    if ( loggedIn && serverState == ServerState.CONNECTED ) {
                        state.set( LOGGED_IN );
                    } else {
                        if ( !isOnlineNow ) {
                            //offline mode
                            state.set( NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE );
                        } else {
                            //online mode
                            if ( selectServer ) {
                                state.set( NOT_LOGGED_IN_SELECT_SERVER );
                            } else {
                                switch ( serverState ) {
                                    case CONNECTED:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED );
                                        break;
                                    case DISCONNECTED:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED );
                                        break;
                                }
                            }
                        }
                    }
                    break;
                // Returns early while authorization and CONNECTED both hold, so nothing is
                // written; losing either one sends the user to the form matching the current
                // server state, for example CONNECTED without authorization gives the connected
                // login form.
                case LOGGED_IN:
                    if( loggedIn && serverState == ServerState.CONNECTED ) {
                        //still logged in
                        return LOGGED_IN;
                    } else {
                        if ( !isOnlineNow ) {
                            //offline mode
                            state.set( NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE );
                        } else {
                            //online mode
                            if ( selectServer ) {
                                state.set( NOT_LOGGED_IN_SELECT_SERVER );
                            } else {
                                switch ( serverState ) {
                                    case CONNECTING:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED );
                                        break;
                                    case CONNECTED:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED );
                                        break;
                                    case DISCONNECTED:
                                        state.set( LogginFormsStates.NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED );
                                        break;
                                }
                            }
                        }
                    }
                    break;
                // Server selection is kept while the flag stays true and the server is online;
                // clearing the flag moves to the login form for the current server state.
                case NOT_LOGGED_IN_SELECT_SERVER:
                    if ( loggedIn && serverState == ServerState.CONNECTED ) {
                        state.set( LOGGED_IN );
                    } else {
                        if ( !isOnlineNow ) {
                            //offline mode
                            state.set( NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE );
                        } else {
                            //online mode
                            if ( selectServer ) {
                                // stay on server selection
                            } else {
                                switch ( serverState ) {
                                    case CONNECTING:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED );
                                        break;
                                    case CONNECTED:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED );
                                        break;
                                    case DISCONNECTED:
                                        state.set( NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED );
                                        break;
                                }
                            }
                        }
                    }
                    break;
            }
            // Any branch that did not return early ends here, returning the value just stored or
            // the unchanged previous one.
            return state.get();
        }
    }

    /**
     * Logs collection only when the config is not a store release build, then defers to the
     * superclass.
     */
    @Override
    protected void finalize() throws Throwable {
        if ( !VCEngine.getConfig().isPlayMarketRelease ) {
            AppLogger.i( TAG, "Finalize" );
        }
        super.finalize();
    }
}
