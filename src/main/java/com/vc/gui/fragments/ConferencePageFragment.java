/*
 * Hosts the conference video page. It lays transparent overlay views over the rectangles where
 * peer video is drawn, plays reactions on them, and shows a placeholder when the page is empty.
 * Events arrive through EventBus between onStart and onStop. EventGfxLayout rebuilds every overlay
 * from the layout cells, and EventUserCellChanged replaces one overlay. The layout and
 * EventVADPageStateChanged both feed vpsState, whose observer shows or hides the placeholder. Page
 * events are turned into dot-indicator events, and video-mode changes become JNI zoom or unzoom
 * calls. In a peer-to-peer audio call vgCamera stays null, so the methods that check it skip their
 * work.
 */
package com.vc.gui.fragments;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.prilavel.media.R;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.CallVideoMode;
import com.vc.data.enums.LeruaStatus;
import com.vc.events.EventDeviceStatusChangedConference;
import com.vc.events.EventDotsCountChanged;
import com.vc.events.EventDotsSelectedChanged;
import com.vc.events.EventGfxLayout;
import com.vc.events.EventHideShowRender;
import com.vc.events.EventPageUpdate;
import com.vc.events.EventReactionArrivedOff;
import com.vc.events.EventSetSelfviewSurface;
import com.vc.events.EventUserCellChanged;
import com.vc.events.EventVADPageStateChanged;
import com.vc.events.EventVideoModeChange;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.GfxLayout;
import com.vc.jnilib.data.GfxUserCell;
import com.vc.model.VCEngine;
import com.vc.utils.ConferencePeerVideoScreen;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConferencePageFragment extends Fragment {

    private final static String TAG = ConferencePageFragment.class.getSimpleName();

    /**
     * Parent of every overlay, reaction avatar and placeholder. It is assigned only for the video
     * layout.
     */
    public RelativeLayout vgCamera;
    /**
     * Bound to the main looper, and used to time the steps of reaction animations.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the overlay matched by the last reaction event, or null when no overlay matched.
     */
    ConferencePeerVideoScreen screen = null;
    private TextView emptyTextView;
    private View emptyImage;
    /**
     * Holds one entry per overlay added to vgCamera. The replace and clear paths remove views and
     * entries together so the two stay in step.
     */
    private final ArrayList<ConferencePeerVideoScreen> conferencePeerVideoScreens = new ArrayList<ConferencePeerVideoScreen>();
    private View emptyInVoice = null;
    private GFXSelfviewSurface gfxSelfviewSurface = null;
    private boolean selfviewAllowed = false;
    /**
     * Each reaction fade step and delay lasts this long. The avatar reaction is removed after 11
     * times this value, that is 11000 ms.
     */
    private final static int REACTION_TIME = 1000; // 1 sec
    private static final int PADDING_TOP_DP = 5;
    private static final int PADDING_BOTTOM_DP = 40;

    /**
     * A value of 0 means the page has content. Being LiveData, it runs the placeholder update only
     * while the view lifecycle is active.
     */
    private final MutableLiveData<Integer> vpsState = new MutableLiveData<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields, including the overlay list, when the activity is
        // recreated.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // The audio layout has no screen container, so vgCamera and the placeholder are never
        // created on this path.
        if (isP2PAudioCall()) {
            view = inflater.inflate(R.layout.audio_call_layout, null);
        } else {
            view = inflater.inflate(R.layout.conference_page_layout, null);
            setRetainInstance(true);
            vgCamera = view.findViewById(R.id.screen);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // RelativeLayout.TRUE is -1, so the placeholder is centered in the container.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            initEmptyInVoice(layoutParams);

            if (!ConfigurationHelper.isAndroidTvMode()) {
                vgCamera.setPadding(0, 0, 0, 0);
            }
        }

        // a non-zero VAD page state means the page is empty
        vpsState.observe(getViewLifecycleOwner(), integer -> {
            // The waiting-room message takes precedence over the text that belongs to the specific
            // state.
            if (integer != 0) {
                if (getConferenceManager().AmIInWaitingRoom()) {
                    showEmptyInVoice(R.string.you_are_now_in_waiting_room);
                } else {
                    showEmptyInVoice(getEmptyStringId(integer));
                }
            } else {
                hideEmptyInVoice();
            }
        });
        return view;
    }

    private boolean isP2PAudioCall() {
        return getConferenceManager().isP2PCall() && getConferenceManager().getIsAudioCall();
    }

    /**
     * The placeholder is inflated once and the same instance is added and removed later.
     */
    private void initEmptyInVoice(RelativeLayout.LayoutParams layoutParams) {
        emptyInVoice = getLayoutInflater().inflate(R.layout.empty_invoice_list_view, null);
        emptyInVoice.setLayoutParams(layoutParams);
        emptyTextView = emptyInVoice.findViewById(R.id.empty_text);
        emptyImage = emptyInVoice.findViewById(R.id.image);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, and onStart can run again after onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vgCamera != null) {
            vgCamera.setVisibility(View.VISIBLE);
        }
        // Requests the current VAD page state on each resume. The vpsState update happens in the
        // EventVADPageStateChanged handler.
        GfxLayout.RequestVADPageState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Overlays are hidden on pause, and onResume does not show them again. They return through
        // EventHideShowRender or when a new layout rebuilds them.
        setRendererVisibilityGone();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventSetSelfviewSurface(EventSetSelfviewSurface event) {
        gfxSelfviewSurface = event.Surface;
    }

    /**
     * Adds an overlay matching the peer's video rectangle. Unknown peers and a missing container
     * are ignored. The top edge is clamped to 0 except in TV mode: a rect top of -20 gives y 0 on
     * a phone and -20 on TV.
     */
    public void addRendererRect(Rect rect, String peerId) {
        InstanceInfo peerConference = getContactsManager().GetInstanceInfo(peerId);
        if (peerConference == null || vgCamera == null) {
            return;
        }
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        final View view = getLayoutInflater().inflate(R.layout.view_transparent_video_window, null);
        view.setLayoutParams(layoutParams);
        float y = Math.max(rect.top, 0);
        if (ConfigurationHelper.isAndroidTvMode()){
            y = rect.top;
        }
        view.setX(rect.left);
        view.setY(y);
        final ImageView imageView = view.findViewById(R.id.reaction_image);

        ConferencePeerVideoScreen peerVideoScreen = new ConferencePeerVideoScreen(peerConference, view, layoutParams.width);
        conferencePeerVideoScreens.add(peerVideoScreen);
        vgCamera.addView(view);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the reaction image is sized only once, to half
                // the rect in each dimension, after the first layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = rect.width() / 2;
                params.height = rect.height() / 2;
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                imageView.setLayoutParams(params);
            }
        });
    }

    void setRendererVisibilityVisible() {
        for (int i = 0; i < conferencePeerVideoScreens.size(); i++) {
            conferencePeerVideoScreens.get(i).getView().setVisibility(View.VISIBLE);
        }
    }

    void setRendererVisibilityGone() {
        for (int i = 0; i < conferencePeerVideoScreens.size(); i++) {
            conferencePeerVideoScreens.get(i).getView().setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPageUpdate event) {
        // With no VAD page, negative counts and indices are clamped to 0. Otherwise the selected
        // dot is shifted by vadPage: currentPage 3 with vadPage 1 selects dot 2.
        if (event.vadPage <= 0) {
            EventBus.getDefault().post(new EventDotsCountChanged(Math.max(event.pageCount, 0), event.contentPageCount));
            EventBus.getDefault().post(new EventDotsSelectedChanged(Math.max(event.currentPage, 0)));
        } else {
            EventBus.getDefault().post(new EventDotsCountChanged(event.pageCount, event.contentPageCount));
            EventBus.getDefault().post(new EventDotsSelectedChanged(event.currentPage - event.vadPage));
        }

    }

    @Subscribe()
    public void onEventMainThread(EventDeviceStatusChangedConference event) {
        // Only clears the sticky event so it is not delivered again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUserCellChanged event) {
        // Removing inside the for-each is safe only because of the break. Continuing the loop
        // after a removal would throw ConcurrentModificationException.
        for (ConferencePeerVideoScreen conferencePeerVideoScreen : conferencePeerVideoScreens) {
            if (conferencePeerVideoScreen.getPeerId().equals(event.Cell.Id)) {
                conferencePeerVideoScreens.remove(conferencePeerVideoScreen);
                vgCamera.removeView(conferencePeerVideoScreen.getView());
                break;
            }
        }
        // The replacement is added even when no old overlay matched, so a new cell also gets an
        // overlay.
        addRendererRect(event.Cell.UIZone, event.Cell.Id);
    }

    @Subscribe()
    public void onEventMainThread(EventReactionArrivedOff event) {
        screen = null;
        for (ConferencePeerVideoScreen conferencePeerVideoScreen : conferencePeerVideoScreens) {
            // The match uses contains, so the first overlay whose id includes event.peerId as a
            // substring is chosen.
            if (conferencePeerVideoScreen.getPeerId().contains(event.peerId)) {
                screen = conferencePeerVideoScreen;
                break;
            }
        }
        // The delayed lambdas need an effectively final copy, because the field can be overwritten
        // by a later reaction event.
        ConferencePeerVideoScreen currentReactionScreen = screen;
        // the peer has a video window on screen
        if (screen != null && event.status != LeruaStatus.LS_NONE) {
            // Timeline: at 0 ms the overlay fades from fully to half transparent. At 1000 ms it
            // fades back and shows the reaction icon. At 2000 ms the icon is replaced by a
            // transparent drawable.
            Drawable[] drawables = new Drawable[]{AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.background_full_transparent), AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.background_half_transparent)};
            TransitionDrawable backgroundReaction = new TransitionDrawable(drawables);
            currentReactionScreen.getView().findViewById(R.id.c).setBackground(backgroundReaction);
            backgroundReaction.startTransition(REACTION_TIME);
            handler.postDelayed(() -> {
                backgroundReaction.reverseTransition(REACTION_TIME);
                ((ImageView) currentReactionScreen.getView().findViewById(R.id.reaction_image)).setImageDrawable(VCEngine.appInfo().getGuiHelper().getLeruaStatusDrawable(event.status));
                handler.postDelayed(() -> ((ImageView) currentReactionScreen.getView().findViewById(R.id.reaction_image)).setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.background_full_transparent)), REACTION_TIME);
            }, REACTION_TIME);
        }
        // the peer has no video window on screen: show its avatar with the reaction
        else if (screen == null && event.status != LeruaStatus.LS_NONE && vgCamera != null) {
            // For a peer without an overlay, a square avatar of list_item_height is placed at the
            // bottom end with the reaction icon. It is animated after its first layout and removed
            // 11000 ms later.
            final View view = getLayoutInflater().inflate(R.layout.conference_reation_avatarview, null);
            float itemHeight = VCEngine.appInfo().getAppCtx().getResources().getDimension(R.dimen.list_item_height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) itemHeight, (int) itemHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            view.setLayoutParams(layoutParams);
            AvatarView avatarView = view.findViewById(R.id.avatar);
            avatarView.setRoundedBitmapById(event.peerId);
            ImageView reaction = view.findViewById(R.id.reaction);
            reaction.setImageDrawable(VCEngine.appInfo().getGuiHelper().getLeruaStatusDrawable(event.status));
            vgCamera.addView(view);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewUtils.reactionAnim(view);
                    handler.postDelayed(() -> vgCamera.removeView(view), REACTION_TIME * 11);
                }
            });
        }
    }

    @Subscribe()
    public void onEventMainThread(EventHideShowRender event) {
        if (event.hide) {
            setRendererVisibilityGone();
        } else {
            setRendererVisibilityVisible();
        }
    }

    /**
     * Clearing comes first, so a null layout leaves the page with no overlays.
     */
    void createRects(GfxLayout layout) {
        clearRenderRects();
        if (layout == null) {
            return;
        }

        GfxUserCell[] cells = layout.GetCells();
        for (GfxUserCell cell : cells) {
            addRendererRect(cell.UIZone, cell.Id);
        }
    }

    void clearRenderRects() {
        // vgCamera is not null-checked here. This holds up because entries are only added after
        // addRendererRect has confirmed vgCamera is non-null.
        for (ConferencePeerVideoScreen screen : conferencePeerVideoScreens) {
            vgCamera.removeView(screen.getView());
        }
        conferencePeerVideoScreens.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventVADPageStateChanged event) {
        // As a sticky subscriber this receives a state posted before registration. Removing the
        // event stops it from being replayed on the next registration.
        vpsState.setValue(event.state);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventGfxLayout event) {
        GfxLayout layout = event.GetLayout();
        // The placeholder state is taken from the new layout before its overlays are rebuilt.
        if (layout != null) {
            vpsState.setValue(layout.GetVADPageState());
        }
        createRects(layout);
    }

    /**
     * States 1 to 4 each have their own message. Any other non-zero state falls back to the
     * no-participants text.
     */
    private int getEmptyStringId(int emptyCase) {
        switch (emptyCase) {
            case 1:
                return R.string.no_participants;
            case 2:
                return R.string.no_sharing_video;
            case 3:
                return R.string.no_one_on_podium;
            case 4:
                return R.string.no_others_on_podium;
            default:
                return R.string.no_participants;
        }
    }

    private void showEmptyInVoice(int stringId) {
        // The placeholder is never shown in peer-to-peer calls.
        if (getConferenceManager().isP2PCall()){
            return;
        }
        if (vgCamera != null) {
            // Removing before adding keeps a single copy and makes it the last child, so it is
            // drawn above the overlays.
            vgCamera.removeView(emptyInVoice);
            vgCamera.addView(emptyInVoice);
            if (getConferenceManager().AmIInWaitingRoom()) {
                emptyImage.setVisibility(View.GONE);
            }else{
                emptyImage.setVisibility(View.VISIBLE);
            }
            emptyTextView.setText(stringId);
        }
    }

    private void hideEmptyInVoice() {
        if (vgCamera != null) {
            vgCamera.removeView(emptyInVoice);
        }
    }

    @Subscribe()
    public void onEventMainThread(EventVideoModeChange eventVideoModeChange) {
        CallVideoMode toMode = eventVideoModeChange.toMode;
        // Only VIDEO_ZOOM zooms in, and every other mode unzooms.
        zoomPeerVideoScreen(toMode == CallVideoMode.VIDEO_ZOOM);
    }

    public void zoomPeerVideoScreen(boolean isZoomIn) {
        if (isZoomIn) {
            getJniManager().ZoomUser();
        } else {
            getJniManager().UnzoomUser();
        }
    }

    private JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    public IConferenceManager getConferenceManager() {
        return VCEngine.getManagers().getAppLogic().getConferenceManager();
    }

    protected IContactsManager getContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

}
