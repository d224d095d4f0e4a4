package com.vc.gui.logic.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.chat.Files.TCCameraEntry;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.Files.TCFolderEntry;
import com.vc.data.chat.Files.TCMediaFoldersHolder;
import com.vc.events.EventChangingCountSelected;
import com.vc.gui.logic.listview.media_views.CameraViewHolder;
import com.vc.gui.logic.listview.media_views.MediaViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Grid of one media folder. A folder with media gets the camera cell as its first entry. Selection
 * is kept as entry ids in pick order; getSelectedIds returns that list itself, so the preview
 * screen edits the same selection.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_MEDIA = 1;

    public interface IBinding {
        void bind(TCFileEntry tcFileEntry);

        void unBind();
    }

    public interface ISelectedItemListener {
        void onSelected(int position);
    }

    /** The gallery until a folder is chosen: MediaAttachView's toolbar reads it on creation. */
    public TCFolderEntry folderEntry = TCMediaFoldersHolder.getInstance().getGalleryFolder();
    private final ArrayList<Integer> selectedIds = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;

    private final ISelectedItemListener selectedItemListener = position -> {
        if (folderEntry == null || position < 0 || position >= folderEntry.entries.size())
            return;
        Integer id = folderEntry.entries.get(position).id;
        if (!selectedIds.remove(id))
            selectedIds.add(id);
        EventBus.getDefault().post(new EventChangingCountSelected(selectedIds.size()));
        // Every badge shows its pick order, so all visible cells are redrawn.
        notifyDataSetChanged();
    };

    public void setFolder(TCFolderEntry folder) {
        if (folder != null && !folder.isEmpty() && !(folder.entries.get(0) instanceof TCCameraEntry)) {
            folder.addMediaByIndex(0, TCCameraEntry.create());
        }
        folderEntry = folder;
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * The camera cell binds its preview to this owner, so it is rebound once the owner starts.
     */
    public void lifeCycleOnStart(LifecycleOwner owner) {
        lifecycleOwner = owner;
        if (getItemCount() > 0 && getItemViewType(0) == TYPE_CAMERA)
            notifyItemChanged(0);
    }

    /**
     * Selected entries in pick order, looked up in the gallery, which holds every entry.
     */
    public ArrayList<TCFileEntry> getSelected() {
        ArrayList<TCFileEntry> selected = new ArrayList<>();
        TCFolderEntry gallery = TCMediaFoldersHolder.getInstance().getGalleryFolder();
        for (Integer id : selectedIds) {
            TCFileEntry entry = gallery != null ? gallery.entryWithIds.get(id) : null;
            if (entry != null)
                selected.add(entry);
        }
        return selected;
    }

    public ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    public void clearSelected() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return folderEntry.entries.get(position) instanceof TCCameraEntry ? TYPE_CAMERA : TYPE_MEDIA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CAMERA) {
            View view = inflater.inflate(R.layout.camera_item, parent, false);
            return new CameraViewHolder(view, () -> lifecycleOwner.getLifecycle());
        }
        return new MediaViewHolder(inflater.inflate(R.layout.selected_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TCFileEntry entry = folderEntry.entries.get(position);
        if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            mediaHolder.bind(entry);
            mediaHolder.setSelectedListener(selectedItemListener);
            int index = selectedIds.indexOf(entry.id);
            mediaHolder.setSelectedView(index >= 0, index + 1);
        } else if (lifecycleOwner != null) {
            ((IBinding) holder).bind(entry);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((IBinding) holder).unBind();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return folderEntry == null ? 0 : folderEntry.entries.size();
    }
}
