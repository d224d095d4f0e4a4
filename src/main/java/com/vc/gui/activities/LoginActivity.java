/*
 * Hosts a login fragment, either the one the app's customizable logic supplies or the default
 * LoginForm, with a RegisterOffer below it; both are added once and found again by tag after
 * recreation. login() saves the server address, updates the server connection and starts the login
 * through the login manager. The results come back as events handled on the main thread: a login
 * result, a chat state or a server connection state. The main screen is opened once logged in;
 * when the intent carries a uri, the chat state has to be active first.
 */
package com.vc.gui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prilavel.media.R;
import com.vc.app.ClientApp;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.chat.EventChatStateActivated;
import com.vc.gui.fragments.ServerConnectionErrorFragment;
import com.vc.gui.fragments.SocialRegistrationFragment;
import com.vc.gui.fragments.abs.PrilavelLoginFragment;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ExternalInitiatedLoginStateHolder;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login screen: the application's login fragment, or the default form (server, login, password),
 * and the registration offer. Connects to the server, logs in through LoginManager and goes to the
 * main screen on success.
 */
public class LoginActivity extends TCBaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /** The login a login fragment passes on. */
    public static final String EXTRA_LOGIN = "login";
    /** ServerConnectionErrorFragment's code for a server address that can't be reached. */
    private static final int ERROR_BAD_SERVER_ADDRESS = 3;
    /**
     * The value event.getError() has when a server update carries no error.
     */
    private static final int NO_ERROR = -1;
    /**
     * The tag used to find the restored fragment again after recreation, instead of adding a
     * second one.
     */
    private static final String TAG_LOGIN_FRAGMENT = "login";

    /**
     * Told about refused logins through loginFailedActions.
     */
    private PrilavelLoginFragment mLoginFragment;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        mLoginFragment = (PrilavelLoginFragment) getSupportFragmentManager().findFragmentByTag(TAG_LOGIN_FRAGMENT);
        if (mLoginFragment == null) {
            // The customizable helper may return null, in which case the default form is used.
            mLoginFragment = VCEngine.appInfo().getCustomizableLogicHelper().getLoginFragment();
            if (mLoginFragment == null)
                mLoginFragment = new LoginForm();
            // commitNow puts both fragments in place before onCreateImpl returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_fragment_container, mLoginFragment, TAG_LOGIN_FRAGMENT)
                    .replace(R.id.register_container, new RegisterOffer())
                    .commitNow();
        }
        // Paired with unregister() in onDestroyImpl.
        register();
    }

    /** Credentials a registration page handed over are logged in with once, on the server last used. */
    @Override
    protected void onResumeImpl() {
        ExternalInitiatedLoginStateHolder external = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState();
        if (external.getLoginAfterRegisterState() == ExternalInitiatedLoginStateHolder.LoginAfterRegisterState.REGISTER) {
            // The state is reset before logging in, so a later resume doesn't log in again with
            // the same credentials.
            external.setLoginAfterRegisterState(ExternalInitiatedLoginStateHolder.LoginAfterRegisterState.NONE);
            login(new PreferencesManager(this).getServerIp(), external.getRegisterLogin(), external.getRegisterPassword());
        }
    }

    @Override
    protected void onDestroyImpl() {
        unregister();
    }

    /** Connects to the server, then logs in; the results come as events. */
    public void login(String server, String login, String password) {
        AppLogger.i(TAG, "Log in as " + login + " on " + server);
        // The address is saved before the connection is updated, so the saved address is the one
        // just entered, and the form shows it next time.
        new PreferencesManager(this).putServerIp(server);
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().updateServerConnection(true);
        ClientApp.loginManager().loginUser(login, password, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginNotify event) {
        if (event.LoginResult.loggedIn()) {
            // A link waits for the engine's chat state, which follows the login, as it has come when the saved login's Splash carries it out.
            if (getIntent().getData() == null || JniChatManager.getChatState() != JniChatManager.ChatState.NO_CHAT)
                showMain();
        } else {
            // Any result other than logged in reaches the fragment as the "login refused" message.
            mLoginFragment.loginFailedActions(getString(R.string.login_refused));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChatStateActivated event) {
        // Needs both an active chat state and an online login, so a chat state reported before the
        // login completes doesn't open the main screen.
        if (event.chatState != JniChatManager.ChatState.NO_CHAT && VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode())
            showMain();
    }

    private void showMain() {
        // Both the login and the chat state handlers can get here; once the activity is finishing,
        // nothing more is switched.
        if (!isFinishing()) {
            ActivitySwitcher.switchActivity(this, ActivitySwitcher.ActivityType.MAIN_ACTIVITY);
            // The intent is handed on so Splash.carryOut can act on its link after the switch.
            Splash.carryOut(this, getIntent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventServerConnectionStateChanged event) {
        ConnectionEvents connectEvent = event.getConnectEvent();
        // A new connection attempt removes the error fragment left by the previous one.
        if (connectEvent == ConnectionEvents.CONNECTING_STARTED) {
            Fragment error = getSupportFragmentManager().findFragmentById(R.id.server_error_container);
            if (error != null)
                getSupportFragmentManager().beginTransaction().remove(error).commit();
        } else if (connectEvent == ConnectionEvents.SERVER_UNAVAILABLE) {
            ServerConnectionErrorFragment.runServerErrorFragment(getSupportFragmentManager(), R.id.server_error_container, ERROR_BAD_SERVER_ADDRESS);
        } else if (connectEvent == ConnectionEvents.SERVER_UPDATE && event.getError() != NO_ERROR
                && !ActivitySwitcher.showUrgentActivity(this, null)) {
            ServerConnectionErrorFragment.runServerErrorFragment(getSupportFragmentManager(), R.id.server_error_container, event.getError());
        }
    }

    /** Offers registration on the server's web page (SocialRegistrationFragment opens it). */
    public static class RegisterOffer extends SocialRegistrationFragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_register_offer, container, false);
            // register() comes from SocialRegistrationFragment.
            view.findViewById(R.id.btn_register).setOnClickListener(v -> register());
            return view;
        }
    }

    /**
     * The default login form. Its password field is the base class's etPass.
     */
    public static class LoginForm extends PrilavelLoginFragment {
        private EditText mServer;
        private EditText mLogin;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_login_form, container, false);
            // Kept in the base class's field; submit() uses it to hide the keyboard.
            mInputManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mServer = view.findViewById(R.id.et_server);
            mLogin = view.findViewById(R.id.et_login);
            etPass = view.findViewById(R.id.et_password);
            llLoginBtn = view.findViewById(R.id.btn_login);
            // Prefilled with the server address saved by the last login().
            mServer.setText(new PreferencesManager(requireContext()).getServerIp());
            // A login passed in the activity's EXTRA_LOGIN extra prefills the login field.
            String login = requireActivity().getIntent().getStringExtra(EXTRA_LOGIN);
            if (login != null)
                mLogin.setText(login);
            llLoginBtn.setOnClickListener(v -> submit());
            return view;
        }

        private void submit() {
            String server = mServer.getText().toString().trim();
            String login = mLogin.getText().toString().trim();
            String password = etPass.getText().toString();
            // The error goes to the server field if it is empty, otherwise to the login field if
            // it is empty, otherwise to the password field.
            if (server.isEmpty() || !loginValidation(login) || password.isEmpty()) {
                (server.isEmpty() ? mServer : login.isEmpty() ? mLogin : etPass)
                        .setError(getString(R.string.msg_empty_username_or_password));
                return;
            }
            mInputManager.hideSoftInputFromWindow(etPass.getWindowToken(), 0);
            // The trimmed login is stored in the base class's id field before handing over to
            // LoginActivity.login.
            id = login;
            ((LoginActivity) requireActivity()).login(server, login, password);
        }
    }
}
