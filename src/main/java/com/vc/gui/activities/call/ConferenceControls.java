/*
 * ConferenceControls is owned by Call: it is built in Call's onCreateImpl with the screen's
 * binding and view model, registers itself on EventBus, and Call must release it when destroyed.
 * Panels are toggled by finding their fragment tags. The slide list is kept between the picker,
 * the naming dialog and EventStartSlideshow, with picker results arriving through
 * Call.onActivityResult. The slideshow ends through stopSlideshow when Call's stop dialog is
 * confirmed, and background choices pass through the view model.
 */
package com.vc.gui.activities.call;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prilavel.media.R;
import com.prilavel.media.databinding.ActivityCallBinding;
import com.vc.data.contacts.InstanceInfo;
import com.vc.events.EventAddBackgroundButtonPressed;
import com.vc.events.EventGoToSelectSlides;
import com.vc.events.EventLStatusUpdated;
import com.vc.events.EventOpenReactions;
import com.vc.events.EventOpenSlideSelect;
import com.vc.events.EventReactionArrivedOff;
import com.vc.events.EventSlideShowButtonPressed;
import com.vc.events.EventStartSlideshow;
import com.vc.events.EventVadModeChanged;
import com.vc.events.conference.EventConferenceExpiringAlert;
import com.vc.gui.activities.SelectSlideActivity;
import com.vc.gui.dialogs.ProlongConferenceDialog;
import com.vc.gui.dialogs.SlideShowNameDialogFragment;
import com.vc.gui.dialogs.VadDialogFragment;
import com.vc.gui.fragments.AddUsersToConferenceSmallFragment;
import com.vc.gui.popups.SelectCallBackgroundPopup;
import com.vc.gui.views.slideshow.ConferenceSlideShowView;
import com.vc.gui.views.slideshow.StopSlideShowDialog;
import com.vc.jnilib.FSM;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.tasks.SendTask;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The group-conference parts of the call screen: the add-participants panel, the podium panel, the switch to VAD
 * mode, reactions, prolonging, the slideshow and the virtual background, as its buttons, more-menu and events
 * start them.
 */
public class ConferenceControls {
    /**
     * This request code shares Call's onActivityResult with the media-projection code, so the two
     * must not be equal.
     */
    static final int REQUEST_SLIDES = 3;
    private static final String ADD_USERS_TAG = "ADD_USERS";
    private static final String SLIDESHOW_NAME_TAG = "SLIDESHOW_NAME";
    private static final String STOP_SLIDESHOW_TAG = "STOP_SLIDESHOW";

    private final Call mCall;
    private final ActivityCallBinding mBinding;
    private final CallViewModel mViewModel;
    private final ActivityResultLauncher<String> mPickBackground;
    /**
     * The list is null until slides are picked, and again after stopSlideshow. It is handed back
     * to the picker so the picker starts from the current choice.
     */
    private ArrayList<String> mSlides;
    /**
     * This is the last background popup created; background updates redraw it.
     */
    private SelectCallBackgroundPopup mBackgroundPopup;

    ConferenceControls(Call call, ActivityCallBinding binding, CallViewModel viewModel) {
        mCall = call;
        mBinding = binding;
        mViewModel = viewModel;
        // The launcher must be registered before the activity is started. A cancelled pick returns
        // null, which is ignored.
        mPickBackground = call.registerForActivityResult(new ActivityResultContracts.GetContent(), picked -> {
            if (picked != null)
                mViewModel.saveNewBackground(picked);
        });
        binding.slideshowView.setVisibility(View.GONE);
        binding.reactionsView.setVisibility(View.GONE);
        binding.ivAddParticipant.setOnClickListener(v -> toggleAddUsers());
        viewModel.getPodiumState().observe(call, this::showPodiumState);
        EventBus.getDefault().register(this);
    }

    void release() {
        EventBus.getDefault().unregister(this);
    }

    private FragmentManager fragments() {
        return mCall.getSupportFragmentManager();
    }

    /** A choice made in the more menu closes it. */
    private void closeMore() {
        mBinding.conferenceMoreView.setVisibility(View.GONE);
    }

    private void toggleAddUsers() {
        // The add-participants panel is found by its tag, so a second tap removes it.
        Fragment shown = fragments().findFragmentByTag(ADD_USERS_TAG);
        if (shown != null)
            fragments().beginTransaction().remove(shown).commit();
        else
            fragments().beginTransaction().add(R.id.rl_call, AddUsersToConferenceSmallFragment.newInstance(), ADD_USERS_TAG).commit();
    }

    /** Podium panel: only in role conferences without VAD; on or off the podium. */
    private void showPodiumState(PodiumState state) {
        // Default hides the panel; OnPodium and OutOfPodium each choose its look.
        mBinding.roleView.setVisibility(state == Default.INSTANCE ? View.GONE : View.VISIBLE);
        if (state == OnPodium.INSTANCE)
            mBinding.roleView.onPodiumState();
        else if (state == OutOfPodium.INSTANCE)
            mBinding.roleView.outPodiumState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventVadModeChanged event) {
        // The dialog is shown with the event's vadSelected value.
        new VadDialogFragment(event.vadSelected).show(fragments(), VadDialogFragment.VAD_DIALOG_TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOpenReactions event) {
        closeMore();
        // Reactions toggle open and closed, and are refreshed only when they become visible.
        boolean show = mBinding.reactionsView.getVisibility() != View.VISIBLE;
        mBinding.reactionsView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show)
            mBinding.reactionsView.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLStatusUpdated event) {
        // The view is refreshed only while it is open.
        if (mBinding.reactionsView.getVisibility() == View.VISIBLE)
            mBinding.reactionsView.update();
        // the conference page shows each reaction that arrives
        for (InstanceInfo info : event.Instances)
            EventBus.getDefault().post(new EventReactionArrivedOff(info.GetId(), info.GetLStatus()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventConferenceExpiringAlert event) {
        // The sticky alert is removed before the dialog shows, so a later registration does not
        // receive it again and show a second prolong dialog.
        EventBus.getDefault().removeStickyEvent(event);
        new ProlongConferenceDialog(mCall).show();
    }

    // ---- slideshow

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOpenSlideSelect event) {
        closeMore();
        selectSlides();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventGoToSelectSlides event) {
        selectSlides();
    }

    /** Opens the picker with the slides chosen so far, if any. */
    private void selectSlides() {
        Intent intent = new Intent(mCall, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SELECT_SLIDES));
        if (mSlides != null)
            intent.putStringArrayListExtra(SelectSlideActivity.SLIDE_LIST_EXTRA, mSlides);
        // The activity starts the picker, so the result reaches Call.onActivityResult, which
        // forwards it to onSlidesPicked.
        mCall.startActivityForResult(intent, REQUEST_SLIDES);
    }

    /** The picked slides are named before they are shown. */
    void onSlidesPicked(int resultCode, Intent data) {
        // A cancelled pick, or one without data, keeps the previous list.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        mSlides = data.getStringArrayListExtra(SelectSlideActivity.SLIDE_LIST_EXTRA);
        SlideShowNameDialogFragment.newInstance(mSlides.size()).show(fragments(), SLIDESHOW_NAME_TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStartSlideshow event) {
        // This relies on a non-empty mSlides chosen earlier. The first slide is shown and sent as
        // index 0 of the total; with 5 slides, that is slide 0 of 5.
        ConferenceSlideShowView view = mBinding.slideshowView;
        view.setSlideshowName(event.Name);
        view.initRecycler(mSlides);
        view.setCurrentSlide(mSlides.get(0), 0, mSlides.size());
        view.setVisibility(View.VISIBLE);
        new SendTask().start(mSlides.get(0), event.Name, 0, mSlides.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSlideShowButtonPressed event) {
        // STOP asks for confirmation, and Call's positive handler then calls stopSlideshow. ADD
        // reopens the picker with the current list.
        if (event.buttonId == ConferenceSlideShowView.STOP)
            new StopSlideShowDialog().show(fragments(), STOP_SLIDESHOW_TAG);
        else if (event.buttonId == ConferenceSlideShowView.ADD)
            selectSlides();
    }

    void stopSlideshow() {
        // The native side is told to stop for the current conference id. The list is then cleared,
        // so the next picker starts empty, and EventSlideShowStop tells other listeners.
        VCEngine.getManagers().getAppLogic().getJniManager().SlideShowStop(FSM.GetConferenceId());
        mBinding.slideshowView.setVisibility(View.GONE);
        mSlides = null;
        EventBus.getDefault().post(new EventSlideShowStop());
    }

    // ---- virtual background

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAddBackgroundButtonPressed event) {
        closeMore();
        // A new popup is inflated on each press, anchored to the root view. Its launcher and view
        // model let a picked image be saved through saveNewBackground.
        View popupView = LayoutInflater.from(mCall).inflate(R.layout.choose_background_popup, null);
        mBackgroundPopup = new SelectCallBackgroundPopup(popupView, mBinding.getRoot(), mViewModel, mPickBackground);
        mBackgroundPopup.showSelectCallBackgroundPopup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VirtualBackgroundHelper.EventOnBackgroundUpdate event) {
        // The popup is redrawn only if one has been created.
        if (mBackgroundPopup != null)
            mBackgroundPopup.reDrawPopup();
    }
}
