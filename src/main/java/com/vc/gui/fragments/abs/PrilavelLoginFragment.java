/*
 * Base for a login screen built around one text field and a login button, which subclasses supply
 * in etPass and llLoginBtn. Submitting, by the Done key or the button, stores the entered text in
 * id and starts the login activity. A failed login clears the field, shows the error on it and
 * hides the button. After three seconds a posted runnable restores both. An optional start
 * listener is told each time the fragment starts, after lifecycle tracing.
 */
package com.vc.gui.fragments.abs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilavel.media.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.interfaces.observer.OnFragmentStartListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ButtonsBlocker;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

public abstract class PrilavelLoginFragment extends Fragment {

    private static final String TAG = "NewLogin";
    protected static final String mBundleKey = "isShowRegister";
    protected EditText etPass;
    protected Button llLoginBtn;
    protected InputMethodManager mInputManager;
    /**
     * Holds the last text submitted as the login; it stays empty until a submit.
     */
    public String id = "";
    private final ButtonsBlocker buttonBlocker = new ButtonsBlocker(ButtonsBlocker.BlockType.CLICK_DISABLE, 500L);
    private OnFragmentStartListener mOnFragmentStartListener;

    @Override
    public void onStart() {
        super.onStart();
        TraceHelper.traceActivityLifeCycle();
        if (mOnFragmentStartListener != null) {
            mOnFragmentStartListener.onFragmentStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    protected void isShowRegistrate(boolean isShow) {
    }

    protected void isShowRecoveryPassword() {
    }

    /**
     * Replaces any earlier arguments with a bundle holding only the registration flag. As with any
     * fragment arguments, this must happen before the fragment's state is saved.
     */
    public void setShowRegistrationAbility(boolean showRegistrate) {
        Bundle arg = new Bundle();
        arg.putBoolean(mBundleKey, showRegistrate);
        setArguments(arg);
    }

    public void setOnFragmentStartListener(OnFragmentStartListener listener) {
        mOnFragmentStartListener = listener;
    }


    /**
     * Undoes the error state: clears the field's error and shows the login button again.
     */
    private final Runnable mHideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            etPass.setError(null);
            llLoginBtn.setVisibility(View.VISIBLE);
        }
    };


    public void loginFailedActions(CharSequence text) {
        log(text.toString());
        etPass.setText("");
        etPass.requestFocus();
        etPass.setError(text);
        llLoginBtn.setVisibility(View.INVISIBLE);
        // Removing the pending runnable first restarts the timer. Failures at 0 s and 2 s clear
        // the error at 5 s, not at 3 s.
        etPass.removeCallbacks(mHideErrorRunnable);
        etPass.postDelayed(mHideErrorRunnable, 3000);
        log("TCFL LoginFailed");
    }

    protected void loginErrorAction() {
        // Posting makes clearFocus run after the current work on the UI thread instead of at once.
        etPass.post(new Runnable() {
            @Override
            public void run() {
                etPass.clearFocus();
            }
        });
    }

    protected TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action acts, and empty input shows a hint toast instead. Like the
            // click path, the id is passed under the "login" extra. Returning false lets the default editor
            // action run as well.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                final String editTextContent = etPass.getText().toString();

                if (!editTextContent.isEmpty()) {
                    id = etPass.getText().toString();
                    Intent intent = new Intent(getActivity(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
                    intent.putExtra("login", id);
                    getActivity().startActivity(intent);
                } else {
                    AlertGenerator.showToast(getString(R.string.server_login_text, getString(R.string.app_name)));
                }
            }

            return false;
        }
    };

    protected View.OnClickListener onLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the Done key path, this path does not check for an empty field, so an empty
            // login can be sent.
            id = etPass.getText().toString();
            Intent intent = new Intent(getActivity(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
            intent.putExtra("login", id);
            getActivity().startActivity(intent);
        }
    };

    protected boolean loginValidation(String login) {
        // Accepts 1 to 255 characters: "" fails, 255 characters pass and 256 fail.
        return login.length() > 0 && login.length() <= 255;
    }

    protected void log(String msg) {
        AppLogger.i(TAG, "TCLF " + msg);
    }

}
