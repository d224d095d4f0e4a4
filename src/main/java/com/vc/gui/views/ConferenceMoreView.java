/*
 * Builds and shows the in-call "more" menu as a list whose entries come from resource id arrays,
 * filtered by the current conference state, and turns each tap into an event bus post or a call on
 * the hosting activity. Construction inflates the layout, wires the inner adapter as both data
 * source and click listener, and registers the view on EventBus. Sticky leader and status events
 * call update(), which rebuilds the adapter's entries and refreshes the list. The leader flag, the
 * screen-sharing flag and the pinned-controls flag are kept here and read when entries are
 * filtered, labelled or clicked. The sharing and tone entries cast the context to the Call
 * activity.
 */
package com.vc.gui.views;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.AsyncEvent;
import com.vc.events.EventAddBackgroundButtonPressed;
import com.vc.events.EventMyStatusUpdated;
import com.vc.events.EventOpenReactions;
import com.vc.events.EventOpenSlideSelect;
import com.vc.events.EventSetCallMode;
import com.vc.events.EventVadModeChanged;
import com.vc.events.EventVideoManagerState;
import com.vc.events.conference.EventLeaderStateChange;
import com.vc.events.video.EventPinControlsChanged;
import com.vc.gui.activities.call.Call;
import com.vc.gui.dialogs.ToneDialingDialogFragment;
import com.vc.interfaces.IConferenceManager;
import com.vc.jnilib.CMRFlags;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.ClientRights;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConferenceMoreView extends LinearLayout {

	public ConferenceMoreView(@NonNull Context context) {
		super(context);
		init();
	}

	public ConferenceMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private static final String TAG = ConferenceMoreView.class.getSimpleName();

	ListView listView;
	private MoreAdapter moreAdapter;
	private boolean amILeader = false;

	/**
	 * initAdapter re-runs the visibility filter and rebuilds titles from live state, then
	 * notifyDataSetChanged redraws the rows; the subscribers call this on the main thread.
	 */
	public void update() {
		((MoreAdapter)listView.getAdapter()).initAdapter();
		((MoreAdapter)listView.getAdapter()).notifyDataSetChanged();
	}

	private void init() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.conference_more_view, this);
		listView = root.findViewById(R.id.more_list);
		moreAdapter = new MoreAdapter();
		listView.setAdapter(moreAdapter);
		listView.setOnItemClickListener(moreAdapter);
		// Registering here lets sticky events reach the view as soon as it is built; the
		// isRegistered guard is needed because onAttachedToWindow registers too, and EventBus
		// rejects a second registration of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering on detach means the bus no longer delivers to this view; a later attach
		// registers again and sticky events are replayed.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Only a leader change for our own participant id is applied; amILeader then feeds the
	 * menu_switch_vad visibility check, where it is ORed with the profile's own leader flag.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(EventLeaderStateChange event) {
		AppLogger.d(TAG, "EventLeaderStateChange");
		if (event.getInfo().GetId().equals(MyProfile.GetInfo().GetId())) {
			amILeader = event.isLeader();
			update();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(EventMyStatusUpdated event) {
		update();
	}

	/**
	 * Only stores the screen-sharing flag, which the sharing click reads to skip a second media
	 * projection request; the list is not rebuilt.
	 */
	public void setVideoState(EventVideoManagerState event) {
		moreAdapter.setScreenSharingMode(event.ScreenSharingMode);
	}

	private class MoreAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		/**
		 * Key is the list position, value is the menu id paired with its title; keys are assigned
		 * as map.size() at insertion, so positions stay dense and follow the order of more_ids.
		 */
		Map<Integer, Pair<Integer, String>> map = new HashMap<>();
		boolean screenSharing = false;
		boolean isBackgroundBlur;

		boolean isControlsPinned = false;

		public void setScreenSharingMode(boolean screenSharingMode) {
			screenSharing = screenSharingMode;
		}

		public MoreAdapter() {
			initAdapter();
		}

		private void initAdapter() {
			isBackgroundBlur = (new PreferencesManager(VCEngine.appInfo().getAppCtx()).isBackgroundBlur());
			String[] titles = getResources().getStringArray(R.array.more_item_menu);
			map.clear();
			// The audio-mode entry names the mode the user would switch to: during an audio call
			// it shows the video_call_mode string.
			String audioCallString = getResources().getString(getConferenceManager().getIsAudioCall()
					? R.string.video_call_mode
					: R.string.audio_call_mode);
			// Each id also indexes titles, so more_item_menu needs an entry at every id index used
			// in more_ids; for example, id 3 takes titles[3] unless one of the overrides below
			// replaces it.
			Arrays.stream(getResources().getIntArray(R.array.more_ids))
				.filter(this::isItemMenuVisible)
				.forEach(id -> {
					String name = titles[id];
					if (id == getContext().getResources().getInteger(R.integer.menu_audio_mode)) {
						name = audioCallString;
					}
					if (id == getContext().getResources().getInteger(R.integer.menu_bg_blur)) {
						name = getResources().getString(R.string.call_background_label_context);
					}
					if (id == getContext().getResources().getInteger(R.integer.pin_controls)) {
						name = getResources().getString(isControlsPinned? R.string.unpin_controls : R.string.pin_controls);
					}
					// If more_ids is 0,1,2 and id 1 is hidden, the map becomes {0→(0,…), 1→(2,…)},
					// so position 1 shows menu id 2.
					map.put(map.size(), new Pair<>(id, name));
				});
		}

		private boolean isItemMenuVisible(int id) {
			// The flags are read once here and shared by the slideshow and sharing checks below.
			BitSet flags = getConferenceManager().getCMRFlags();

			if (id == getContext().getResources().getInteger(R.integer.menu_audio_mode)) {
				return !getConferenceManager().isP2PCall();
			}
			if (id == getContext().getResources().getInteger(R.integer.menu_tone)) {
				return getConferenceManager().isP2PCall();
			}

			if (id == getContext().getResources().getInteger(R.integer.menu_reactions)) {
				return getConferenceManager().isGroupCall();
			}

			if (id == getContext().getResources().getInteger(R.integer.menu_slideshow)) {
				// Slideshow needs the client right, the SS_SEND flag bit and not being in the
				// waiting room; any exception while checking leaves the entry visible.
				try {
					return ClientRights.currentRights().useSlideshow
							&& flags.get( CMRFlags.SS_SEND.toInt())
							&& !getConferenceManager().AmIInWaitingRoom();
				} catch (Exception e) {
					return true;
				}
			}
			if (id == getContext().getResources().getInteger(R.integer.menu_sharing)) {
				try {
					return ClientRights.currentRights().useDesktopSharing
							&& flags.get( CMRFlags.DS_ALLOWED.toInt())
							&& !getConferenceManager().AmIInWaitingRoom();
				} catch (Exception e) {
					return true;
				}
			}

			// Switching VAD is offered only in a role-based group conference, when we are leader
			// by event or by profile, and when the autoselector is supported.
			if (id == getContext().getResources().getInteger(R.integer.menu_switch_vad)) {
				return LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE
						&& (amILeader || MyProfile.GetInfo().IsLeader())
						&& getConferenceManager().isAutoselectorSupported();
			}

			if (id == getContext().getResources().getInteger(R.integer.pin_controls)) {
				return !getConferenceManager().getIsAudioCall();
			}

			// Any id not matched above is always shown.
			return true;
		}

		@Override
		public int getCount() {
			return map.size();
		}

		@Override
		public Object getItem(int position) {
			return map.get(position).second;
		}

		@Override
		public long getItemId(int position) {
			// Returns the menu id, not the position; ListView passes this value as the id argument
			// of onItemClick, which is why the click branches compare it with the resource
			// integers.
			return map.get(position).first;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			long itemId = getItemId(position);
			ViewHolder holder;
			// Rows are recycled: a new row gets a ViewHolder stored as its tag, and a reused row
			// reads the holder back from that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.more_item_view, parent, false);
				holder = new ViewHolder();
				holder.tv_title = convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// The audio-mode and VAD labels are recomputed from the live manager state at bind
			// time, so they stay correct even when the map's stored title is older.
			if (itemId == getContext().getResources().getInteger(R.integer.menu_audio_mode)) {
				boolean isAudioCall = getConferenceManager().getIsAudioCall();
				int resId = !isAudioCall ? R.string.audio_call_mode : R.string.video_call_mode;
				holder.tv_title.setText(getResources().getString(resId));
			} else if (itemId == getContext().getResources().getInteger(R.integer.menu_switch_vad)) {
				boolean isVadEnabled = getConferenceManager().isAutoselector();
				int resId = !isVadEnabled ? R.string.switch_to_vad_mode : R.string.switch_to_role_base_mode;
				holder.tv_title.setText(getResources().getString(resId));
			} else if (itemId == getContext().getResources().getInteger(R.integer.menu_bg_blur)) {
				int resId = R.string.call_background_label_context;
				holder.tv_title.setText(getResources().getString(resId));
			} else {
				holder.tv_title.setText((String)getItem(position));
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AppLogger.d(TAG, "onItemClick; position = " + position);
			// Each branch below tests id on its own, so a tap runs every branch whose resource
			// integer equals the clicked menu id.
			if (id == getContext().getResources().getInteger(R.integer.menu_sharing)) {
				Call activity = (Call) getContext();
				// The menu is hidden first; without overlay permission the activity's permission
				// dialog is shown instead, and when sharing is already active nothing else
				// happens.
				ConferenceMoreView.this.setVisibility(View.GONE);
				if (Settings.canDrawOverlays(activity)) {
					if (!screenSharing) {
						activity.getScreenCaptureView().requestMediaProjection();
					}
				} else {
					activity.showOverlayPermissionDialog();
				}
			}

			if (id == getContext().getResources().getInteger(R.integer.menu_reactions)) {
				EventBus.getDefault().post(new EventOpenReactions());
			}

			if (id == getContext().getResources().getInteger(R.integer.menu_slideshow)) {
				EventBus.getDefault().post(new EventOpenSlideSelect());
			}

			if (id == getContext().getResources().getInteger(R.integer.menu_audio_mode)) {
				// The clicked row is relabelled at once, then the opposite policy is requested: in
				// an audio call the label becomes audio_call_mode and CallTypePolicy.VIDEO is
				// posted.
				boolean currentlyAudioCall = getConferenceManager().getIsAudioCall();
				if (currentlyAudioCall) {
					((ViewHolder)view.getTag()).tv_title.setText(getResources().getString(R.string.audio_call_mode));
				} else {
					((ViewHolder)view.getTag()).tv_title.setText(getResources().getString(R.string.video_call_mode));
				}
				EventBus.getDefault().post(new EventSetCallMode(false,
					false,
					false,
					currentlyAudioCall ? CallTypePolicy.VIDEO : CallTypePolicy.AUDIO,
					DeviceConfig.DeviceChangingCause.USER));
			}

			if (id == getContext().getResources().getInteger(R.integer.menu_switch_vad)) {
				// The event carries the autoselector state read before the click, and the row
				// label is flipped to offer the other mode.
				boolean isVadSelected = getConferenceManager().isAutoselector();
				if (isVadSelected) {
					((ViewHolder)view.getTag()).tv_title.setText(getResources().getString(R.string.switch_to_vad_mode));
				} else {
					((ViewHolder)view.getTag()).tv_title.setText(getResources().getString(R.string.switch_to_role_base_mode));
				}
				EventBus.getDefault().post(new EventVadModeChanged(isVadSelected));
			}

			if (id == getContext().getResources().getInteger(R.integer.menu_tone)) {
				// The tone dialog opens only when a peer id is found; an empty id leaves the click
				// without effect.
				String realId = getRealPeerId();
				if (!realId.isEmpty()) {
					((Call)getContext()).getSupportFragmentManager()
						.beginTransaction()
						.add(new ToneDialingDialogFragment(realId), "TONE_DIALOG_FRAGMENT")
						.commit();
				}
			}
			if (id == getContext().getResources().getInteger(R.integer.menu_bg_blur)) {
				AsyncEvent.Post(new EventAddBackgroundButtonPressed());
			}
			if (id == getContext().getResources().getInteger(R.integer.pin_controls)) {
				// Only the flag flips and is posted here; this row's title comes from the stored
				// map entry, so it changes to unpin or pin only on the next update().
				isControlsPinned = !isControlsPinned;
				AsyncEvent.Post(new EventPinControlsChanged(isControlsPinned));
			}
		}

		// In a P2P call, returns the first participant id that is not our own; empty otherwise.
		private String getRealPeerId() {
			String peerId = "";
			if (getConferenceManager().isP2PCall()) {
				for (String id : ParticipantsStorage.INSTANCE.getParticipantsId()) {
					if (!id.equals(MyProfile.GetInfo().GetRealId())) {
						peerId = id;
						break;
					}
				}
			}
			return peerId;
		}

		private IConferenceManager getConferenceManager() {
			// The manager is looked up through VCEngine on every call rather than cached, so
			// checks always use the current instance.
			return VCEngine.getManagers().getAppLogic().getConferenceManager();
		}

		class ViewHolder {
			public TextView tv_title;
		}

	}

}
