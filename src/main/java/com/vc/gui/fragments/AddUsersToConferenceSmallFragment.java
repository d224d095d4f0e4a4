/*
 * Shows, as a vertical list pinned to the right edge of its parent, the contacts who are not
 * already in a call with the user, and invites a tapped contact. onCreateView builds a
 * RecyclerView whose adapter reads the shared mCandidates id list, and update refills that list
 * from the contacts manager and ParticipantsStorage on every resume. Row taps go through
 * processPeerClickAction, which drops taps closer than 500 ms together and passes the contact id
 * to the JNI manager's InvitePeer. updateLayoutParams sizes the view to half the screen width, but
 * never below a minimum, and runs again on configuration changes.
 */
package com.vc.gui.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.ContactInfo;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.listview.ContactConferenceViewHolder;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.interfaces.ContactHolder;
import com.vc.listeners.ContactElementClickListener;
import com.vc.listeners.ContactElementType;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.List;

public class AddUsersToConferenceSmallFragment extends Fragment implements ThemeChangeListener {
    protected final static String TAG = AddUsersToConferenceSmallFragment.class.getSimpleName();
    /**
     * Pixel value used as the list's top margin, read from the conference_manage_button_width
     * dimension.
     */
    final int mMagin = MeasurementsHelper.dimenToPx(R.dimen.conference_manage_button_width);
    final int mMaginBottom = MeasurementsHelper.dimenToPx(R.dimen.conference_add_list_bottom_margin);
    /**
     * Lower bound for the list width, applied when half the screen is narrower than this.
     */
    private final int mMinWidth = MeasurementsHelper.dimenToPx(R.dimen.conference_min_add_user_list_width);
    /**
     * Time of the previous row tap in milliseconds. It starts at 0, so the first tap always passes
     * the 500 ms check.
     */
    private long lastPeerClickTime;
    /**
     * Contact ids backing the adapter: onBindViewHolder and getItemCount read it, and update
     * clears and refills it. Any change must be followed by notifyDataSetChanged, or the list
     * shows stale rows.
     */
    private final List<String> mCandidates = new ArrayList<>();
    private RecyclerView mList;

    //********************************************************************************************************************************
    protected void setupUI(View rootView) {
        updateLayoutParams(rootView);
    }

    /**
     * The argument bundle stays empty; the fragment needs no input to build its list.
     */
    public static AddUsersToConferenceSmallFragment newInstance() {
        Bundle args = new Bundle();

        AddUsersToConferenceSmallFragment fragment = new AddUsersToConferenceSmallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateLayoutParams(View rootView) {
        // For a real screen 1080 px wide this gives 540. The width becomes 540 if that exceeds
        // mMinWidth, otherwise mMinWidth.
        int screenWidthCenter = DeviceScreenInfo.getRialSize().x / 2;
        // RelativeLayout params, so ALIGN_PARENT_RIGHT only takes effect when the container is a
        // RelativeLayout. Height stays MATCH_PARENT minus the margins; the width is replaced
        // below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = mMagin;
        layoutParams.bottomMargin = mMaginBottom;
        layoutParams.width = screenWidthCenter > mMinWidth ? screenWidthCenter : mMinWidth;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.setLayoutParams(layoutParams);
    }
    //********************************************************************************************************************************

    //********************************************************************************************************************************
    private void processPeerClickAction(View v) {
        Object tagObj = v.getTag();

        // Rows without a tag are ignored and do not update lastPeerClickTime.
        if (tagObj == null)
            return;

        long newClickTime = System.currentTimeMillis();

        // Debounce: taps at 1000 ms and 1300 ms are 300 ms apart, so the second is ignored.
        // Because lastPeerClickTime is updated even for ignored taps, a tap at 1700 ms is ignored
        // too, being only 400 ms after the last tap.
        boolean bProced = (newClickTime - lastPeerClickTime) > 500;

        if (bProced) {
            if (tagObj instanceof ContactHolder) {
                ContactHolder viewHolder = (ContactHolder) tagObj;
                int viewType = viewHolder.getViewType();

                // Only view type 0 sends an invite; every other type is ignored.
                switch (viewType) {
                    case 0: {
                        String id = viewHolder.getContactId();
                        // A row without an id raises a NullPointerException rather than being
                        // skipped.
                        if (id == null) {
                            throw new NullPointerException();
                        }
                        VCEngine.getManagers().getAppLogic().getJniManager().InvitePeer(id, false);
                        break;
                    }
                    default:
                        break;
                }

            }
        }
        // Recorded for every tagged tap, accepted or not.
        lastPeerClickTime = newClickTime;
    }
    //********************************************************************************************************************************

    public void update() {
        TraceHelper.printTraceMethodNameIfNeed();
        // Skipped until the fragment is resumed, which also means mList has been created; onResume
        // calls this again so the list refreshes each time it is shown.
        if (!isResumed()) {
            return;
        }
        // Address book contacts who are not in the conference yet.
        mCandidates.clear();
        for (ContactInfo contact : VCEngine.getManagers().getData().getContactsManager().GetAllContacts()) {
            // Contacts already in a call with the user are left out, so only new candidates are
            // offered.
            if (!ParticipantsStorage.INSTANCE.isPeerInCallWithMe(contact.GetId())) {
                mCandidates.add(contact.GetId());
            }
        }
        // Rebinds every row, since the list is rebuilt from scratch rather than changed item by
        // item.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is created in code and is itself the fragment's root view.
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Clicks on individual row elements are ignored; only the whole-row click set in
        // onCreateViewHolder acts.
        ContactElementClickListener rowListener = new ContactElementClickListener() {
            @Override
            public void onClick(View v, ContactElementType type) {
            }
        };
        mList.setAdapter(new RecyclerView.Adapter<ContactConferenceViewHolder>() {
            @NonNull
            @Override
            public ContactConferenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ContactConferenceViewHolder holder = ContactConferenceViewHolder.newInstance(
                        inflater.inflate(R.layout.contact_conference, parent, false), rowListener);
                // Each row sends its taps to processPeerClickAction, which expects the row view's
                // tag to be a ContactHolder.
                holder.itemView.setOnClickListener(v -> processPeerClickAction(v));
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull ContactConferenceViewHolder holder, int position) {
                // Each row is bound by contact id only; the holder looks up the rest.
                holder.initView(mCandidates.get(position));
            }

            @Override
            public int getItemCount() {
                return mCandidates.size();
            }
        });
        // Layout params must be set before the view is returned, so the first layout already has
        // the right width and margins.
        setupUI(mList);
        return mList;
    }

    @Override
    public void onResume() {
        TraceHelper.traceActivityLifeCycle();
        super.onResume();
        // Refreshes the candidate list every time the fragment comes back to the foreground.
        update();
    }

    @Override
    public void onPause() {
        // This and most other lifecycle overrides below only log through TraceHelper and then
        // defer to the superclass.
        TraceHelper.traceActivityLifeCycle();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TraceHelper.printTraceMethodName(true);
        super.onConfigurationChanged(newConfig);
        // Screen width can change on rotation, so the width is worked out again from the new
        // half-screen size.
        updateLayoutParams(getView());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        TraceHelper.printTraceMethodName(true);
        super.onHiddenChanged(hidden);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TraceHelper.printTraceMethodName(true);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        TraceHelper.traceActivityLifeCycle();
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        TraceHelper.printTraceMethodName(true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        TraceHelper.traceActivityLifeCycle();
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        TraceHelper.printTraceMethodName(true);
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        TraceHelper.traceActivityLifeCycle();
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu callbacks are traced and passed on unchanged; this fragment adds no menu items.
        TraceHelper.printTraceMethodName(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        TraceHelper.printTraceMethodName(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyOptionsMenu() {
        TraceHelper.printTraceMethodName(true);
        super.onDestroyOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodName(true);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        TraceHelper.printTraceMethodName(true);
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        TraceHelper.printTraceMethodName(true);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodName(true);
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; nothing in this fragment acts on them.
        TraceHelper.printTraceMethodName(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onActivityCreated(savedInstanceState);
    }

}
