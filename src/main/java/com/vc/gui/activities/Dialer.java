/*
 * Builds a dialer screen in code, with a number bar on top, a 3 by 4 DialerKeyboard whose key
 * presses append to the bar, and a call button. A "tel" uri in the launching intent, or in one
 * delivered later through onNewIntentImpl, fills the bar. If that intent also carries the
 * deep-link extra, the call is placed right away. call() strips formatting characters, adds the
 * PREFIX_TEL prefix when it is missing and hands both forms to ContactActions.makePhoneCall.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prilavel.media.R;
import com.prilavel.media.databinding.ActionBarCustomViewDialerBinding;
import com.vc.events.CustomIntent;
import com.vc.gui.dialogs.SearchPrefixDialogFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.views.dialer.DialerKeyboard;

/**
 * Phone dialer (ActivityType.DIALER): a number typed on the keypad, or given as a "tel:" uri,
 * is called as a "#tel:" peer. A number given by a deep link is called at once.
 */
public class Dialer extends TCBaseActivity implements DialerKeyboard.KeyboardListener {

    /**
     * Shared by the delete button, the keypad callbacks, handleIntent and call(), which all read
     * or change its callNumberText.
     */
    private ActionBarCustomViewDialerBinding mNumberBar;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Passing attachToRoot true adds the bar as the root's first child, above the keypad, and
        // gives it LinearLayout params whose height is overridden next.
        mNumberBar = ActionBarCustomViewDialerBinding.inflate(getLayoutInflater(), root, true);
        mNumberBar.getRoot().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mNumberBar.btnVoiceSearch.setVisibility(View.GONE);
        mNumberBar.btnDeleteSymbol.setOnClickListener(v -> {
            Editable text = mNumberBar.callNumberText.getText();
            // Guards the empty case, where the delete range would start at -1 and throw.
            if (text.length() > 0)
                text.delete(text.length() - 1, text.length());
        });

        DialerKeyboard keyboard = new DialerKeyboard(this);
        keyboard.setColumnCount(3);
        keyboard.setRowCount(4);
        keyboard.setKeyboardListener(this);
        // A height of 0 with weight 1 makes the keypad take the space the bar and the call button
        // leave.
        root.addView(keyboard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button callButton = new Button(this);
        callButton.setId(R.id.call_btn);
        callButton.setText(R.string.btn_call);
        callButton.setOnClickListener(v -> call());
        root.addView(callButton);
        setContentView(root);

        // Runs after the bar exists, because handleIntent writes into it.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntentImpl(Intent intent) {
        // Stored so later getIntent() calls see this newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        // Any other scheme, or no uri, leaves the bar as it is.
        if (data == null || !"tel".equals(data.getScheme()))
            return;
        // For "tel:+1 555 0100" the scheme-specific part is "+1 555 0100", shown with its spaces.
        mNumberBar.callNumberText.setText(data.getSchemeSpecificPart());
        if (intent.getBooleanExtra(CustomIntent.IS_DEEP_LINK_INTENT, false)) {
            // Removed from the Intent object before calling, so handling the same object again
            // fills the bar but doesn't call a second time.
            intent.removeExtra(CustomIntent.IS_DEEP_LINK_INTENT);
            call();
        }
    }

    private void call() {
        String shown = mNumberBar.callNumberText.getText().toString();
        // Drops whitespace, brackets, dashes and dots: "(555) 010-0.1" becomes "55501001".
        String number = shown.replaceAll("[\\s()\\-.]", "");
        if (TextUtils.isEmpty(number))
            return;
        // The prefix is added only when absent, so a number already typed with it isn't doubled.
        if (!number.startsWith(SearchPrefixDialogFragment.PREFIX_TEL))
            number = SearchPrefixDialogFragment.PREFIX_TEL + number;
        // The stripped number is what is called; the text as typed goes along unchanged.
        ContactActions.makePhoneCall(this, number, shown);
    }

    @Override
    public void onDialerButtonClick(String buttonStr) {
        mNumberBar.callNumberText.append(buttonStr);
    }

    @Override
    public void onDialerButtonLongClick(String buttonStr) {
        // A long press appends the same string as a click.
        mNumberBar.callNumberText.append(buttonStr);
    }
}
