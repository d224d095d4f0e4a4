/*
 * Horizontal menu of contact action buttons that reports clicks as ContactButton values to a
 * single listener. Buttons come from the inflated layout's container and from addContactButton,
 * and each is identified by its tag, either a ContactButton or the name of a constant as a String.
 * A shared click listener maps the tag to a value and forwards it, and setContactButtonVisibility
 * uses the same mapping to find a button by type.
 */
package com.vc.gui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilavel.media.R;

public class ContactMenu extends LinearLayout {

    private ViewGroup mButtonsContainer;

    /**
     * Button types with fixed int codes; UNKNOWN stands for any tag that cannot be mapped.
     */
    public static enum ContactButton {
        UNKNOWN(-1),
        CALL(0),
        CHAT(1),
        PROFILE(2),
        ADD(3);

        private final int mValue;

        private ContactButton(int value) {
            mValue = value;
        }

        /**
         * Returns the code given to the constant, e.g. 2 for PROFILE, not its ordinal, which would
         * be 3.
         */
        public int toInt() {
            return mValue;
        }
    }

    public interface ContactMenuListener {
        void onContactButtonClick(ContactButton button);
    }

    private ContactMenuListener mMenuListener;

    /**
     * One instance serves every button; clicks whose tag maps to UNKNOWN are dropped.
     */
    private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactButton button = getContactButtonFromTag(v.getTag());
            if (button != ContactButton.UNKNOWN) {
                fireMenuListener(button);
            }
        }
    };

    public ContactMenu(Context context) {
        super(context);
        init(context);
    }

    public ContactMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ContactMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.contact_menu, this);
        setOrientation(LinearLayout.HORIZONTAL);
        mButtonsContainer = (ViewGroup) findViewById(R.id.buttonsContainer);
        initButtons();
    }

    /**
     * Wires only the children present after inflation; buttons added later get the listener in
     * addContactButton.
     */
    private void initButtons() {
        for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
            View view = mButtonsContainer.getChildAt(i);
            if (view != null) {
                view.setOnClickListener(mButtonClickListener);
            }
        }
    }

    /**
     * A null tag, a String that names no constant (valueOf throws) or a tag of any other type (the
     * cast throws) all give UNKNOWN; the String "CHAT", for example, gives CHAT.
     */
    private ContactButton getContactButtonFromTag(Object tag) {
        try {
            if (tag != null) {
                if (tag instanceof ContactButton) {
                    return (ContactButton) tag;
                } else {
                    return ContactButton.valueOf((String) tag);
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return ContactButton.UNKNOWN;
    }

    /**
     * Appends the button at the end of the container, full height and as wide as its icon, and
     * tags it with the type so clicks and lookups find it.
     */
    protected View addContactButton(ContactButton buttonType, int iconResId) {
        ImageView button = new ImageView(getContext());
        button.setTag(buttonType);
        button.setOnClickListener(mButtonClickListener);
        button.setImageResource(iconResId);
        button.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mButtonsContainer.addView(button, params);
        return button;
    }

    /**
     * Returns the first child whose tag maps to the type, or null; asking for UNKNOWN matches the
     * first untagged or unmappable child.
     */
    private View getContactButtonView(ContactButton button) {
        for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
            View view = mButtonsContainer.getChildAt(i);
            if (view != null) {
                ContactButton tagButton = getContactButtonFromTag(view.getTag());
                if (tagButton.equals(button)) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Hidden buttons use GONE; a type with no matching button is ignored.
     */
    public void setContactButtonVisibility(ContactButton button, boolean visible) {
        View buttonView = getContactButtonView(button);
        if (buttonView != null) {
            buttonView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setMenuListener(ContactMenuListener listener) {
        mMenuListener = listener;
    }

    /**
     * With no listener set, clicks are dropped.
     */
    private void fireMenuListener(ContactButton button) {
        if (mMenuListener != null) {
            mMenuListener.onContactButtonClick(button);
        }
    }
}
