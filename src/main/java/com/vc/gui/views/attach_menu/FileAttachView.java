/*
 * Attachment-menu page that lists recently found files, lets the user toggle several of them and
 * sends the selection to the visible chat from a lazily built action panel. Two buttons instead
 * post EventRequestSelectFile for the file or gallery picker and then dismiss the fragment.
 * visible() subscribes to EventBus and asks MediaContentObserver for recent files; the answer
 * arrives as EventOnFileEntriesLoaded and replaces tcFileEntries. Row taps, posted
 * EventFileSelected events and the send panel all share selectedEntries, and each selection change
 * is broadcast as EventChangingCountSelected. setParentFragment must come first.
 */
package com.vc.gui.views.attach_menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prilavel.media.R;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.Files.MediaContentObserver;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.events.EventChangingCountSelected;
import com.vc.events.EventFileSelected;
import com.vc.events.EventOnFileEntriesLoaded;
import com.vc.events.EventRequestSelectFile;
import com.vc.gui.fragments.ChatAttachmentFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.view.BitmapCreator;
import com.vc.gui.views.SimpleToolbar;
import com.vc.interfaces.ActionPanelHolder;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.jnilib.chat.MessageSender;
import com.vc.model.ThumbnailsStorage;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FileAttachView extends FrameLayout implements ThemeChangeListener, ToolbarViewHolder,
        ActionPanelHolder, ViewVisibilityListener {

    private View emptyView;
    private RecyclerView rvFiles;
    private TextView tvSelectFiles;
    private TextView tvSelectGallery;
    private TextView tvRecentlyUploaded;
    private TextView tvRecentlyEmpty;

    private ChatAttachmentFragment parentFragment;

    private FileSendPanel fileSendPanel;

    /**
     * Rows shown by the adapter, indexed by adapter position; replaced as a whole when a new list
     * loads.
     */
    private ArrayList<TCFileEntry> tcFileEntries = new ArrayList<>();
    /**
     * Entries chosen for sending, kept in the order they were chosen; membership is tested with
     * contains and removal with remove, so both rely on TCFileEntry equality.
     */
    private final ArrayList<TCFileEntry> selectedEntries = new ArrayList<>();

    /**
     * Copied from the parent fragment and passed to the picker requests; sending uses the visible
     * chat id instead.
     */
    private String chatId = "";

    private SimpleToolbar mToolbar;

    private FileAdapter fileAdapter;

    public FileAttachView(@NonNull Context context) {
        super(context);
        init();
    }

    public FileAttachView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FileAttachView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.file_attach_view_layout, this);
        tvSelectFiles = rootView.findViewById(R.id.tv_select_from_files);
        tvSelectGallery = rootView.findViewById(R.id.tv_select_from_gallary);
        tvRecentlyUploaded = rootView.findViewById(R.id.tv_recently_uploaded);
        tvRecentlyEmpty = rootView.findViewById(R.id.tv_recently_empty);
        rootView.findViewById(R.id.btn_select_from_files).setOnClickListener(view -> {
            // The flag is false here and true for the gallery button, which is the only difference
            // between the two requests.
            EventBus.getDefault().post(new EventRequestSelectFile(chatId, false));
            parentFragment.dismiss();
        });
        rootView.findViewById(R.id.btn_select_from_gallery).setOnClickListener(view -> {
            EventBus.getDefault().post(new EventRequestSelectFile(chatId, true));
            parentFragment.dismiss();
        });
        emptyView = rootView.findViewById(R.id.recently_empty_view);
        rvFiles = rootView.findViewById(R.id.rv_recently);
        rvFiles.setLayoutManager(new LinearLayoutManager(getContext()));
        fileAdapter = new FileAdapter();
        rvFiles.setAdapter(fileAdapter);
        setTheme();
    }

    /**
     * Stores the fragment used for dismissing and copies its chat id, so the picker buttons carry
     * the right id only after this call.
     */
    public void setParentFragment(ChatAttachmentFragment parentFragment) {
        this.parentFragment = parentFragment;
        this.chatId = parentFragment.getChatId();
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event. The
     * entry is appended as given and the new selection size is broadcast; no row is refreshed
     * here.
     */
    @Subscribe
    public void onEventMainThread(EventFileSelected event) {
        selectedEntries.add(event.tcFileEntry);
        EventBus.getDefault().post(new EventChangingCountSelected(selectedEntries.size()));
    }

    /**
     * Both helpers map the adapter position to the loaded entry; removal drops the first entry
     * equal to it.
     */
    private void addSelectedEntry(int position) {
        selectedEntries.add(tcFileEntries.get(position));
        notifyChanged(position);
    }

    private void removeSelectedEntry(int position) {
        selectedEntries.remove(tcFileEntries.get(position));
        notifyChanged(position);
    }

    /**
     * Rebinds only that row so its check mark and background follow the selection, then reports
     * the new count.
     */
    private void notifyChanged(int position) {
        fileAdapter.notifyItemChanged(position);
        EventBus.getDefault().post(new EventChangingCountSelected(selectedEntries.size()));
    }

    @Subscribe
    public void onEventMainThread(EventOnFileEntriesLoaded event) {
        // Copies the delivered list, so later changes to the event's list do not alter the rows.
        // An empty result hides the list and shows the empty view instead.
        tcFileEntries = new ArrayList<>(event.tcFileEntries);
        if (!tcFileEntries.isEmpty()){
            emptyView.setVisibility(GONE);
            rvFiles.setVisibility(VISIBLE);
            fileAdapter.notifyDataSetChanged();
        }
        else {
            rvFiles.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the live selection list itself, so any change a caller makes to it changes the
     * selection.
     */
    public ArrayList<TCFileEntry> getSelected() {
        return selectedEntries;
    }

    @Override
    public View getToolbar() {
        if (mToolbar == null) {
            mToolbar = new SimpleToolbar(getContext());
            mToolbar.setTitle(getResources().getString(R.string.file_str));
        }
        return mToolbar;
    }

    @Override
    public void removeToolbar() {
        // Dropping the cached toolbar makes the next getToolbar call build a fresh one.
        mToolbar = null;
    }

    @Override
    public View getActionPanel() {
        // Built once and then reused. On click, the selection is copied before it is cleared, so
        // the sender keeps the full list. The files go to the chat that VisibleChatsHolder reports
        // as visible, and then the fragment is dismissed.
        if (fileSendPanel == null) {
            fileSendPanel = new FileSendPanel(getContext());
            fileSendPanel.setClickListener(view -> {
                ArrayList<TCFileEntry> selectedMedia = new ArrayList<>(selectedEntries);
                String chatId = VisibleChatsHolder.getInstance().getVisibleChatId();
                MessageSender.getInstance().sendFileMessages(
                        chatId, "", selectedMedia, "", false);
                selectedEntries.clear();
                parentFragment.dismiss();
            });
        }
        return fileSendPanel;
    }

    private class FileAdapter extends RecyclerView.Adapter<FileViewHolder> {

        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.attach_file_list_item_layout, parent, false);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
            holder.bind(tcFileEntries.get(position));
            //add bottom margin for last item
            if (position == tcFileEntries.size() - 1){
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                if (lp != null) {
                    lp.setMargins(
                            lp.leftMargin,
                            lp.topMargin,
                            lp.rightMargin,
                            MeasurementsHelper.dimenToPx(VCEngine.appInfo().getAppCtx(), R.dimen.send_attach_panel_height)
                                    + MeasurementsHelper.dpToPx(8));
                    holder.itemView.setLayoutParams(lp);
                }
            }
            else {
                // Rows are recycled, so a holder that was once last must have its margin reset
                // here; all four margins become zero.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                if (lp != null) {
                    lp.setMargins(0,0,0,0);
                    holder.itemView.setLayoutParams(lp);
                }
            }
        }

        @Override
        public int getItemCount() {
            return tcFileEntries.size();
        }
    }

    private class FileViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivFile;
        private final ImageView ivSelected;
        private final TextView tvName;
        private final TextView tvInfo;
        /**
         * The entry this holder currently shows, read by the video thumbnail callback to drop
         * results for an entry it no longer shows.
         */
        private TCFileEntry boundEntry;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            ivFile = itemView.findViewById(R.id.iv_file_preview);
            ivSelected = itemView.findViewById(R.id.selected_view);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);

            // Text colors are set once, when the holder is created, not on each bind.
            tvName.setTextColor(getPrimaryTextColor());
            tvInfo.setTextColor(getColorAttr(R.attr.secondaryText));
        }

        public void bind(TCFileEntry tcFileEntry) {
            boundEntry = tcFileEntry;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items move; NO_POSITION, meaning the row no longer maps
                    // to an adapter item, makes the tap do nothing.
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (selectedEntries.contains(tcFileEntry)) {
                        removeSelectedEntry(position);
                    } else {
                        addSelectedEntry(position);
                    }
                }
            });
            tvName.setText(tcFileEntry.name);
            // The info line reads as the formatted size, then a comma and a space, then the
            // modification time.
            String infoTxt = ChatUtils.bytesToStr(tcFileEntry.size).concat(", ").concat(
                    ChatUtils.makeLastModificationFileTimeStr(tcFileEntry.date));
            tvInfo.setText(infoTxt);
            // The preview is chosen by file extension: photos load straight from the path, videos
            // get an asynchronous thumbnail keyed by entry id, and audio, documents and OTHER show
            // a bitmap generated from the extension.
            String ext = FileType.getExtension(tcFileEntry.path);
            FileType.Type type = FileType.determineTypeByExtension(ext);
            switch (type){
                case Photo:
                    setFromPath(tcFileEntry.path);
                    break;
                case Video:
                    ThumbnailsStorage.getInstance().getThumbnail(tcFileEntry.id, tcFileEntry.path, (id, thumbnail) -> {
                        // The holder may have been rebound to another entry before the thumbnail
                        // arrives. Only an id matching the currently bound entry is drawn.
                        if (id == boundEntry.id){
                            setBitmap(thumbnail);
                        }
                    });
                    break;
                case Audio:
                case Documents:
                case OTHER:
                    ivFile.setImageBitmap(BitmapCreator.createFilePreviewBitmap(ext));
                    break;
            }
            // The selection look is applied again on every bind, because a recycled holder may
            // still show the state of its previous entry.
            if (selectedEntries.contains(tcFileEntry)) {
                showSelected();
            } else {
                hideSelected();
            }
        }

        private void showSelected() {
            ivSelected.setVisibility(VISIBLE);
            itemView.setBackgroundColor(getContext().getColor(R.color.bg_file_item_list_selected_color));
        }

        private void hideSelected() {
            ivSelected.setVisibility(GONE);
            itemView.setBackgroundColor(getContext().getColor(R.color.full_transparent));
        }

        private void setBitmap(Bitmap bmp) {
            // Glide loads are bound to the application context rather than to this view's
            // lifecycle; centerCrop fills the preview.
            Glide.with(VCEngine.appInfo().getAppCtx())
                    .load(bmp)
                    .apply(new RequestOptions().centerCrop())
                    .into(ivFile);
        }

        private void setFromPath(String path) {
            Glide.with(VCEngine.appInfo().getAppCtx())
                    .load(path)
                    .apply(new RequestOptions().centerCrop())
                    .into(ivFile);
        }
    }

    @Override
    public void setTheme() {
        // Colors only the fixed header texts; row text colors are set by the holders.
        tvSelectFiles.setTextColor(getColorAttr(R.attr.primaryText));
        tvSelectGallery.setTextColor(getColorAttr(R.attr.primaryText));
        tvRecentlyUploaded.setTextColor(getColorAttr(R.attr.secondaryText));
        tvRecentlyEmpty.setTextColor(getColorAttr(R.attr.secondaryText));
    }

    @Override
    public void changeThemeIfNeed() {
        // Runs the interface's default check first, then recolors the header texts.
        ThemeChangeListener.super.changeThemeIfNeed();
        setTheme();
    }

    @Override
    public void visible() {
        // Subscribes before requesting recent files, because EventOnFileEntriesLoaded is not
        // sticky and a result posted before registration would be lost.
        registerEvent();
        MediaContentObserver.getInstance().getRecentFiles();
    }

    @Override
    public void invisible() {
        // Rebinds every row before unsubscribing.
        fileAdapter.notifyDataSetChanged();
        unregisterEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes so the bus no longer calls a detached view.
        unregisterEvents();
        super.onDetachedFromWindow();
    }

    private void registerEvent() {
        // The isRegistered guards let visible() and invisible() repeat, since EventBus rejects
        // registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
