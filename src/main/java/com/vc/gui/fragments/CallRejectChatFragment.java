/*
 * Offers preset reject messages plus a free-text field, and sends the chosen text as a
 * peer-to-peer chat message to the caller before hanging up. The caller id is kept in the
 * arguments bundle and turned into a chat id through ChatManagerHelper when sending. Touches on
 * the root view either hide the keyboard or slide the panel down and pop the back stack. The send
 * button's icon and action follow the text: with the field empty it shows a cancel icon that hides
 * the keyboard, otherwise it sends.
 */
package com.vc.gui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.prilavel.media.R;
import com.vc.gui.activities.call.Call;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.MessageSender;

public class CallRejectChatFragment extends CtlAppStateFragment {

    ListView messagesList;
    EditText messageET;
    ImageView sendMessageBtn;
    String interlocutorId;
    ArrayAdapter<String> adapter;

    /**
     * Bundle key under which getInstance stores the caller id.
     */
    private static final String ARG_INTERLOCUTOR_ID = "interlocutorId";

    /**
     * The id is stored on this instance and in the arguments bundle, so recreated instances carry
     * it too.
     */
    public static CallRejectChatFragment getInstance(String interlocutorId) {
        CallRejectChatFragment callTypeFragment = new CallRejectChatFragment();
        callTypeFragment.interlocutorId = interlocutorId;
        Bundle args = new Bundle();
        args.putString(ARG_INTERLOCUTOR_ID, interlocutorId);
        callTypeFragment.setArguments(args);
        return callTypeFragment;
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout attributes are not resolved against
        // container.
        View v = inflater.inflate(R.layout.call_reject_chat_layout, null);
        Bundle args = getArguments();
        // Reads the id again from the arguments, because a recreated instance loses the field set
        // in getInstance.
        if (args != null && args.containsKey(ARG_INTERLOCUTOR_ID)) {
            interlocutorId = args.getString(ARG_INTERLOCUTOR_ID);
        }

        messagesList = v.findViewById(R.id.messagesListView);
        messageET = v.findViewById(R.id.messageET);
        sendMessageBtn = v.findViewById(R.id.sendMessageBtn);
        return v;
    }

    /**
     * Set on any text change and cleared when a background touch hides the keyboard; it decides
     * whether a touch only hides the keyboard or dismisses the panel.
     */
    private boolean isEditTextFocused = false;

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Clearing focus afterwards triggers the focus listener, which hides the send button.
        inputMethodManager.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
        messageET.clearFocus();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);

        // A touch on the background first closes the keyboard if text was typed; only a later
        // touch dismisses the panel. Returning true consumes the down event, so no later touch
        // events of that gesture arrive here.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isEditTextFocused) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    isEditTextFocused = false;
                }
                else {
                    hideView(v);
                    // The back stack is popped immediately, without waiting for the slide-down
                    // animation to end.
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
                return true;
            }
            return false;
        });

        String[] messages = requireContext().getResources().getStringArray(R.array.reject_messages_array);
        messageET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Pan mode shifts the window so the focused field stays visible above the keyboard
                // instead of resizing the layout.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                sendMessageBtn.setVisibility(View.VISIBLE);
            }
            else {
                sendMessageBtn.setVisibility(View.INVISIBLE);
            }
        });

        messageET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Set even when the text becomes empty, so the next background touch only hides
                // the keyboard.
                isEditTextFocused = true;
                if (s.length() == 0) {
                    sendMessageBtn.setImageResource(R.drawable.ic_cancel);
                    sendMessageBtn.setPadding(8, 8, 8, 8);
                    sendMessageBtn.setOnClickListener(v -> hideSoftKeyboard());
                }
                else {
                    sendMessageBtn.setImageResource(R.drawable.im_btn_send_msg_white);
                    sendMessageBtn.setPadding(0, 0, 0, 0);
                    sendMessageBtn.setOnClickListener(v -> {
                        String msg = messageET.getText().toString();
                        // The text is read at click time, so edits made after the icon switched
                        // are included.
                        MessageSender.getInstance().sendTxtMessage(ChatManagerHelper.getP2PChatIdByPeer(interlocutorId), msg, false);
                        close();
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starting state matches an empty field: the button only hides the keyboard.
        sendMessageBtn.setOnClickListener(v -> hideSoftKeyboard());

        adapter = new ArrayAdapter<>(requireContext(), R.layout.reject_message_item, messages);
        messagesList.setAdapter(adapter);
        messagesList.setOnItemClickListener((parent, clickedView, position, id) -> {
            // A preset message is sent as shown and ends the screen at once, with no edit step.
            MessageSender.getInstance().sendTxtMessage(ChatManagerHelper.getP2PChatIdByPeer(interlocutorId), adapter.getItem(position), false);
            close();
        });
    }

    private void hideView(View view) {
        // Slides the view down by its own height: a 600 px tall view ends 600 px lower over 500
        // ms, and fillAfter keeps it there.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public void close() {
        // Presses back on the activity first, then hangs up; the cast requires the host activity
        // to be a Call.
        requireActivity().onBackPressed();
        ((Call) requireActivity()).hangupClick();
    }

}
