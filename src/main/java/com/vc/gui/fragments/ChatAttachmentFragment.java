/*
 * Shows a bottom sheet that hosts one attachment view at a time (photo/media, file, contact or
 * location), kept in a map keyed by AttachType and swapped when an EventChangeAttachView arrives.
 * The views are built in onCreate so that onViewCreated can place the current one, its toolbar and
 * its action panel. While the sheet is dragged, the slide callback decides whether to show the
 * attach menu or the view's own toolbar, whether the window is dimmed, and whether the top corners
 * are rounded. It also keeps the send panel in the bottom container aligned with the sheet.
 * EventBus delivers selection, back, camera-permission and view-switch events between
 * onViewCreated and onDestroyView.
 */
package com.vc.gui.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.enums.AttachType;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.CustomIntent;
import com.vc.events.EventCameraPermissionGranted;
import com.vc.events.EventChangeAttachView;
import com.vc.events.EventChangingCountSelected;
import com.vc.events.EventMediaItemClick;
import com.vc.events.EventOnBackButtonPressed;
import com.vc.events.EventRequestCameraPermission;
import com.vc.gui.logic.ScreenValueGetter;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.attach_menu.AttachMenu;
import com.vc.gui.views.attach_menu.ContactAttachView;
import com.vc.gui.views.attach_menu.FileAttachView;
import com.vc.gui.views.attach_menu.LocationAttachView;
import com.vc.gui.views.attach_menu.MediaAttachView;
import com.vc.gui.views.attach_menu.ViewVisibilityListener;
import com.vc.interfaces.ActionPanelHolder;
import com.vc.interfaces.OnDestroyDialogListener;
import com.vc.interfaces.SendSelectedView;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.model.VCEngine;
import com.vc.utils.WindowViewSizes;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ChatAttachmentFragment extends BottomSheetDialogFragment implements ThemeChangeListener {

    private final String TAG = "ChatAttachmentFragment";
    /**
     * Peek height in dp; onCreateDialog converts it to pixels.
     */
    private final int COLLAPSED_HEIGHT = 356;
    private BottomSheetDialog dialog;
    private AttachMenu attachMenu;
    private HashMap<AttachType, View> attachViewHM;
    private FrameLayout viewContainer;
    private FrameLayout bottomContainer;
    /**
     * Currently shown type and the key for every map lookup, including the toolbar and action
     * panel lookups; starts at PHOTO.
     */
    private AttachType attachmentType = AttachType.PHOTO;
    private FrameLayout toolbarContainer;
    private OnDestroyDialogListener destroyDialogListener;
    /**
     * bottomMargin is the sheet offset computed in onSlide; bottomMarginInState is the snapshot
     * taken when the sheet is fully expanded or the send panel is first placed.
     */
    private int bottomMargin = 0, bottomMarginInState = 0;
    /**
     * isFirstScroll stays true until onSlide first sees the sheet top reach its target; it selects
     * which offset formula onSlide and getVisibleHeight use.
     */
    private boolean isKeyboardOpen, isFirstScroll = true;
    /**
     * Root height minus visible frame height, recomputed on every layout pass of the action panel.
     */
    private int keyboardHeight = 0;
    private WindowViewSizes windowViewSizes;
    private final int bgCornersRadiusDefault = MeasurementsHelper.dimenToPx(R.dimen.chat_bottom_sheet_cornes_radius);
    private String chatId = "";
    /**
     * Last slide offset; 1.0 means fully expanded.
     */
    private float slideValue = 0.0f;
    private ActivityResultLauncher<String> requestPermissionLauncher;
    /**
     * Last state reported by the callback; it starts as collapsed even though the dialog asks for
     * half expanded.
     */
    private int bottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null id skips the empty check below and is kept as is.
        chatId = requireArguments().getString(CustomIntent.EXTRA_CHAT_ID);
        // The launcher is registered during onCreate, as the Activity Result API requires
        // registration before the fragment starts; a denied permission posts nothing.
        requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        EventBus.getDefault().post(new EventCameraPermissionGranted());
                    }
                });
        // An empty id logs and dismisses, but the attachment views are still built, so later
        // lifecycle code finds the map filled.
        if (chatId != null) {
            if (chatId.isEmpty()) {
                AppLogger.e(TAG, "No chat id arg!");
                dismiss();
            }
        }
        initAttachmentViews();
    }

    /**
     * Each view is created once and told its parent fragment. Later code casts these views to
     * ViewVisibilityListener, ToolbarViewHolder and sometimes ActionPanelHolder.
     */
    private void initAttachmentViews() {
        attachViewHM = new HashMap<>();
        MediaAttachView mediaAttachView = new MediaAttachView(requireContext());
        mediaAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.PHOTO, mediaAttachView);
        FileAttachView fileAttachView = new FileAttachView(requireContext());
        fileAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.FILE, fileAttachView);
        ContactAttachView contactAttachView = new ContactAttachView(requireContext());
        contactAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.CONTACT, contactAttachView);
        LocationAttachView locationAttachView = new LocationAttachView(requireContext());
        locationAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.LOCATION, locationAttachView);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_attach_layout, container, false);
        attachMenu = view.findViewById(R.id.attach_menu);
        bottomContainer = view.findViewById(R.id.bottom_container);
        viewContainer = view.findViewById(R.id.attach_fragments_container);
        toolbarContainer = view.findViewById(R.id.attach_menu_container);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // The initial view is marked visible before it is attached to the container.
        View attachedView = attachViewHM.get(attachmentType);
        ((ViewVisibilityListener) Objects.requireNonNull(attachedView)).visible();
        viewContainer.addView(attachedView);
        // The container is at least the full display height, so it fills the screen when the sheet
        // expands.
        viewContainer.setMinimumHeight(getDisplayHeight());
        // Only the action panel of the view shown at creation gets the keyboard listener; with no
        // panel, the keyboard is never tracked.
        setKeyboardListener(getCurrentActionPanel());
        // Must exist before onResume, because setTheme and updateBackground read the window sizes.
        windowViewSizes = new WindowViewSizes(requireActivity().getWindow());
        // The view's toolbar starts hidden so the attach menu shows; switchTopMenus fades between
        // them later.
        getCurrentToolbar().setVisibility(View.GONE);
        toolbarContainer.addView(getCurrentToolbar());

    }

    private int getDisplayHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * The keyboard counts as open when more than 15% of the screen height is hidden. For example,
     * on a 2000 px screen with a 2000 px root and a 1200 px visible frame, 800 > 300 means open.
     * The sheet is expanded only on the closed-to-open transition.
     */
    private void setKeyboardListener(View view) {
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                int screenSize = ScreenValueGetter.getScreenHeight(requireActivity().getWindowManager());
                Rect r = new Rect();
                view.getRootView().getWindowVisibleDisplayFrame(r);
                keyboardHeight = view.getRootView().getHeight() - r.height();
                if (keyboardHeight > screenSize * 0.15) {
                    if (!isKeyboardOpen) {
                        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    isKeyboardOpen = true;
                } else {
                    isKeyboardOpen = false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        changeStatusBarColor(false);
        setTheme();
    }

    @Override
    public void onDestroyView() {
        // Dimming is cleared before teardown so the activity window is not left dimmed.
        changeStatusBarColor(true);
        EventBus.getDefault().unregister(this);
        destroyAllViews();
        if (destroyDialogListener != null) {
            destroyDialogListener.onDestroy();
        }
        super.onDestroyView();
    }

    private void destroyAllViews() {
        attachViewHM.clear();
    }

    /**
     * While isFirstScroll holds, returns the view's measured height plus the status bar minus the
     * view's top Y; for example, 1500 + 60 - 900 = 660. Afterwards it returns 0 when there is no
     * bottom bar, otherwise the bottom bar height minus Y.
     */
    private int getVisibleHeight() {
        int[] size = new int[2];
        int pointY = 0;
        if (getView() != null) {
            getView().getLocationOnScreen(size);
            pointY = size[1];
        }
        return isFirstScroll ? (requireView().getMeasuredHeight() + windowViewSizes.getTopStatusBarHeight()) - pointY :
                windowViewSizes.getBottomBarHeight() == 0 ? windowViewSizes.getBottomBarHeight() :
                        windowViewSizes.getBottomBarHeight() - pointY;
    }

    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Hiding the sheet dismisses the dialog, and reaching expanded switches to the
            // expanded look; the state is stored afterwards either way.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                setExpandedDialog();
            }
            bottomSheetState = newState;
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            slideValue = slideOffset;
            // At full expansion the current offset becomes the snapshot and the send panel's
            // margin is cleared.
            if (slideOffset == 1.0f) {
                bottomMarginInState = bottomMargin;
                calculateSendPanelPosition(false);
            }
            int[] size = new int[2];
            bottomSheet.getLocationOnScreen(size);
            int pointY = size[1];
            // Before the first scroll, the value is measured height + status bar + keyboard -
            // sheet top Y. With 1500 + 60 + 0 and Y = 60 it gives 1500, which equals
            // changeMarginValue, so the margin resets to 0 and isFirstScroll ends. Afterwards it
            // is status bar minus Y, which reaches 0 when the top meets the status bar.
            int newBottomMargin = !isFirstScroll ? (windowViewSizes.getTopStatusBarHeight()) - pointY :
                    (requireView().getMeasuredHeight() + windowViewSizes.getTopStatusBarHeight() + keyboardHeight) - pointY;
            int changeMarginValue = isFirstScroll ?  requireView().getMeasuredHeight() + keyboardHeight : 0;
            bottomMargin = newBottomMargin;
            if (bottomMargin == changeMarginValue) {
                if (slideOffset == 1.0f) {
                    setExpandedDialog();
                }
                bottomMargin = 0;
                isFirstScroll = false;
            } else if (bottomMargin < changeMarginValue - MeasurementsHelper.dimenToPx(R.dimen.dimen_36)) {
                switchTopMenus(true);
                changeStatusBarColor(true);
            } else if (bottomMargin < changeMarginValue) {
                updateBackground(bgCornersRadiusDefault);
            }
            // A visible send panel is repositioned on every slide step so it follows the sheet.
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                calculateSendPanelPosition(false);
            }
            // Dragging after the first full scroll closes an open keyboard.
            if(isKeyboardOpen && !isFirstScroll) {
                hideKeyboard(requireView(), requireContext());
            }
        }
    };

    public String getChatId() {
        return chatId;
    }

    /**
     * Uses the EventBus default thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(EventRequestCameraPermission event) {
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        requestPermissionLauncher.launch(
                Manifest.permission.CAMERA);
    }

    /**
     * A height of 0 (CONTACT or any type not listed) skips positioning. PHOTO returns MATCH_PARENT
     * (-1), which is nonzero, so it is laid out full height.
     */
    private void calculateSendPanelPosition(boolean initialTap) {
        int heightPixels = getSendPanelHeight(attachmentType);
        if (heightPixels == 0) {
            return;
        }
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();
        setBottomMargin(lp, initialTap);
        lp.height = heightPixels;
        bottomContainer.setLayoutParams(lp);
        bottomContainer.invalidate();
    }

    /**
     * When the sheet is fully expanded or collapsed, a non-initial call snapshots the offset and
     * clears the margin. An initial call uses getVisibleHeight, with a snapshot of 0 if the sheet
     * is expanded. Mid-drag, a zero snapshot gives -bottomMargin; otherwise it gives 2×snapshot -
     * bottomMargin, for example 2×200 - 150 = 250.
     */
    private void setBottomMargin(ConstraintLayout.LayoutParams lp, boolean initialTap) {
        if (slideValue == 1.0f || bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
            if(!initialTap) {
                bottomMarginInState = bottomMargin;
                lp.bottomMargin = 0;
            } else {
                bottomMargin = getVisibleHeight();
                bottomMarginInState = bottomSheetState == BottomSheetBehavior.STATE_EXPANDED ? 0: bottomMargin;
                lp.bottomMargin = bottomMargin;
            }
        } else {
            int movingDownValue = bottomMarginInState - bottomMargin;
            int bottomMarginDifference = 0;
            int movingUpValue = (bottomMarginInState * 2) - (bottomMargin + bottomMarginDifference);
            lp.bottomMargin = bottomMarginInState == 0 ? movingDownValue : movingUpValue;
        }
    }

    private int getSendPanelHeight(AttachType attachmentType) {
        switch (attachmentType) {
            case PHOTO:
                return FrameLayout.LayoutParams.MATCH_PARENT;
            case FILE:
                return MeasurementsHelper.dimenToPx(VCEngine.appInfo().getAppCtx(), R.dimen.send_attach_panel_height)
                        + MeasurementsHelper.dpToPx(8);
            case LOCATION:
                return  MeasurementsHelper.dimenToPx(VCEngine.appInfo().getAppCtx(), R.dimen.send_attach_panel_location_height);
            default:
                return 0;
        }
    }

    /**
     * Expanded look: dimmed window, the view's own toolbar, and square top corners.
     */
    private void setExpandedDialog() {
        changeStatusBarColor(false);
        switchTopMenus(false);
        updateBackground(0);
    }

    /**
     * Does nothing when the requested menu already shows; byDefault true fades to the attach menu,
     * false fades to the view's toolbar.
     */
    private void switchTopMenus(boolean byDefault) {
        if(attachMenu.getVisibility() == View.VISIBLE && byDefault ||
                attachMenu.getVisibility() == View.GONE && !byDefault) {
            return;
        }
        View mToolbar = getCurrentToolbar();
        mToolbar.clearAnimation();
        attachMenu.clearAnimation();
        if(byDefault) {
            changeVisibleAnimation(mToolbar, attachMenu);
        } else {
            changeVisibleAnimation(attachMenu, mToolbar);
        }
    }

    /**
     * Only the hidden view fades, over 200 ms. When it ends, the shown view jumps to full alpha
     * and becomes visible, so nothing fades in.
     */
    private void changeVisibleAnimation(View hideView, View showView) {
        hideView.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideView.setVisibility(View.GONE);
                showView.setVisibility(View.VISIBLE);
                showView.setAlpha(1f);
            }
        });
    }

    /**
     * Resolved through the current attachmentType, so it returns a different toolbar after
     * switchView changes the type.
     */
    private View getCurrentToolbar() {
       return getToolbarViewHolder().getToolbar();
    }

    private ToolbarViewHolder getToolbarViewHolder() {
        View view = attachViewHM.get(attachmentType);
        return (ToolbarViewHolder) view;
    }

    /**
     * Acts only when both the activity window and the dialog window exist. def true removes the
     * dim behind the dialog; false dims it by 0.3.
     */
    private void changeStatusBarColor(boolean def) {
        Window window = requireActivity().getWindow();
        Window dialogWindow = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null && dialogWindow != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (def) {
                getDialog().getWindow().setDimAmount(0.0f);
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                getDialog().getWindow().setDimAmount(0.3f);
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    /**
     * The dark theme uses a plain rectangle and ignores the radius. Otherwise, the RoundRectShape
     * radii pairs run top-left, top-right, bottom-right, bottom-left, so only the top two corners
     * are rounded. The drawable is sized to the window.
     */
    private void updateBackground(int cornerRadius) {
        boolean isDarkTheme = Objects.equals(App.getThemeHelper().getTheme(), "THEME_DARK");
        ShapeDrawable mShapeDrawable = isDarkTheme ? new ShapeDrawable(new RectShape()) : null;
        if(mShapeDrawable == null) {
            float[] outerR = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    0.0f, 0.0f, 0.0f, 0.0f};
            mShapeDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        }
        mShapeDrawable.setIntrinsicHeight(windowViewSizes.getWindowHeight());
        mShapeDrawable.setIntrinsicWidth(windowViewSizes.getWindowWidth());
        mShapeDrawable.getPaint().setColor(getBackgroundColor());
        if (getView() != null) {
            getView().setBackground(mShapeDrawable);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Kept in a field so the keyboard listener can expand the sheet.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.getBehavior().setPeekHeight(MeasurementsHelper.dpToPx(COLLAPSED_HEIGHT));
        // Starts half expanded, with a peek height of 356 dp converted to pixels.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        dialog.getBehavior().addBottomSheetCallback(bottomSheetCallback);
        dialog.getBehavior().setFitToContents(true);
        if (dialog.getWindow() != null) {
            // The window resizes for the keyboard, and the keyboard stays hidden when the sheet
            // opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        return dialog;
    }

    /**
     * Restores the small bottom padding, detaches the panel and hides its container.
     */
    private void removeBottomPanel(View sendingPanel) {
        updateBottomPadding(false);
        sendingPanel.setVisibility(View.GONE);
        bottomContainer.removeView(sendingPanel);
        bottomContainer.setVisibility(View.GONE);
    }

    /**
     * 48 dp of bottom padding leaves room for the send panel over the photo grid; otherwise all
     * sides get 4 dp.
     */
    private void updateBottomPadding(boolean needBottomMargin) {
        int othersPadding = MeasurementsHelper.dpToPx(4);
        int bottomPadding = MeasurementsHelper.dpToPx((needBottomMargin) ? 48 : 4);
        viewContainer.setPadding(othersPadding, othersPadding, othersPadding, bottomPadding);
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        new PreferencesManager(requireContext());
        // Paints both the container and the sheet background in the theme color, with the default
        // rounded corners.
        viewContainer.setBackgroundColor(getBackgroundColor());
        updateBackground(bgCornersRadiusDefault);
    }

    @Override
    public int getColorAttr(int attrColor) {
        return ThemeChangeListener.super.getColorAttr(attrColor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMediaItemClick event) {
        // Opens the preview as a child fragment on the photo view at the clicked position.
        MediaPreviewFragment media = MediaPreviewFragment.newInstance((MediaAttachView) attachViewHM.get(AttachType.PHOTO), event.defPosition);
        media.show(getChildFragmentManager(), MediaPreviewFragment.class.getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChangeAttachView event) {
        // Selecting the type already shown is ignored, so the view is not removed and re-added.
        if (event.type == attachmentType) {
            return;
        }
        switchView(event.type);
    }

    /**
     * Returns null when the current view has no action panel or is not an ActionPanelHolder.
     */
    private View getCurrentActionPanel() {
        View view = attachViewHM.get(attachmentType);
        if (view instanceof ActionPanelHolder) {
            View actionPanel = ((ActionPanelHolder) view).getActionPanel();
            if (actionPanel != null) {
                return actionPanel;
            }
        }
        return null;
    }

    /**
     * The order matters: the old panel, view and toolbar are removed while attachmentType still
     * names the old type, because the lookups depend on it. The type is updated only before the
     * new view and its hidden toolbar are added.
     */
    private void switchView(AttachType type) {
        if (bottomContainer.getVisibility() == View.VISIBLE) {
            View actionPanel = getCurrentActionPanel();
            if (actionPanel != null) {
                removeBottomPanel(actionPanel);
            }
        }
        View removedView = attachViewHM.get(attachmentType);
        ((ViewVisibilityListener) Objects.requireNonNull(removedView)).invisible();
        viewContainer.removeView(attachViewHM.get(attachmentType));
        toolbarContainer.removeView(getCurrentToolbar());
        attachmentType = type;
        View attachedView = attachViewHM.get(attachmentType);
        ((ViewVisibilityListener) Objects.requireNonNull(attachedView)).visible();
        viewContainer.addView(attachViewHM.get(attachmentType));
        getCurrentToolbar().setVisibility(View.GONE);
        toolbarContainer.addView(getCurrentToolbar());
    }

    @Subscribe
    public void onEventMainThread(EventOnBackButtonPressed event) {
        // The keyboard is hidden before dismissing; a null view skips that step.
        hideKeyboard(getView(), getContext());
        dismiss();
    }

    private void hideKeyboard(View view, Context context) {
        if(view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            bottomContainer.clearFocus();
        }
    }

    /**
     * A count of 0 removes the send panel. Otherwise the first non-zero count attaches and shows
     * it, positions it only while isFirstScroll holds, and pads for PHOTO. Every non-zero count
     * updates the number shown, which needs the panel to be a SendSelectedView.
     */
    @Subscribe
    public void onEventMainThread(EventChangingCountSelected event) {
        View sendingPanel = null;
        View view = attachViewHM.get(attachmentType);
        if (view instanceof ActionPanelHolder) {
            sendingPanel = ((ActionPanelHolder) view).getActionPanel();
        }
        if (sendingPanel != null) {
            if (event.selectedCount == 0) {
                removeBottomPanel(sendingPanel);
            } else {
                if (sendingPanel.getVisibility() != View.VISIBLE) {
                    bottomContainer.addView(sendingPanel);
                    bottomContainer.setVisibility(View.VISIBLE);
                    if (isFirstScroll) {
                        calculateSendPanelPosition(true);
                    }
                    updateBottomPadding(attachmentType == AttachType.PHOTO);
                    sendingPanel.setVisibility(View.VISIBLE);
                }
                ((SendSelectedView) sendingPanel).showCount(event.selectedCount);
            }
        }
    }

    /**
     * Holds one listener; a new call replaces the previous one, and onDestroyView notifies it.
     */
    public void addOnDestroyListener(@NotNull OnDestroyDialogListener destroyDialogListener) {
        this.destroyDialogListener = destroyDialogListener;
    }

}
