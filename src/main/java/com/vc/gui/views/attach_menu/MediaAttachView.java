/*
 * Shows the device's media folders as a selectable grid, with a folder spinner toolbar and a send
 * panel that the host places elsewhere. The grid is a MediaAdapter fed from the shared
 * TCMediaFoldersHolder. The toolbar spinner switches the adapter's folder, and the send panel
 * sends the adapter's selection to the visible chat. The host sets the parent fragment and then
 * drives visible() and invisible(). visible registers with EventBus and the fragment's view
 * lifecycle, while invisible or detaching from the window undoes both. While registered, media
 * update events refresh the grid and the spinner's folder list.
 */
package com.vc.gui.views.attach_menu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.Files.TCFolderEntry;
import com.vc.data.chat.Files.TCMediaFoldersHolder;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventCameraPermissionGranted;
import com.vc.events.EventChangingCountSelected;
import com.vc.events.EventOnBackButtonPressed;
import com.vc.events.EventOnMediaEntriesUpdated;
import com.vc.events.EventOnMediaEntryUpdate;
import com.vc.gui.fragments.ChatAttachmentFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.FoldersSpinnerAdapter;
import com.vc.gui.logic.adapters.MediaAdapter;
import com.vc.gui.views.MediaSendPanel;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.ActionPanelHolder;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.jnilib.chat.MessageSender;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaAttachView extends FrameLayout implements ToolbarViewHolder, ActionPanelHolder, ThemeChangeListener,
        ViewVisibilityListener, LifecycleEventObserver {

    /**
     * Drop-down offset in dp, converted to pixels when the toolbar is built.
     */
    private final int SPINNER_VERTICAL_OFFSET = 50;

    private RecyclerView folderRecycler;
    private View emptyView;

    private MediaAdapter mediaAdapter;
    private MediaToolbar mToolbar;

    /**
     * Set by setTheme from the saved theme preference and used to choose the grid background.
     */
    boolean isDarkTheme = false;

    private View rootView;
    /**
     * Needed by the send click and closeAll to dismiss, and by visible/invisible to reach its view
     * lifecycle; set through setParentFragment.
     */
    private ChatAttachmentFragment parentFragment;

    private MediaSendPanel mediaSendPanel;

    public MediaAttachView(@NonNull Context context) {
        super(context);
        init();
    }

    public MediaAttachView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaAttachView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setParentFragment(ChatAttachmentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * True only when both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are granted; if either is missing
     * the result is false.
     */
    private boolean hasStoragePermission(){
        return ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(),
                Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(),
                        Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
    }

    private void init(){
        // Inflating with this view as root attaches the layout into it, so rootView is this view
        // itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.photo_attach_layout, this);

        emptyView = rootView.findViewById(R.id.photo_empty_view);

        folderRecycler = rootView.findViewById(R.id.rv_photo);
        mediaAdapter = new MediaAdapter();
        // Column count follows the current orientation: 3 in portrait, 6 in any other orientation.
        folderRecycler.setLayoutManager(new GridLayoutManager(VCEngine.appInfo().getAppCtx(),
                getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                        3 :
                        6));
        folderRecycler.setAdapter(mediaAdapter);
        // With no item animator, the insert, change and remove notifications from media entry
        // updates apply at once.
        folderRecycler.setItemAnimator(null);

        // The empty view is hidden here only when both media permissions are granted; updateUi may
        // show it again right after.
        if (hasStoragePermission()){
            emptyView.setVisibility(View.GONE);
        }

        setTheme();

        updateUi();
    }

    /**
     * Resets the grid to the gallery folder and rebuilds the spinner list; a missing or empty
     * gallery folder switches to the empty view.
     */
    public void updateUi(){
        TCFolderEntry galleryFolder = TCMediaFoldersHolder.getInstance().getGalleryFolder();
        mediaAdapter.setFolder(galleryFolder);

        ((MediaToolbar)getToolbar()).update();

        if (galleryFolder == null || galleryFolder.isEmpty()){
            showEmptyView();
        }
    }

    /**
     * The toolbar and the entry-update handler compare bucket ids against this folder.
     */
    public TCFolderEntry getCurrentFolder(){
        return mediaAdapter.folderEntry;
    }

    public void updateSelectedEntriesView(){
        mediaAdapter.notifyDataChanged();
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the span count changes on rotation: 6 columns in landscape, 3 otherwise; the
        // adapter and its selection are kept.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) folderRecycler.getLayoutManager();
        if (gridLayoutManager != null){
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                gridLayoutManager.setSpanCount(6);
            } else {
                gridLayoutManager.setSpanCount(3);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The drop-down takes three quarters of the window width by integer math, so 1080 px gives
        // 1080 - 270 = 810. This runs on attach because the display is reachable only then.
        int windowWidth = getWindowWidth();
        ((MediaToolbar)getToolbar()).spinnerFolders.setDropDownWidth(windowWidth - (windowWidth / 4));
    }

    private void showNoStoragePermissionMsg(){
    }

    /**
     * The index is a position in the holder's SparseArray value order, not a bucket id, so spinner
     * positions must line up with that order.
     */
    private void setFolderByIndex(int index){
        SparseArray<TCFolderEntry> folders = TCMediaFoldersHolder.getInstance().getMediaFolderEntries();
        TCFolderEntry tcFolderEntry = folders.valueAt(index);
        mediaAdapter.setFolder(tcFolderEntry);
    }

    private TCFolderEntry getFolderByIndex(int index){
        SparseArray<TCFolderEntry> folders = TCMediaFoldersHolder.getInstance().getMediaFolderEntries();
        return folders.valueAt(index);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Switches the grid back to the gallery folder and shows it in place of the empty view.
     */
    private void showMedia(){
        mediaAdapter.setFolder(TCMediaFoldersHolder.getInstance().getGalleryFolder());
        folderRecycler.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Besides swapping visibility, starts capture on VideoDeviceManager with this view.
     */
    private void showEmptyView(){
        folderRecycler.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        VideoDeviceManager.Instance().StartCapture(this);
    }

    /**
     * Both visibilities must match, so a state where only one of them changed does not count as
     * shown.
     */
    private boolean isEmptyViewShown(){
        return folderRecycler.getVisibility() == GONE && emptyView.getVisibility() == VISIBLE;
    }

    private int getWindowWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getRootView().getDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Built once and cached. MediaToolbar's construction reads getCurrentFolder().bucketId, so the
     * adapter needs a folder when this first runs.
     */
    @Override
    public View getToolbar() {
        if (mToolbar == null){
            mToolbar = new MediaToolbar(getContext());
        }
        return mToolbar;
    }

    @Override
    public void removeToolbar() {
        // Drops the cached toolbar so that the next getToolbar call builds a new one.
        mToolbar = null;
    }

    /**
     * Built once; its click sends the selected entries with the panel's comment to the visible
     * chat, then clears the selection and dismisses the parent fragment.
     */
    @Override
    public View getActionPanel() {
        if (mediaSendPanel == null){
            mediaSendPanel = new MediaSendPanel(getContext());
            mediaSendPanel.setClickListener(view -> {
                // The selection is read before clearSelected so the message still carries it;
                // parentFragment must be set by then, since it is dismissed without a null check.
                ArrayList<TCFileEntry> selectedMedia = mediaAdapter.getSelected();
                String chatId = VisibleChatsHolder.getInstance().getVisibleChatId();
                MessageSender.getInstance().sendFileMessages(chatId,"",
                        selectedMedia,mediaSendPanel.getComment(),true);
                mediaAdapter.clearSelected();
                parentFragment.dismiss();
            });
        }
        return mediaSendPanel;
    }

    public ArrayList<Integer> getSelectedIds(){
        return mediaAdapter.getSelectedIds();
    }

    public void closeAll(){
        if(parentFragment != null){
            parentFragment.dismiss();
        }
    }

    /**
     * The lifecycle observer and EventBus registration added here are removed by
     * handleInvisibleState.
     */
    @Override
    public void visible() {
        if (parentFragment != null){
            parentFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
        }

        // EventBus rejects a second registration of the same subscriber, so the check lets visible
        // run repeatedly; sticky media events posted earlier are delivered when registration
        // happens.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (hasStoragePermission()){
            showNoStoragePermissionMsg();
        }
        // When anything is selected, the current count is posted again so subscribers see it after
        // the view returns.
        if (!mediaAdapter.getSelected().isEmpty()){
            EventBus.getDefault().post(new EventChangingCountSelected(mediaAdapter.getSelected().size()));
        }
    }

    @Override
    public void invisible() {
        handleInvisibleState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleanup runs before super, so it happens even when invisible() was never called.
        handleInvisibleState();
        super.onDetachedFromWindow();
    }

    /**
     * Both steps are guarded, so a second call from invisible and onDetachedFromWindow has no
     * effect.
     */
    private void handleInvisibleState(){
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (parentFragment != null){
            parentFragment.getViewLifecycleOwner().getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        // Only ON_START is forwarded; the adapter receives the owner that produced it.
        if (event == Lifecycle.Event.ON_START){
            mediaAdapter.lifeCycleOnStart(lifecycleOwner);
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnMediaEntriesUpdated event){
        // Once entries arrive, the empty view gives way to the gallery grid; otherwise the current
        // folder stays as it is.
        if (isEmptyViewShown()){
            showMedia();
        }
        mToolbar.update();
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnMediaEntryUpdate event){
        TCFolderEntry current = getCurrentFolder();
        // The event index refers to one folder's entries, so updates are applied only when that
        // folder is on screen; every event is still removed from the sticky store.
        if (current.bucketId == event.getFolderId()) {
            switch (event.getAction()) {
                case Add:
                    mediaAdapter.notifyItemInserted(event.getIndex());
                    break;
                case Change:
                    mediaAdapter.notifyItemChanged(event.getIndex());
                    break;
                case Remove:
                    mediaAdapter.notifyItemRemoved(event.getIndex());
                    break;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(EventCameraPermissionGranted event){
        // Refreshes only the item at position 0.
        mediaAdapter.notifyItemChanged(0);
    }

    /**
     * Spinner of folder names plus a back button that posts EventOnBackButtonPressed; it reads and
     * changes the enclosing view's adapter folder.
     */
    private class MediaToolbar extends FrameLayout{

        public Spinner spinnerFolders;
        private ArrayAdapter<String> adapter;
        private ImageView btnBack;
        // Skips the selection callback fired when the adapter is first attached
        private boolean creating = true;

        private MediaToolbar(@NonNull Context context) {
            super(context);
            init();
        }

        public MediaToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public MediaToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        @SuppressLint("ClickableViewAccessibility")
        private void init(){
            // In the layout editor, inflation and data access are skipped, so the views stay null.
            if (isInEditMode()){
                return;
            }

            View toolbarView = LayoutInflater.from(getContext()).inflate(R.layout.media_attach_toolbar_layout, this);
            spinnerFolders = toolbarView.findViewById(R.id.spinner_folders);
            spinnerFolders.setDropDownVerticalOffset(MeasurementsHelper.dpToPx(SPINNER_VERTICAL_OFFSET));

            btnBack = toolbarView.findViewById(R.id.iv_back);

            btnBack.setOnClickListener((view) -> {
                EventBus.getDefault().post(new EventOnBackButtonPressed());
            });

            ArrayList<String> foldersNames = TCMediaFoldersHolder.getInstance().getFoldersNames();
            spinnerFolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (creating){
                        creating = false;
                        return;
                    }

                    // Reselecting the same bucket, for example through update's setSelection,
                    // leaves the adapter's folder untouched.
                    if (getCurrentFolder().bucketId != getFolderByIndex(position).bucketId){
                        setFolderByIndex(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            adapter = new FoldersSpinnerAdapter(getContext(),android.R.layout.simple_spinner_item, foldersNames);
            adapter.setDropDownViewResource(R.layout.folders_spinner_dropdown_item);

            spinnerFolders.setAdapter(adapter);

            // The start position comes from the current folder's bucket id through the holder's
            // index lookup.
            spinnerFolders.setSelection(TCMediaFoldersHolder.getInstance().getIndexOfId(getCurrentFolder().bucketId));
            // On touch down the folder list is reloaded before the drop-down opens; returning
            // false lets the spinner still handle the touch.
            spinnerFolders.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    update();
                }
                return false;
            });
        }

        /**
         * The bucket id is saved before the list is cleared and the folder is then selected again
         * by its new index, so if it moved from position 2 to 3 the spinner follows it.
         */
        protected void update(){
            int currentFolderId = getCurrentFolder().bucketId;
            ArrayList<String> foldersNames = TCMediaFoldersHolder.getInstance().getFoldersNames();
            adapter.clear();
            adapter.addAll(foldersNames);
            spinnerFolders.setSelection(TCMediaFoldersHolder.getInstance().getIndexOfId(currentFolderId));
        }

        protected void setTheme() {
            spinnerFolders.setBackgroundColor(getBackgroundColor());
            Drawable backIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black);
            if (backIcon != null) {
                backIcon.setColorFilter(new PorterDuffColorFilter(getIconColor(), PorterDuff.Mode.SRC_IN));
            }
            btnBack.setImageDrawable(backIcon);
        }
    }

    @Override
    public void setTheme() {
        // The theme is read from the saved preference on each call; only "THEME_DARK" counts as
        // dark.
        PreferencesManager pm = new PreferencesManager(getContext());
        isDarkTheme = pm.getSavedTheme(true).equals("THEME_DARK");
        // Dark theme uses getBackgroundColor(), light theme uses TextWhiteColor.
        folderRecycler.setBackgroundColor(isDarkTheme ? getBackgroundColor()
                : ContextCompat.getColor(getContext(),R.color.TextWhiteColor));
        rootView.setBackgroundColor(getColorAttr(R.attr.backgroundChat));
        emptyView.setBackgroundColor(getColorAttr(R.attr.backgroundChat));
        ((MediaToolbar)getToolbar()).setTheme();
    }

    /**
     * Reapplies the full theme, including the toolbar's.
     */
    @Override
    public void changeThemeIfNeed() {
        setTheme();
    }
}
