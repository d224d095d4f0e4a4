/*
 * Shows a frameless menu dialog whose content comes from a MenuDialogConfiguration that the target
 * fragment or the host activity supplies through MenuDialogCallBack. The static showMenuDialog
 * overloads pack the dialog id and the caller's bundle into the fragment arguments and show it.
 * onCreateView then asks the callback for the configuration and builds the header, a list or
 * custom view, a row of buttons and the window style from it. A button click reports the button id
 * to the configuration's listener and dismisses. The fragment stays registered on the default
 * EventBus from onCreate until onDismiss, so an EventDismissDialog posted in that span closes it.
 */
package com.vc.gui.dialogs.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prilavel.media.R;
import com.vc.events.EventDismissDialog;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.ViewUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MenuDialogFragment extends DialogFragment implements ThemeChangeListener {
    /**
     * Argument keys: the dialog id is stored flat and the caller's bundle is nested under
     * ARGS_EXTRA; getDialogId and getDialogArgs read them back.
     */
    private final static String DIALOG_ID_EXTRA = "DIALOG_ID_EXTRA";
    private final static String ARGS_EXTRA = "ARGS_EXTRA";

    public TextView mDialogTitle;
    public ImageView closeIcon;
    public TextView mDialogSmallTitle;
    public View mDialogHeader;
    private AvatarView mDialogTitleIcon;

    private ViewGroup mBackground;
    private LinearLayout mButtonsContainer;
    private View mButtonsSeparator;

    /**
     * Built once per view creation in onCreateView; every later setup step and every button click
     * reads it, so it must be non-null once the view exists.
     */
    public MenuDialogConfiguration mConfig;
    /**
     * Null unless a subclass assigns it before the buttons are added; only the OK button in TV
     * mode receives it.
     */
    protected View.OnFocusChangeListener mButtonsOnFocusChangeListener;
    /**
     * Static, so every instance shares one value. Only the Fragment overload of showMenuDialog
     * writes it.
     */
    private static int viewType;

    /**
     * Each button carries its MenuDialogButton as the view tag, set in addDialogButtons; a view
     * without that tag is ignored.
     */
    protected final View.OnClickListener mButtonClickListener = v -> {
        MenuDialogButton button = (MenuDialogButton) v.getTag();
        if (button != null)
            menuButtonClicked(button);
    };

    /**
     * Returns null without showing anything when the activity is null or finishing. No target
     * fragment is set here, so the activity itself must implement MenuDialogCallBack.
     */
    public static DialogFragment showMenuDialog(FragmentActivity activity, int dialogId, Bundle args) {
        if (activity != null && !activity.isFinishing())
            return showMenuDialog(activity.getSupportFragmentManager(), dialogId, args, null);
        return null;
    }

    public static DialogFragment showMenuDialog(Fragment targetFragment, int dialogId, Bundle args) {
        if (targetFragment != null) {
            if (args != null) {
                viewType = args.getInt("MENU_DIALOG_ROW_TYPE_EXTRA");
            }
            // Passing the fragment as target makes initDialogConfiguration ask it, rather than the
            // activity, for the configuration.
            return showMenuDialog(targetFragment.getFragmentManager(), dialogId, args, targetFragment);
        }
        return null;
    }

    /**
     * Shared builder for both overloads. When the manager has already saved its state, the
     * fragment is still created and returned but not shown, since committing a transaction then
     * would throw. The tag includes the id, so dialog 3 is added as "menu_dialog_3".
     */
    private static DialogFragment showMenuDialog(FragmentManager fragmentManager, int dialogId, Bundle args, Fragment targetFragment) {
        if (fragmentManager != null) {
            DialogFragment newFragment = new MenuDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putInt(DIALOG_ID_EXTRA, dialogId);
            if (args != null)
                arguments.putBundle(ARGS_EXTRA, args);
            newFragment.setArguments(arguments);
            if (targetFragment != null)
                newFragment.setTargetFragment(targetFragment, 0);
            if (!fragmentManager.isStateSaved())
                newFragment.show(fragmentManager.beginTransaction(), "menu_dialog_" + dialogId);
            return newFragment;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDismiss.
        EventBus.getDefault().register(this);
        // STYLE_NO_FRAME leaves the background and header entirely to the inflated layout.
        setStyle(STYLE_NO_FRAME, 0);
    }

    /**
     * Returns the screen height in landscape, and in portrait the screen width less 24 dp. For
     * example, a 1080-pixel-wide portrait screen at density 3 gives 1080 - 72 = 1008.
     */
    protected int getDisplayWidth() {
        Resources resources = requireContext().getResources();

        int width;
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = resources.getDisplayMetrics().heightPixels;
        } else {
            width = resources.getDisplayMetrics().widthPixels - MeasurementsHelper.dpToPx(24);
        }
        return width;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because every following step reads mConfig.
        mConfig = initDialogConfiguration();

        View view = inflater.inflate(R.layout.menu_dialog, container, false);

        initDialogTitle(view);
        mDialogTitle.setText(mConfig.mTitle);

        mDialogSmallTitle = view.findViewById(R.id.menuDialogSmallTitle);
        // The small title is hidden when it is null or empty.
        if (TextUtils.isEmpty(mConfig.mSmallTitle)) {
            mDialogSmallTitle.setVisibility(View.GONE);
        } else {
            mDialogSmallTitle.setText(mConfig.mSmallTitle);
        }

        mDialogHeader = view.findViewById(R.id.menuDialogHeader);
        // The header hides only when both the title and the small title are empty.
        if (isNoHeader()) {
            mDialogHeader.setVisibility(View.GONE);
        }

        closeIcon = view.findViewById(R.id.close_icon);
        // The close icon appears only when the configuration names a drawable; tapping it
        // dismisses without calling the configuration's listener.
        if (mConfig.closeIcon != null) {
            closeIcon.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), mConfig.closeIcon));
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(v -> dismiss());
        }

        mDialogTitleIcon = view.findViewById(R.id.menuDialogTitleIcon);
        mBackground = view.findViewById(R.id.background);
        if (mConfig.mTitleDrawable != null) {
            mDialogTitleIcon.setImageDrawable(mConfig.mTitleDrawable);
            mDialogTitleIcon.setVisibility(View.VISIBLE);
        } else {
            // Without a title icon, the title is centred vertically in its RelativeLayout parent
            // instead.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDialogTitle.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mDialogTitle.setLayoutParams(params);
        }

        ListView mListView = view.findViewById(android.R.id.list);

        ViewGroup mCustomViewContainer = view.findViewById(R.id.customViewContainer);

        mButtonsContainer = view.findViewById(R.id.buttonsContainer);
        mButtonsSeparator = view.findViewById(R.id.buttonSeparator);

        // A custom view replaces the list entirely. Otherwise ListViewAdapter serves as both the
        // list's data source and its item click handler.
        if (mConfig.mCustomView != null) {
            mListView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mCustomViewContainer.addView(mConfig.mCustomView, params);
        } else {
            ListViewAdapter mListAdapter = new ListViewAdapter(mConfig, getActivity(), this);
            mListView.setOnItemClickListener(mListAdapter);
            mListView.setAdapter(mListAdapter);
        }

        // Buttons, extras and window setup all read mConfig. setTheme needs mBackground,
        // mDialogHeader and both title views found above, so it comes last.
        setupDialogButtons();

        proceedExtras();
        setupDialogWindow();

        setTheme();

        return view;
    }

    /**
     * Public so a subclass can look up a different title view; onCreateView sets the title text
     * right after this call, so the field must end up non-null.
     */
    public void initDialogTitle(View view) {
        mDialogTitle = view.findViewById(R.id.menuDialogTitle);
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Stops EventDismissDialog delivery once the dialog is going away; onCreate registered the
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDismiss(dialog);
    }

    /**
     * Asks the target fragment if one is set, otherwise the activity. A target that does not
     * implement MenuDialogCallBack is not passed on to the activity. Returns null when neither
     * side implements the callback, and onCreateView needs a non-null result.
     */
    protected MenuDialogConfiguration initDialogConfiguration() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof MenuDialogCallBack) {
                return ((MenuDialogCallBack) targetFragment).onConfigureMenuDialog(getDialogId(), getDialogArgs());
            }
        } else {
            Activity activity = getActivity();
            if (activity instanceof MenuDialogCallBack)
                return ((MenuDialogCallBack) activity).onConfigureMenuDialog(getDialogId(), getDialogArgs());
        }

        return null;
    }

    /**
     * Returns -1 only when there are no arguments at all; a bundle missing the key yields 0,
     * Bundle.getInt's default.
     */
    private int getDialogId() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getInt(DIALOG_ID_EXTRA);
        }
        return -1;
    }

    /**
     * Returns the caller's own bundle, or null when none was passed.
     */
    private Bundle getDialogArgs() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBundle(ARGS_EXTRA);
        }
        return null;
    }

    private void setupDialogButtons() {
        // With no buttons, the separator and container keep whatever visibility the layout gives
        // them.
        if (mConfig.mMenuButtons.size() > 0) {
            mButtonsSeparator.setVisibility(View.VISIBLE);
            mButtonsContainer.setVisibility(View.VISIBLE);
            addDialogButtons(mConfig.mMenuButtons);
        }
    }

    private void addDialogButtons(List<MenuDialogButton> btns) {
        for (MenuDialogButton button : btns) {
            Button buttonView = new Button(getActivity());
            // A zero text resource leaves the button without text.
            if (button.getTextResId() != 0)
                buttonView.setText(getResources().getString(button.getTextResId()));
            buttonView.setTag(button);

            // In TV mode the buttons are made focusable so that a remote can reach them.
            if (ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
                buttonView.setFocusable(true);
                buttonView.setClickable(true);
            }

            buttonView.setOnClickListener(mButtonClickListener);
            buttonView.setTextColor(ContextCompat.getColor(buttonView.getContext(), R.color.TextBlackColor));
            buttonView.setTextSize(20);
            // Clearing the transformation method drops the default all-caps styling of Button.
            buttonView.setTransformationMethod(null);

            // false picks the selector variant rounded on its bottom corners.
            ViewUtils.setBackground(buttonView, MenuUtility.getDialogItemSelector(false, requireActivity()));
            // Zero width with weight 1 splits the row equally, so three buttons each get a third.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            // button id 501 gets the focus listener in TV mode
            if (ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx()) && button.getId() == MenuDialogConfiguration.DIALOG_BUTTON_OK) {
                buttonView.setOnFocusChangeListener(mButtonsOnFocusChangeListener);
            }

            mButtonsContainer.addView(buttonView, params);
        }
    }

    private void setupDialogWindow() {
        // getDialog is null when the fragment is not shown as a dialog, and the window setup is
        // then skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Dims what lies behind the dialog at half strength; the animation style applies to
            // both show and hide.
            layoutParams.dimAmount = 0.5f;
            layoutParams.windowAnimations = R.style.MenuDialogAnimation;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    private void proceedExtras() {
        // Extras only affect the title icon, which sits in the header, so nothing happens while
        // the header is hidden.
        if (mConfig.mExtras != null && !isNoHeader()) {
            String peerId = mConfig.mExtras.getString("MENU_EXTRA_PEER_ID");
            Bundle dialogArgs = getDialogArgs();
            // view type 8 shows the group chat icon
            if (getTargetFragment() != null && dialogArgs != null
                    && dialogArgs.getInt("MENU_DIALOG_ROW_TYPE_EXTRA") == 8) {
                mDialogTitleIcon.setImageResource(VCEngine.appInfo().getGuiHelper().getContactResources().getGroupChatStatusResId(true));
                mDialogTitleIcon.setVisibility(View.VISIBLE);
            } else if (peerId != null && !peerId.isEmpty()) {
                // Otherwise a non-empty peer id loads that peer's round avatar. With neither case,
                // the icon keeps what onCreateView set.
                mDialogTitleIcon.setRoundedBitmapById(peerId);
                mDialogTitleIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void menuButtonClicked(MenuDialogButton button) {
        // The listener is optional; the dialog closes either way.
        if (mConfig.mListener != null) {
            mConfig.mListener.onMenuButtonClick(button.getId());
        }
        dismiss();
    }

    /**
     * True only when both title texts are null or empty.
     */
    private boolean isNoHeader() {
        return TextUtils.isEmpty(mConfig.mSmallTitle) && TextUtils.isEmpty(mConfig.mTitle);
    }

    @Override
    public void setTheme() {
        // Colours resolve from the current theme's attributes, so calling this again after a theme
        // change recolours the dialog.
        mBackground.setBackgroundColor(getColorAttr(R.attr.background_1));
        mDialogHeader.setBackgroundColor(getColorAttr(R.attr.background_1));
        mDialogTitle.setTextColor(getColorAttr(R.attr.primaryText));
        mDialogSmallTitle.setTextColor(getColorAttr(R.attr.primaryText));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(EventDismissDialog event) {
        dismiss();
    }
}
