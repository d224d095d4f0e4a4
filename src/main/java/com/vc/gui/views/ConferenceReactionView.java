/*
 * A reactions panel for a conference call. The local user sends a reaction status through the JNI
 * manager, and a statistics mode tallies every participant's status into counts, yes/no
 * percentages and progress bars. update() rebuilds all tallies from the participant storage and
 * the contacts manager, posts the total on the EventBus, and refreshes the drill-down list while
 * that list is shown. A one-shot layout listener first runs update() after the first layout pass,
 * so the progress bar widths are known by then. Tapping a statistic tile opens a drill-down zone
 * that lists the peers with that status; the user can drag the zone to resize it.
 * setCurrentStatisticHeader reads the tally fields that update() last wrote.
 */
package com.vc.gui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prilavel.media.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.LeruaStatus;
import com.vc.events.EventReactionCountChanged;
import com.vc.gui.dialogs.ClearReactionsDialogFragment;
import com.vc.gui.dialogs.ShareReactionsStatisticConferenceDialog;
import com.vc.gui.logic.adapters.LsStatisticAdapter;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.ViewUtils;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConferenceReactionView extends FrameLayout {
    private static final String TAG = "ConferenceReactionView";

    public ConferenceReactionView(@NonNull Context context) {
        super(context);
        init();
    }

    public ConferenceReactionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Height of mainZone, captured each time a drill-down opens. When a drag is released without
     * moving up, the drill-down animates back to this height.
     */
    int defaultStatisticSize = 0;
    /**
     * Holds the reaction the local user last picked. openCurrentStatistic keeps the status being
     * browsed separately in browsedStatus.
     */
    public LeruaStatus currentStatus = LeruaStatus.LS_NONE;
    private LeruaStatus browsedStatus = LeruaStatus.LS_NONE;
    /**
     * Built while the fields are initialised, before init() runs, so building it already queries
     * the participant storage and contacts manager. openCurrentStatistic and update() later
     * replace its list through setList.
     */
    LsStatisticAdapter adapter = new LsStatisticAdapter(getPeersByLs(LeruaStatus.LS_NONE));

    View yesButton;
    View noButton;
    View handButton;
    View smileButton;
    View applauseButton;
    View doorButton;

    View clearButton;
    View dropButton;
    View reactionList;
    View statisticButton;
    View statisticZone;
    View sendReactionZone;
    View yesZoneStatistic;
    View noZoneStatistic;
    View handZoneStatistic;
    View smileZoneStatistic;
    View applauseZoneStatistic;

    View currentStatisticZone;
    View mainZone;

    ImageView selectedReaction;
    ImageView buttonBack;
    ImageView currentLsImage;

    TextView yesProc;
    TextView yesCount;
    TextView noProc;
    TextView noCount;
    TextView handCount;
    TextView smileCount;
    TextView doorCount;
    TextView applauseCount;
    TextView allCount;
    TextView chooseReaction;
    TextView statisticButtonText;
    TextView shareResults;
    TextView currentLsName;
    TextView currentLsStatistic;

    ListView listViewStatistic;

    /**
     * Per-status tallies from the last update() call. update() zeroes them at its start, and
     * setCurrentStatisticHeader reads them without recounting, so they stay 0 until update() has
     * run.
     */
    int yes;
    int no;
    int hand;
    int door;
    int smile;
    int applause;

    /**
     * startY is the raw Y at touch-down and decides the direction when the finger is released.
     * deltaY is the raw Y of the previous event, so each move adds only the latest increment.
     */
    int startY;
    int deltaY;

    /**
     * Inflating with this as the root attaches the layout to this FrameLayout, so the returned
     * view is this view and every findViewById below searches its children.
     */
    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.reaction_view, this);
        mainZone = view.findViewById(R.id.main_reactions);

        currentLsName = view.findViewById(R.id.current_ls_name);
        currentLsStatistic = view.findViewById(R.id.current_ls_statistic);
        currentLsImage = view.findViewById(R.id.current_ls_image);
        buttonBack = view.findViewById(R.id.buttonBack);
        listViewStatistic = view.findViewById(R.id.current_ls_list);
        currentStatisticZone = view.findViewById(R.id.current_statistic);
        shareResults = view.findViewById(R.id.share_result);
        // The cast requires this view to be created with a FragmentActivity context; any other
        // context throws ClassCastException when the user taps.
        shareResults.setOnClickListener(click -> {
            ((FragmentActivity)getContext()).getSupportFragmentManager().beginTransaction().add(new  ShareReactionsStatisticConferenceDialog(), "").commit();
        });
        statisticButtonText = view.findViewById(R.id.btn_text);
        statisticZone = view.findViewById(R.id.statistic);
        sendReactionZone = view.findViewById(R.id.sendReactions);
        reactionList = view.findViewById(R.id.reaction_list);
        chooseReaction = view.findViewById(R.id.choose_reaction);
        selectedReaction = view.findViewById(R.id.selected_reaction);

        yesProc = view.findViewById(R.id.txt_yes_count_percent);
        yesCount = view.findViewById(R.id.txt_yes_count);
        noProc = view.findViewById(R.id.txt_no_count_percent);
        noCount = view.findViewById(R.id.txt_no_count);
        handCount = view.findViewById(R.id.txt_hand);

        applauseCount = view.findViewById(R.id.txt_applause);
        doorCount = view.findViewById(R.id.txt_door);
        smileCount = view.findViewById(R.id.txt_smile);
        allCount = view.findViewById(R.id.reactions_count);

        statisticButton = view.findViewById(R.id.btn_reactions);
        // Toggles between the statistics zone and the send zone. checkRights runs before the
        // statistics zone appears, so the leader-only controls match the user's current role each
        // time it opens.
        statisticButton.setOnClickListener( e ->{
            if (statisticZone.getVisibility() == GONE){
                checkRights();
                statisticZone.setVisibility(VISIBLE);
                sendReactionZone.setVisibility(GONE);
                statisticButtonText.setText(VCEngine.appInfo().getAppCtx().getString(R.string.open_reactions));
                AppLogger.i(TAG, "statisticZone.setVisibility(VISIBLE);");
            } else {
                statisticZone.setVisibility(GONE);
                sendReactionZone.setVisibility(VISIBLE);
                statisticButtonText.setText(VCEngine.appInfo().getAppCtx().getString(R.string.poll_results));
                AppLogger.i(TAG, "sendReactionZone.setVisibility(VISIBLE);");
            }
        });

        yesButton = view.findViewById(R.id.yes_zone_send);
        // Each send button tells the engine the new status and records it in currentStatus. The
        // screen does not change here; the next update() shows the pick, because update() uses
        // currentStatus for the local user's entry.
        yesButton.setOnClickListener( e -> {
            getJniManager().SetMyLStatus(LeruaStatus.LS_YES);
            currentStatus = LeruaStatus.LS_YES;
        });
        noButton = view.findViewById(R.id.no_zone_send);
        noButton.setOnClickListener( e ->{
            getJniManager().SetMyLStatus(LeruaStatus.LS_NO);
            currentStatus = LeruaStatus.LS_NO;
        });
        handButton = view.findViewById(R.id.hand_zone_send);
        handButton.setOnClickListener( e -> {
            getJniManager().SetMyLStatus(LeruaStatus.LS_HAND);
            currentStatus = LeruaStatus.LS_HAND;
        });

        smileButton = view.findViewById(R.id.smile_zone_send);
        smileButton.setOnClickListener( e -> {
            getJniManager().SetMyLStatus(LeruaStatus.LS_LAUGH);
            currentStatus = LeruaStatus.LS_LAUGH;
        });

        applauseButton = view.findViewById(R.id.applause_zone_send);
        applauseButton.setOnClickListener( e -> {
            getJniManager().SetMyLStatus(LeruaStatus.LS_APPLAUD);
            currentStatus = LeruaStatus.LS_APPLAUD;
        });

        doorButton = view.findViewById(R.id.door_zone_send);
        doorButton.setOnClickListener( e -> {
            getJniManager().SetMyLStatus(LeruaStatus.LS_STEP_OUT);
            currentStatus = LeruaStatus.LS_STEP_OUT;
        });
        dropButton = view.findViewById(R.id.remove_reaction);
        // Clears the local reaction by sending LS_NONE. The next update() then shows the reaction
        // list again and hides the drop button.
        dropButton.setOnClickListener( e -> {
            getJniManager().SetMyLStatus(LeruaStatus.LS_NONE);
            AppLogger.i(TAG, "call update from dropButton.setOnClickListener()");
            currentStatus = LeruaStatus.LS_NONE;
        });

        clearButton = view.findViewById(R.id.clear_reaction);
        // currentStatus resets as soon as the dialog is added, before the user answers it.
        clearButton.setOnClickListener( e -> {
            ((FragmentActivity)getContext()).getSupportFragmentManager().beginTransaction().add(new ClearReactionsDialogFragment(), "").commit();
            currentStatus = LeruaStatus.LS_NONE;
        });

//---------------- Зона просмотра статистики
        yesZoneStatistic = view.findViewById(R.id.yes_zone);
        yesZoneStatistic.setOnClickListener(e -> openCurrentStatistic(LeruaStatus.LS_YES));
        noZoneStatistic = view.findViewById(R.id.no_zone);
        noZoneStatistic.setOnClickListener(e -> openCurrentStatistic(LeruaStatus.LS_NO));
        handZoneStatistic = view.findViewById(R.id.hand_button);
        handZoneStatistic.setOnClickListener(e -> openCurrentStatistic(LeruaStatus.LS_HAND));
        smileZoneStatistic = view.findViewById(R.id.smile_button);
        smileZoneStatistic.setOnClickListener( e -> openCurrentStatistic(LeruaStatus.LS_LAUGH));
        applauseZoneStatistic = view.findViewById(R.id.applause_button);
        applauseZoneStatistic.setOnClickListener( e -> openCurrentStatistic(LeruaStatus.LS_APPLAUD));
        // From here doorButton refers to the statistic tile. The send view found earlier keeps the
        // listener that was set on it above.
        doorButton = view.findViewById(R.id.door_button);
        doorButton.setOnClickListener( e -> openCurrentStatistic(LeruaStatus.LS_STEP_OUT));

        // update() needs the widths of the empty progress bars, which are 0 before the first
        // layout. The listener removes itself, so later layout passes do not recount.
        yesZoneStatistic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                update();
                yesZoneStatistic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        AppLogger.i(TAG, "Finish init...");
    }

    @SuppressLint("SetTextI18n")
    public void update(){
        applause = 0;
        smile = 0;
        door = 0;
        hand = 0;
        no = 0;
        yes = 0;

        List<String> allPeersId = ParticipantsStorage.INSTANCE.getParticipantsId();

        for (String id : allPeersId){

            // Skipped ids still count in allPeersId.size(), the denominator used below.
            if (!id.contains("/"))
                continue;

            InstanceInfo info = getContactsManager().GetInstanceInfo(id);

            if (info == null)
                continue;

            LeruaStatus status = info.GetLStatus();

            // Uses contains rather than equals, so any id that contains the local id takes this
            // branch. For that entry, currentStatus replaces the status the engine reports.
            if(id.contains(MyProfile.getMyId())){
                // The local user's entry also switches the send zone between the reaction list and
                // the selected-reaction image with its drop button.
                if (currentStatus.equals(LeruaStatus.LS_NONE)){
                    chooseReaction.setText(VCEngine.appInfo().getAppCtx().getString(R.string.select_reaction));
                    reactionList.setVisibility(VISIBLE);
                    dropButton.setVisibility(GONE);
                    selectedReaction.setVisibility(GONE);
                } else {
                    chooseReaction.setText(VCEngine.appInfo().getAppCtx().getString(R.string.selected_reaction));
                    reactionList.setVisibility(GONE);
                    selectedReaction.setVisibility(VISIBLE);
                    dropButton.setVisibility(VISIBLE);
                }

                // LS_NONE sets no image and adds to no tally, so the local user counts only after
                // picking a reaction.
                switch (currentStatus){
                    case LS_NONE: {
                        break;
                    }
                    case LS_YES:{
                        selectedReaction.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_yes_back));
                        yes++;
                        break;
                    }
                    case LS_NO: {
                        selectedReaction.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_no_back));
                        no++;
                        break;
                    }
                    case LS_HAND: {
                        selectedReaction.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_hand_back));
                        hand++;
                        break;
                    }
                    case LS_LAUGH:{
                        selectedReaction.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_smile_back));
                        smile++;
                        break;
                    }
                    case LS_STEP_OUT:{
                        selectedReaction.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_door_back));
                        door++;
                        break;
                    }
                    case LS_APPLAUD:{
                        selectedReaction.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_applause_back));
                        applause++;
                        break;
                    }
                }
                // Stops the local entry from being counted a second time by the switch below.
                continue;
            }
            switch (status){
                case LS_NONE:
                    break;
                case LS_YES:{
                    yes++;
                    break;
                }
                case LS_NO:{
                    no++;
                    break;
                }
                case LS_HAND:{
                    hand++;
                    break;
                }
                case LS_LAUGH:{
                    smile++;
                    break;
                }
                case LS_STEP_OUT:{
                    door++;
                    break;
                }
                case LS_APPLAUD:{
                    applause++;
                    break;
                }
            }
        }

        int reactionsCount = no + yes + hand + smile + door + applause;

        // With no participants, this guard avoids dividing by zero.
        if (allPeersId.isEmpty()){
            yesProc.setText("0%");
            noProc.setText("0%");
        } else {
            // Multiplying before the integer division keeps precision. Example: 3 yes of 8 gives
            // 300/8 = 37%, whereas 3/8*100 would give 0%.
            yesProc.setText(100*yes/allPeersId.size() + "%");
            noProc.setText(100*no/allPeersId.size() + "%");
        }

        yesCount.setText(String.valueOf(yes));
        noCount.setText(String.valueOf(no));
        handCount.setText(String.valueOf(hand));
        doorCount.setText(String.valueOf(door));
        smileCount.setText(String.valueOf(smile));
        applauseCount.setText(String.valueOf(applause));

        // The reacted label shows the sum of all six tallies over the full participant count,
        // including ids skipped above.
        allCount.setText(String.format(getContext().getString(R.string.reacted), reactionsCount + "/" + allPeersId.size()));

        View vNoProgressEmpty = findViewById(R.id.no_progress_empty);
        View vYesProgressEmpty = findViewById(R.id.yes_progress_empty);

        View vNoProgressSolid = findViewById(R.id.no_progress_solid);
        View vYesProgressSolid = findViewById(R.id.yes_progress_solid);

        // Posted on every update() call with the new total, even when the total is unchanged.
        EventBus.getDefault().post(new EventReactionCountChanged(reactionsCount));

        ViewGroup.LayoutParams paramsNo = vNoProgressSolid.getLayoutParams();
        ViewGroup.LayoutParams paramsYes;

        if (allPeersId.isEmpty()){
            paramsNo.width = 0;
            vNoProgressSolid.setLayoutParams(paramsNo);
            paramsYes = vYesProgressSolid.getLayoutParams();
            paramsYes.width = 0;

        } else {
            // The solid bar's width is the empty bar's measured width scaled by the share.
            // Example: a 300 px empty bar, 10 participants and 3 no give 900/10 = 90 px. Before
            // the first layout the empty width is 0, so the bar stays empty.
            paramsNo.width = vNoProgressEmpty.getWidth() * no / allPeersId.size();
            vNoProgressSolid.setLayoutParams(paramsNo);

            paramsYes = vYesProgressSolid.getLayoutParams();
            paramsYes.width = vYesProgressEmpty.getWidth() * yes / allPeersId.size();
        }

        // Applied once here for both branches. Only paramsNo is applied inside each branch.
        vYesProgressSolid.setLayoutParams(paramsYes);

        // The detail list and header are refreshed only while the detail zone is shown. They use
        // browsedStatus, the status being browsed.
        if (currentStatisticZone.getVisibility() == VISIBLE){
            // Keeps the open drill-down in step with new statuses; the header reads the tallies
            // computed just above.
            adapter.setList(getPeersByLs(browsedStatus));
            setCurrentStatisticHeader(browsedStatus);
            adapter.notifyDataSetChanged();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void openCurrentStatistic(LeruaStatus ls){
        AppLogger.i(TAG, "openCurrentStatistic open for status: " + ls);
        browsedStatus = ls;
        mainZone.setVisibility(GONE);
        defaultStatisticSize = mainZone.getHeight();
        ViewGroup.LayoutParams params = currentStatisticZone.getLayoutParams();
        params.height = mainZone.getHeight();
        currentStatisticZone.setLayoutParams(params);

        currentStatisticZone.setVisibility(VISIBLE);

        adapter.setList(getPeersByLs(ls));
        listViewStatistic.setAdapter(adapter);

        setCurrentStatisticHeader(ls);

        // Logging calls getPeersByLs again, which repeats the full scan of participants.
        AppLogger.i(TAG, "list:" + getPeersByLs(ls));

        // Dragging resizes the zone; on release it expands to full screen height when moved up, otherwise returns to its default size
        currentStatisticZone.setOnTouchListener((view, event) -> {
            // Raw Y is in screen coordinates, so it does not shift while the view under the finger
            // is being resized.
            final int Y = (int) event.getRawY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startY = Y;
                    deltaY = Y;
                    break;
                case MotionEvent.ACTION_UP:
                    // Screen Y grows downward, so a smaller Y means the finger was released above
                    // where it went down. The zone then animates to the full display height.
                    if(Y < startY){
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        WindowManager window = (WindowManager)VCEngine.appInfo().getAppCtx().getSystemService(Context.WINDOW_SERVICE);
                        Display display = window.getDefaultDisplay();
                        // getRealMetrics gives the whole display height, including the system bar
                        // areas.
                        display.getRealMetrics(displaymetrics);
                        int height = displaymetrics.heightPixels;
                        ViewUtils.heightAnimationUpDown(currentStatisticZone, height);
                    } else {
                        ViewUtils.heightAnimationUpDown(currentStatisticZone, defaultStatisticSize);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    ViewGroup.LayoutParams params1 = view.getLayoutParams();
                    // Moving the finger up grows the zone by the same amount. Example: deltaY 800
                    // and Y 780 add 20 px; the next move measures from 780.
                    params1.height = params1.height + (deltaY - Y);
                    deltaY = Y;
                    view.setLayoutParams(params1);
                    break;
                default:
                    break;
            }
            // Consuming every event, ACTION_DOWN included, keeps ACTION_MOVE and ACTION_UP coming
            // to this listener.
            return true;
        });

        // Set again on each open, replacing the previous listener; it returns to the statistics
        // overview, not to the send zone.
        buttonBack.setOnClickListener( e -> {
            openReactionStatisticZone();
            AppLogger.i(TAG, "Back from openCurrentStatistic to ReactionStatisticZone");
        });
    }

    /**
     * Fills the drill-down header with the icon, name and the tally from the last update() over
     * the current participant count. LS_NONE has no case, so the header keeps its previous
     * content. Example: with 4 hand tallied and 9 participants, LS_HAND shows "4/9".
     */
    public void setCurrentStatisticHeader(LeruaStatus ls){
        List<String> allPeersId = ParticipantsStorage.INSTANCE.getParticipantsId();
        int count = allPeersId.size();
        switch (ls){
            case LS_NO:{
                currentLsImage.setImageDrawable(VectorDrawableCompat.create(VCEngine.appInfo().getAppCtx().getResources(), R.drawable.ic_ls_no, null));
                currentLsStatistic.setText(no + "/" + count);
                currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_no));
                break;
            }
            case LS_YES:{
                currentLsImage.setImageDrawable(VectorDrawableCompat.create(VCEngine.appInfo().getAppCtx().getResources(), R.drawable.ic_ls_yes, null));
                currentLsStatistic.setText(yes + "/" + count);
                currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_yes));
                break;
            }
            case LS_HAND:{
                currentLsImage.setImageDrawable(VectorDrawableCompat.create(VCEngine.appInfo().getAppCtx().getResources(), R.drawable.ic_ls_hand, null));
                currentLsStatistic.setText(hand + "/" + count);
                currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_hand));
                break;
            }
            case LS_LAUGH:{
                currentLsImage.setImageDrawable(VectorDrawableCompat.create(VCEngine.appInfo().getAppCtx().getResources(), R.drawable.ic_ls_smile, null));
                currentLsStatistic.setText(smile + "/" + count);
                currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_laugh));
                break;
            }
            case LS_STEP_OUT:{
                currentLsImage.setImageDrawable(VectorDrawableCompat.create(VCEngine.appInfo().getAppCtx().getResources(), R.drawable.ic_ls_exit, null));
                currentLsStatistic.setText(door + "/" + count);
                currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_step_out));
                break;
            }
            case LS_APPLAUD:{
                currentLsImage.setImageDrawable(VectorDrawableCompat.create(VCEngine.appInfo().getAppCtx().getResources(), R.drawable.ic_ls_applause, null));
                currentLsStatistic.setText(applause + "/" + count);
                currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_applaud));
                break;
            }
        }

    }

    /**
     * Applies the same slash and null filters as update(), in storage order, into a new list.
     * Unlike update(), it uses the engine-reported status for every peer, the local user included,
     * so the list can differ from the tally until the engine reports the local pick.
     */
    public ArrayList<InstanceInfo> getPeersByLs(LeruaStatus ls){
        List<String> allPeersId = ParticipantsStorage.INSTANCE.getParticipantsId();
        ArrayList<InstanceInfo> list = new ArrayList<>();

        for(String peerId : allPeersId){
            if (!peerId.contains("/"))
                continue;

            InstanceInfo info = getContactsManager().GetInstanceInfo(peerId);
            if (info == null)
                continue;

            LeruaStatus status = info.GetLStatus();

            if(status.equals(ls))
                list.add(info);
        }

        return list;
    }

    /**
     * The clear and share controls are shown only when the profile reports the user as leader.
     * Callers run this each time statistics open, so a change of role appears on the next open.
     */
    public void checkRights(){
        if (MyProfile.GetInfo().IsLeader()){
            clearButton.setVisibility(VISIBLE);
            shareResults.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
            shareResults.setVisibility(GONE);
        }
    }

    /**
     * Returns from any zone to the send controls. It leaves the statistics button text as it is,
     * unlike openReactionStatisticZone.
     */
    public void openSendReactionZone(){
        currentStatisticZone.setVisibility(GONE);
        mainZone.setVisibility(VISIBLE);
        statisticZone.setVisibility(GONE);
        sendReactionZone.setVisibility(VISIBLE);
    }

    /**
     * Closes a drill-down and shows the statistics overview. It re-checks rights and sets the
     * button text to match the statistics mode that the toggle in init() uses.
     */
    public void openReactionStatisticZone(){
        checkRights();
        currentStatisticZone.setVisibility(GONE);
        mainZone.setVisibility(VISIBLE);
        statisticZone.setVisibility(VISIBLE);
        statisticButtonText.setText(VCEngine.appInfo().getAppCtx().getString(R.string.open_reactions));
        sendReactionZone.setVisibility(GONE);
    }

    /**
     * The manager is looked up through VCEngine on every call rather than cached in this view.
     */
    protected JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    protected IContactsManager getContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }
}
