/*
 * Shows the local user's conference role as a status icon and text, with podium and remark
 * buttons, and drives the native engine's podium calls. Clicks on the go-to and leave buttons call
 * the JNI manager and then switch the layout through onPodiumState, waitState or outPodiumState,
 * each of which starts by hiding the buttons. A press-and-hold on the remark button can unmute the
 * recorder and posts EventReplicaStart, and the main-thread handler ends the remark after release.
 * EventBus subscriptions keep the mute flag and the remark permission current, and remarkEnabled
 * decides in each state whether the remark controls appear.
 */
package com.vc.gui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventAudioDeviceState;
import com.vc.events.EventConferenceJoinResult;
import com.vc.events.EventReplicaFinished;
import com.vc.events.EventReplicaStart;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConferenceRoleView extends ConstraintLayout{

    /**
     * Time in ms between releasing the remark button and the end of the remark.
     */
    private static final int REMARK_DELAY = 3000;
    /**
     * Time in ms the rejection status stays on screen before cancelState returns to the off-podium
     * layout.
     */
    private static final int CANCEL_DELAY = 3000;

    /**
     * True from ACTION_DOWN until the delayed end of a remark, so a second press cannot start
     * another remark while the first is still open.
     */
    boolean remarkIsStarted = false;
    /**
     * Copy of RecorderIsMute from the last EventAudioDeviceState; when true, pressing the remark
     * button unmutes the recorder.
     */
    boolean microEnable = false;
    /**
     * Whether the remark controls may be shown; set from the leader flag in init and
     * setupRemarkVisibility, and from EventConferenceJoinResult.
     */
    boolean remarkEnabled = true;

    /**
     * Runs the delayed remark end and the delayed return after a rejection on the main thread;
     * ACTION_DOWN clears every pending callback on it.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    View imageRemark;
    View imageGoPodium;
    View imageLeavePodium;
    ImageView imageStatus;
    ImageView icRemark;
    TextView status;

    /**
     * Read by setupRemarkVisibility so the remark buttons stay hidden while on the podium.
     */
    private boolean isOnPodium = false;
    /**
     * Set only by the go-to click for a non-leader; onPodiumState and outPodiumState clear it, but
     * waitState and cancelState leave it as it is.
     */
    private boolean isWaitState = false;

    public ConferenceRoleView(@NonNull Context context) {
        super(context);
        init();
    }

    public ConferenceRoleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * True after a non-leader asked for the podium, as long as no on- or off-podium layout has
     * been applied since.
     */
    public boolean isWaitState(){
        return isWaitState;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init has already registered, so this guard stops a first attach from registering a
        // second time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach lets a later attach register again through the guard above.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // Registration happens at construction, before the view is attached, so events can arrive
        // before the view is shown.
        EventBus.getDefault().register(this);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.conference_role_view, this);
        imageGoPodium = root.findViewById(R.id.btn_go_podium);
        imageGoPodium.setOnClickListener(v -> {
            getJniManager().GotoPodium();
            // Leaders go straight to the podium layout; others see the waiting layout until a
            // caller applies onPodiumState or cancelState.
            if (MyProfile.GetInfo().IsLeader()) {
                onPodiumState();
            } else {
                waitState();
                // Set after waitState so that isWaitState reports the pending request.
                isWaitState = true;
            }
        });
        imageLeavePodium = root.findViewById(R.id.btn_leave_podium);
        imageLeavePodium.setOnClickListener(v -> {
            getJniManager().LeaveFromPodium();
            outPodiumState();
        });
        // Leaders get no remark button; the join result event or setupRemarkVisibility can later
        // replace this first value.
        remarkEnabled = !MyProfile.GetInfo().IsLeader();
        icRemark = root.findViewById(R.id.ic_remark);
        imageRemark = root.findViewById(R.id.btn_replica);
        if(remarkEnabled) {
            icRemark.setVisibility(VISIBLE);
            imageRemark.setVisibility(VISIBLE);
        } else {
            icRemark.setVisibility(GONE);
            imageRemark.setVisibility(GONE);
        }
        // The listener returns true for every event, so it receives the whole press-and-hold
        // gesture and the view's own click handling never runs.
        imageRemark.setOnTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Clears a pending remark end from an earlier release, so a re-press
                            // within 3000 ms keeps the current remark open instead of ending it.
                            handler.removeCallbacksAndMessages(null);
                            // Because remarkIsStarted is still true after such a quick re-press,
                            // the start steps below are skipped and the remark simply continues.
                            if (!remarkIsStarted) {
                                replicaState();
                                if (microEnable) {
                                    // Unmuted with the USER cause; the delayed end mutes with AUTO
                                    // instead.
                                    PrilavelAudioManager.Instance().MuteRecorder(false, DeviceConfig.DeviceChangingCause.USER);
                                }
                                LibUtils.getInstance().sayReplica(true);
                                remarkIsStarted = true;
                                // Other parts of the app learn of the start through the bus; the
                                // flag is set just before, so a second DOWN is ignored.
                                EventBus.getDefault().post(new EventReplicaStart());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // The remark ends 3000 ms after release or cancel: it mutes the recorder and
                            // returns to the off-podium layout. EventReplicaFinished is posted at
                            // once, before that delay.
                            handler.postDelayed(() -> {
                                outPodiumState();
                                LibUtils.getInstance().sayReplica(false);
                                remarkIsStarted = false;
                                PrilavelAudioManager.Instance().MuteRecorder(true, DeviceConfig.DeviceChangingCause.AUTO);
                            }, REMARK_DELAY);
                            EventBus.getDefault().post(new EventReplicaFinished());
                            break;
                    }
                    return true;
                }
        );
        imageStatus = root.findViewById(R.id.status_icon);
        status = root.findViewById(R.id.status_text);
    }

    @Subscribe
    public void onEventMainThread(EventAudioDeviceState event) {
        microEnable = event.RecorderIsMute;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventConferenceJoinResult event) {
        remarkEnabled = event.RemarkEnabled;
    }

    /**
     * Podium layout: only the leave button, with a white-bordered background, plus the check icon
     * and the on-podium text.
     */
    public void onPodiumState() {
        isWaitState = false;
        setAllInvisible();
        imageLeavePodium.setBackground(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.button_background_with_borders_white));
        imageLeavePodium.setVisibility(View.VISIBLE);
        imageStatus.setImageDrawable(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.ic_check));
        status.setText(R.string.role_on_podium);
        isOnPodium = true;
    }

    /**
     * Off-podium layout: the go-to button always, and the remark controls with their normal look
     * only when remarkEnabled; a remark and a rejection both end here.
     */
    public void outPodiumState() {
        isWaitState = false;
        setAllInvisible();
        if(remarkEnabled) {
            imageRemark.setVisibility(View.VISIBLE);
            imageRemark.setBackground(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.button_background_with_borders));
            icRemark.setVisibility(VISIBLE);
            icRemark.setImageDrawable(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.ic_remark));
        } else {
            imageRemark.setVisibility(GONE);
            icRemark.setVisibility(GONE);
        }
        imageGoPodium.setVisibility(View.VISIBLE);
        imageStatus.setImageDrawable(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.ic_eye));
        status.setText(R.string.role_out_podium);
        isOnPodium = false;
    }

    /**
     * Remark layout: only the remark button, with a solid background, a white icon, the recording
     * icon and the remark text; when remarks are disabled it just hides the remark controls.
     */
    public void replicaState() {
        if(remarkEnabled) {
            setAllInvisible();
            icRemark.setVisibility(VISIBLE);
            imageRemark.setVisibility(VISIBLE);
            imageStatus.setImageDrawable(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.ic_rec));
            icRemark.setImageDrawable(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.ic_remark_white));
            imageRemark.setBackground(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.button_background_solid));
            status.setText(R.string.role_remark);
        } else {
            imageRemark.setVisibility(GONE);
            icRemark.setVisibility(GONE);
        }
    }
    /**
     * Recomputes remarkEnabled from the leader flag and shows the remark controls only when off
     * the podium; other buttons and the status text are left as they are.
     */
    public void setupRemarkVisibility(boolean isLeader){
        remarkEnabled = !isLeader;
        if(remarkEnabled && !isOnPodium) {
            icRemark.setVisibility(VISIBLE);
            imageRemark.setVisibility(VISIBLE);
        }
        else {
            icRemark.setVisibility(GONE);
            imageRemark.setVisibility(GONE);
        }
    }

    /**
     * Waiting layout: no buttons at all; isWaitState is set by the click handler, not here.
     */
    public void waitState() {
        setAllInvisible();
        imageStatus.setImageDrawable(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.ic_time));
        status.setText(R.string.role_wait);
    }

    /**
     * Shows the rejection for CANCEL_DELAY ms and then outPodiumState, which also clears
     * isWaitState.
     */
    public void cancelState() {
        setAllInvisible();
        imageStatus.setImageDrawable(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.ic_reject));
        status.setText(R.string.role_reject);
        handler.postDelayed(this::outPodiumState, CANCEL_DELAY);
    }

    /**
     * Uses GONE so hidden controls take no space; the status icon and text are left for the caller
     * to set.
     */
    private void setAllInvisible() {
        imageLeavePodium.setVisibility(View.GONE);
        imageGoPodium.setVisibility(View.GONE);
        imageRemark.setVisibility(View.GONE);
        icRemark.setVisibility(View.GONE);
    }

    /**
     * Looked up through the engine on each call rather than cached.
     */
    protected JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

}
