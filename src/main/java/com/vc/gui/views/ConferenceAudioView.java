/*
 * A panel that lists audio device pairs and marks the pair PrilavelAudioManager reports as
 * current. It ends with a footer row that toggles speaker mute. The adapter's list is filled from
 * CallAbsPresenter's audio manager at construction and can be replaced through resetList. Tapping
 * a row posts EventAudioDeviceButtonClicked and then routes audio to that pair with the USER
 * cause. Tapping the footer switches mute and posts EventMuteDeviceButtonClicked.
 * setCheckDisableSpeakers restyles the footer to match the mute state.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.events.EventAudioDeviceButtonClicked;
import com.vc.events.EventMuteDeviceButtonClicked;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConferenceAudioView extends FrameLayout {

    private static final String TAG = ConferenceAudioView.class.getSimpleName();

    ListView listView;
    private View disableSpeakers, disableSpeakersCheck;

    /**
     * Counts device pairs only; the footer row is not included.
     */
    public int getPairsCount(){
        return audioAdapter.ids.size();
    }

    public ConferenceAudioView(@NonNull Context context) {
        super(context);
        init();
    }

    public ConferenceAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Field initializers run before init() in the constructors, so the adapter is already filled
     * when it is set on the list.
     */
    AudioAdapter audioAdapter = new AudioAdapter();

    private void init() {
        // Inflated with this view as an attached root, so the returned view is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.conference_audio_view, this);
        listView = (ListView) view.findViewById(R.id.audio_list);
        listView.setAdapter(audioAdapter);
        listView.setOnItemClickListener(audioAdapter);

        // The footer reuses the device row layout. It is inflated against the list for layout
        // params but not attached to it.
        disableSpeakers = LayoutInflater.from(getContext()).inflate(R.layout.audio_item_view, listView, false);
        ImageView icon = ((ImageView) disableSpeakers.findViewById(R.id.icon));
        TextView textView = ((TextView) disableSpeakers.findViewById(R.id.text));
        disableSpeakersCheck = disableSpeakers.findViewById(R.id.checked);
        ImageView topDivider = disableSpeakers.findViewById(R.id.topDivider);


        textView.setText(R.string.turn_off_speakers);
        textView.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(),
                R.color.Accent_2));
        icon.setImageResource(R.drawable.ic_sound_off);
        icon.setColorFilter(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(),
                R.color.Accent_2), android.graphics.PorterDuff.Mode.SRC_IN);
        // The footer never shows a check mark; its state is shown by color and label instead.
        disableSpeakersCheck.setVisibility(GONE);
        disableSpeakers.setBackgroundColor(getResources().getColor(R.color.Snackbar, null));
        topDivider.setVisibility(VISIBLE);
        // Mute is switched first, and the event is posted afterwards.
        disableSpeakers.setOnClickListener(v -> {
            PrilavelAudioManager.Instance().MutePlayerSwitch();
            EventBus.getDefault().post(new EventMuteDeviceButtonClicked());
        });
        // Added as not selectable, so the list's item-click listener never fires for it and only
        // its own click listener handles taps.
        listView.addFooterView(disableSpeakers, null, false);
    }

    public void notifyDataSetChanged() {
        audioAdapter.notifyDataSetChanged();
    }

    public void resetList(List<AudioDevicePair> ids) {
        audioAdapter.resetList(ids);
    }

    /**
     * Does nothing for a null item or when set is false. Otherwise it scrolls to the matching row,
     * and with duplicates the last match wins. Check marks are not changed here; getView draws
     * them from the current audio pair.
     */
    public void setCheck(AudioDevicePair item, boolean set) {
        if (item == null || !set)
            return;

        for (int i = 0; i < audioAdapter.getCount(); i++) {
            if (item.equals(audioAdapter.getItem(i))) {
                listView.setSelection(i);
            }
        }
    }

    /**
     * With set true, the footer shows white text, an icon at alpha 135 of 255 and the turn-on
     * label. With set false, it goes back to Accent_2 at full alpha and the turn-off label.
     */
    public void setCheckDisableSpeakers(boolean set) {
        TextView textView = (TextView) disableSpeakers.findViewById(R.id.text);
        ImageView icon = (ImageView) disableSpeakers.findViewById(R.id.icon);
        if (set) {
            icon.setColorFilter(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(),
                    R.color.TextWhiteColor), android.graphics.PorterDuff.Mode.SRC_IN);
            textView.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(),
                    R.color.TextWhiteColor));
            icon.setImageAlpha(135);
        } else {
            icon.setColorFilter(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(),
                    R.color.Accent_2), android.graphics.PorterDuff.Mode.SRC_IN);
            textView.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(),
                    R.color.Accent_2));
            icon.setImageAlpha(255);
        }
        textView.setText(set ? R.string.turn_on_speakers : R.string.turn_off_speakers);
    }

    private class AudioAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        /**
         * Filled by copying, so later changes to a list passed to resetList do not reach the
         * adapter.
         */
        List<AudioDevicePair> ids = new ArrayList<>();

        public AudioAdapter() {
            super();
            initAdapter();

        }

        private void initAdapter() {
            ids.clear();
            ids.addAll(CallAbsPresenter.getAudioManager().GetAudioDevicePairs());
        }

        public void resetList(List<AudioDevicePair> ids) {
            this.ids.clear();
            this.ids.addAll(ids);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public Object getItem(int i) {
            return ids.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the variant's ordinal, so two pairs with the same variant share an id.
            return ids.get(i).GetVariant().ordinal();
        }

        class ViewHolder {
            public TextView tv_title;
            public ImageView icon;
            public ImageView check;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows keep their child views in a ViewHolder stored in the tag, so lookups
            // happen only on inflation.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.audio_item_view, viewGroup, false);
                holder = new ViewHolder();
                holder.tv_title = view.findViewById(R.id.text);
                holder.icon = view.findViewById(R.id.icon);
                holder.check = view.findViewById(R.id.checked);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            final AudioDevicePair currentWhileBwList = (AudioDevicePair) getItem(i);
            holder.tv_title.setText(currentWhileBwList.toString());
            holder.icon.setImageResource(currentWhileBwList.GetOutputDevice().getTypeOut().getIcon());

            holder.icon.setImageAlpha(135);
            // The current route is checked for each row as it is drawn, so after a route change
            // only notifyDataSetChanged refreshes the check marks and backgrounds.
            boolean isCurrentRouteDevice = PrilavelAudioManager.Instance().GetCurrentAudioPair().equals(currentWhileBwList);

            if (isCurrentRouteDevice) {
                holder.check.setVisibility(View.VISIBLE);
                view.setBackgroundColor(getResources().getColor(R.color.gray_333333, null));
            } else {
                holder.check.setVisibility(View.GONE);
                view.setBackgroundColor(getResources().getColor(R.color.Snackbar, null));
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes ids directly. This holds because no header is added and the
            // footer cannot be clicked as an item. The event is posted before the pair is applied.
            EventBus.getDefault().post(new EventAudioDeviceButtonClicked(ids.get(i)));
            AudioDevicePair dev = ids.get(i);
            PrilavelAudioManager.Instance().SetAudioPair(dev, DeviceConfig.DeviceChangingCause.USER);
        }
    }
}
