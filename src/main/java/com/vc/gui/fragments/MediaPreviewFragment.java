/*
 * Shows media entries full-screen in a dialog with a swipeable pager, lets the user mark entries
 * for sending with a numbered badge, and sends them with a typed comment to a chat. One factory
 * wraps a single entry for a given chat and hides the selection controls. The other copies the
 * current folder and selection from an attach view and keeps that view updated through
 * updateSelectedEntriesView and a count event on the event bus. The factories set all state
 * through fields before the dialog is shown; in attach mode without an attach view, onCreate
 * dismisses. The fragment also serves as the video controls for the pager adapter, driving the
 * seek bar, timer and play button.
 */
package com.vc.gui.fragments;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.prilavel.media.R;
import com.prilavel.media.databinding.MediaPreviewFragmentLayoutBinding;
import com.prilavel.media.databinding.MediaPreviewToolbarLayoutBinding;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.Files.TCCameraEntry;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.Files.TCFolderEntry;
import com.vc.data.chat.Files.TCMediaEntry;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.events.EventChangingCountSelected;
import com.vc.gui.logic.SystemUiController;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.MediaPageAdapter;
import com.vc.gui.views.MediaSendPanel;
import com.vc.gui.views.attach_menu.MediaAttachView;
import com.vc.gui.views.video_player.VideoControlListener;
import com.vc.gui.views.video_player.VideoControls;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.MessageSender;
import com.vc.model.Media;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.txt.EditTextFormatWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MediaPreviewFragment extends DialogFragment implements ThemeChangeListener, VideoControls {
    private final String TAG = "MediaPreviewFragment";
    private MediaPreviewFragmentLayoutBinding binding;
    private MediaPreviewToolbarLayoutBinding toolbarBinding;
    private TCFolderEntry tcFolderEntry;
    /**
     * Entry ids, not pager positions, in the order they were picked; a page's badge number is its
     * index here plus one. The list passed to setSelected is kept as is, not copied here.
     */
    private ArrayList<Integer> selected = new ArrayList<>();
    /**
     * Index into tcFolderEntry.entries of the page on screen; the selection click listener toggles
     * the entry at this index.
     */
    protected int position;
    public MediaAttachView mediaAttachView;
    private MediaPageAdapter mediaPageAdapter;
    private boolean isSinglePreview = false;
    private String chatId = "";
    private EditTextFormatWrapper editTextFormatWrapper;
    /**
     * True from show(manager, tag) until onDismiss; read through isShow.
     */
    private boolean show = false;

    /**
     * Wraps the one entry in a new folder so the pager code can treat it like a folder; single
     * mode hides the counters and sends every entry of that folder.
     */
    public static MediaPreviewFragment newInstance(TCMediaEntry mediaEntry, String chatId) {
        TCFolderEntry tcFolderEntry = new TCFolderEntry(0, "");
        tcFolderEntry.addMediaEntry(mediaEntry);
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        fragment.setChatId(chatId);
        fragment.setTcFolderEntry(tcFolderEntry);
        fragment.setSinglePreview();
        fragment.setPosition(0);
        return fragment;
    }

    public static MediaPreviewFragment newInstance(MediaAttachView mediaAttachView, int defPosition) {
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        fragment.setMediaAttachView(mediaAttachView);
        fragment.setTcFolderEntry(mediaAttachView.getCurrentFolder());
        fragment.setSelected(mediaAttachView.getSelectedIds());
        fragment.setPosition(defPosition);
        // Must run after setPosition, because it decrements position when it drops a leading
        // camera entry: defPosition 3 with a camera entry at index 0 becomes page 2.
        fragment.deleteEmptyEntry();

        return fragment;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        show = true;
        super.show(manager, tag);
    }

    private void setChatId(String chatId) {
        this.chatId = chatId;
    }

    private void setMediaAttachView(MediaAttachView mediaAttachView) {
        this.mediaAttachView = mediaAttachView;
    }

    private void setTcFolderEntry(TCFolderEntry tcFolderEntry) {
        // Works on a clone of the given folder rather than on the one passed in, since
        // deleteEmptyEntry removes entries from it.
        this.tcFolderEntry = tcFolderEntry.clone();
    }

    private void setSinglePreview() {
        isSinglePreview = true;
    }

    /**
     * Expects at least one entry; get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private void deleteEmptyEntry() {
        if (tcFolderEntry.entries.get(0) instanceof TCCameraEntry) {
            tcFolderEntry.entries.remove(0);
            position--;
        }
    }

    private void setSelected(ArrayList<Integer> selected) {
        this.selected = selected;
    }

    private void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Darkens the system bars for the preview; onDismiss restores them with setSystemUiColor.
        SystemUiController.getInstance().darkenSystemUi(requireActivity());
        // In attach mode there is nothing to page without the attach view; onViewCreated returns
        // early on the same test.
        if (!isSinglePreview && mediaAttachView == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MediaPreviewFragmentLayoutBinding.inflate(inflater, container, false);
        toolbarBinding = MediaPreviewToolbarLayoutBinding.inflate(inflater, container, false);
        binding.toolbar.addView(toolbarBinding.getRoot());
        binding.toolbar.setNavigationIcon(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_arrow_back1));
        binding.toolbar.setNavigationOnClickListener(v -> dismiss());

        // Tapping the toolbar or its count badge toggles selection of the page on screen.
        binding.toolbar.setOnClickListener(selectedClickListener);
        toolbarBinding.backgroundCountToolbar.setOnClickListener(selectedClickListener);

        binding.sendViewContainer.btnSend.setOnClickListener(v -> {
            // The attach-view factory leaves chatId empty, so the chat visible at send time is
            // used.
            if (chatId.isEmpty()) setChatId(VisibleChatsHolder.getInstance().getVisibleChatId());
            // Single mode sends the folder's entries, which hold just the one wrapped entry;
            // otherwise getSelectedEntries picks what to send.
            MessageSender.getInstance().sendFileMessages(chatId, "", isSinglePreview ? tcFolderEntry.entries : getSelectedEntries(), editTextFormatWrapper.getText(), true);

            // Clears the selection after sending; the attach view is refreshed and the event
            // carries a count of 0.
            selected.clear();
            if (mediaAttachView != null) {
                mediaAttachView.updateSelectedEntriesView();
                mediaAttachView.closeAll();
                EventBus.getDefault().post(new EventChangingCountSelected(selected.size()));
            }
            dismiss();
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isSinglePreview && mediaAttachView == null) return;

        binding.mediaPager.setClipToPadding(false);
        // The adapter gets its own copy of the entry list, separate from the folder's list.
        mediaPageAdapter = new MediaPageAdapter(getContext(), getLifecycle(), new ArrayList<>(tcFolderEntry.entries), this, this);
        mediaPageAdapter.setClickListener(selectedClickListener);

        binding.mediaPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updates the badge and counter for the new page and stores its index so later
                // taps toggle the entry now on screen.
                mediaPageAdapter.onPageSelected(position);

                Media media = mediaPageAdapter.getCurrentMedia();
                if (!isSinglePreview) {
                    updateSelectedView(media);
                    updateTextForCurrentPosition(position);
                    MediaPreviewFragment.this.position = position;
                }
                // On TV the play button gets a focused background and explicit focus links to the
                // seek bar for remote navigation.
                if (ConfigurationHelper.isAndroidTvMode()) {
                    binding.ivBtnPlay.setFocusableInTouchMode(true);
                    binding.ivBtnPlay.setOnFocusChangeListener(
                            (view, b) ->
                                    binding.ivBtnPlay.setBackground(b
                                            ? ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.bg_play_button_focused)
                                            : ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.bg_play_button)));

                    binding.ivBtnPlay.setNextFocusDownId(binding.seekBar.getId());
                    binding.ivBtnPlay.setNextFocusUpId(binding.ivBtnPlay.getId());
                    binding.seekBar.requestFocus(200);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        binding.mediaPager.setAdapter(mediaPageAdapter);
        // The toolbar state for the starting page is set directly below rather than relying on the
        // page listener.
        binding.mediaPager.setCurrentItem(position);

        // Casts without a check; an entry that is not a TCMediaEntry at this index throws
        // ClassCastException.
        TCMediaEntry mediaEntry = (TCMediaEntry) tcFolderEntry.entries.get(position);

        editTextFormatWrapper = new EditTextFormatWrapper(binding.sendViewContainer.etAttachComment);
        // Single mode hides both counters and shows the chat title where "n of m" would be.
        if (isSinglePreview){
            toolbarBinding.backgroundCountToolbar.setVisibility(View.GONE);
            binding.sendViewContainer.backgroundCount.setVisibility(View.GONE);
            setChatName();
        }
        else {
            updateSelectedView(mediaEntry);
            updateTextForCurrentPosition(position);

            // The comment text is loaded only when the action panel is a MediaSendPanel. Its text
            // is converted for the visible chat here and handed back to the panel in onDismiss, so
            // typed text survives closing the preview.
            if (mediaAttachView.getActionPanel() instanceof MediaSendPanel) {
                MediaSendPanel mediaSendPanel = (MediaSendPanel) mediaAttachView.getActionPanel();
                String string = JniChatManager.GetInstance().MsgTextFromInput(mediaSendPanel.getComment(),
                        VisibleChatsHolder.getInstance().getVisibleChatId());
                editTextFormatWrapper.setText(string);
            }
        }

        setTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            getDialog().getWindow().setLayout(width, height);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                    VCEngine.appInfo().getAppCtx().getColor(R.color.media_background_color)));
        }
    }

    private ArrayList<TCFileEntry> getSelectedEntries() {
        ArrayList<TCFileEntry> selectedEntries = new ArrayList<>();
        // With nothing marked, only the page on screen is sent, and only if it is a TCMediaEntry;
        // otherwise the list stays empty. Marked entries are looked up by id in entryWithIds, in
        // pick order.
        if (selected.isEmpty()){
            if (mediaPageAdapter.getCurrentMedia() instanceof TCMediaEntry)
                selectedEntries.add((TCMediaEntry)mediaPageAdapter.getCurrentMedia());
        }else
            for (int i = 0; i < selected.size(); i++)
                selectedEntries.add(tcFolderEntry.entryWithIds.get(selected.get(i).intValue()));

        return selectedEntries;
    }

    private void updateTextForCurrentPosition(int position) {
        // One-based position over the total: index 2 of 5 entries reads as 3 and 5.
        toolbarBinding.mediaCount.setText(getResources().getString(R.string.media_position_in_the_media_arr, String.valueOf(position + 1), String.valueOf(tcFolderEntry.entries.size())));
    }

    private void setChatName() {
        ChatData chatData = ChatManagerHelper.getChatData(chatId);
        // Without chat data the toolbar text is left as it is.
        if (chatData != null) {
            toolbarBinding.mediaCount.setText(chatData.title);
        }

    }

    private void updateSelectedView(Media media) {
        // Example: selected holds ids 7 and 3, so the page for id 3 shows badge 2, and the bottom
        // counter shows 2.
        if (selected.contains(media.getId())) {
            int number = selected.indexOf(media.getId()) + 1;
            toolbarBinding.backgroundCountToolbar.setBackgroundResource(R.drawable.slide_number_enabled);
            toolbarBinding.selectCount.setText(String.valueOf(number));
        } else {
            toolbarBinding.backgroundCountToolbar.setBackgroundResource(R.drawable.slide_number);
            toolbarBinding.selectCount.setText("");
        }

        binding.sendViewContainer.backgroundCount.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
        binding.sendViewContainer.tvCount.setText(String.valueOf(selected.size()));
    }

    private final View.OnClickListener selectedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Single mode has no attach view, so taps do not change any selection.
            if (mediaAttachView == null) return;
            TCMediaEntry mediaEntry = (TCMediaEntry) tcFolderEntry.entries.get(position);
            // The id is boxed so remove(Object) drops that id value instead of remove(int)
            // treating it as an index.
            if (selected.contains(mediaEntry.id)) selected.remove(((Integer) mediaEntry.id));
            else selected.add(mediaEntry.id);

            EventBus.getDefault().post(new EventChangingCountSelected(selected.size()));
            updateSelectedView(mediaEntry);
            mediaAttachView.updateSelectedEntriesView();
        }
    };

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        show = false;
        // Hands the typed comment back to the send panel, converted for the visible chat; the
        // wrapper is null if onViewCreated returned early.
        if (mediaAttachView != null && mediaAttachView.getActionPanel() instanceof MediaSendPanel && editTextFormatWrapper != null) {
            String string = JniChatManager.GetInstance().MsgTextFromInput(editTextFormatWrapper.getText(),
                    VisibleChatsHolder.getInstance().getVisibleChatId());
            ((MediaSendPanel) mediaAttachView.getActionPanel()).setComment(string);
        }

        // The adapter is null when onViewCreated returned early.
        if (mediaPageAdapter != null) mediaPageAdapter.deleteDialogFragment();
        SystemUiController.getInstance().setSystemUiColor(requireActivity());
        super.onDismiss(dialog);
    }

    public boolean isShow() {
        return show;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        // Runs at the end of onViewCreated and needs the binding to be inflated.
        binding.seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.SecondaryDark, null), PorterDuff.Mode.SRC_IN);
        binding.seekBar.getThumb().setColorFilter(getResources().getColor(R.color.TextWhiteColor, null), PorterDuff.Mode.SRC_IN);
        binding.sendViewContainer.backgroundView.setBackgroundColor(getBackgroundColor());
        binding.sendViewContainer.etAttachComment.setBackgroundColor(VCEngine.appInfo().getAppCtx().getColor(R.color.full_transparent));
        binding.sendViewContainer.etAttachComment.setTextColor(getPrimaryTextColor());
        binding.sendViewContainer.tvCount.setTextColor(getPrimaryColor());
        binding.sendViewContainer.apivBtnSend.getDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void updatePosition(int progress, int total, boolean animate) {
        // Max is set before progress, since SeekBar clamps progress to the current max.
        binding.seekBar.setMax(total);
        binding.seekBar.setProgress(progress, animate);
        // Shows elapsed and total time, each formatted by getMinSecStr.
        binding.tvVideoTimer.setText(getResources().getString(R.string.time_play_str, DateTimeHelper.getMinSecStr(progress), DateTimeHelper.getMinSecStr(total)));
    }

    @Override
    public void updatePlayStateUi(boolean isPlaying) {
        binding.ivBtnPlay.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    @Override
    public void listenVideoControl(@NonNull VideoControlListener videoControlListener) {
        // Only one listener stays attached; each call replaces the previous player's.
        binding.seekBar.setOnSeekBarChangeListener(null);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; progress set by updatePosition arrives with
                // fromUser false, so it does not seek back.
                if (fromUser) videoControlListener.onUserChangedVideoPosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                videoControlListener.onUserStartTracking();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoControlListener.onUserStopTracking();
            }
        });

        // On TV a click on the play button or seek bar goes to onPlayClick.
        if (ConfigurationHelper.isAndroidTvMode()) {
            binding.ivBtnPlay.setOnClickListener(v -> videoControlListener.onPlayClick());
            binding.seekBar.setOnClickListener(v -> videoControlListener.onPlayClick());
        }
    }

    @Override
    public void hide() {
        // This no-argument show/hide pair comes from VideoControls and only toggles the play
        // button and seek bar; it does not touch the show field.
        binding.ivBtnPlay.setVisibility(View.GONE);
        binding.seekBarContainer.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        binding.ivBtnPlay.setVisibility(View.VISIBLE);
        binding.seekBarContainer.setVisibility(View.VISIBLE);
    }

}
