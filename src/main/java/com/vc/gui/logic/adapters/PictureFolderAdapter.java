/*
 * Shows a grid of pictures given as paths, and a tap on a picture toggles it in an ordered
 * selection list. A selected cell gets the enabled backgrounds and a number equal to its place in
 * that list, so the order of taps sets the numbering. Each tap posts EventSelectedSlidesChanged on
 * the default EventBus and rebinds every cell.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prilavel.media.R;
import com.vc.events.EventSelectedSlidesChanged;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PictureFolderAdapter extends RecyclerView.Adapter<PictureFolderAdapter.FolderHolder> {

    private final Context folderContx;
    /**
     * Holds copies: the constructor, setContent and setSelected copy entries in and do not keep
     * the lists they are given.
     */
    private final ArrayList<String> folders = new ArrayList<>();
    /**
     * Order matters here, because index plus one is the number shown on a cell.
     */
    private final ArrayList<String> selected = new ArrayList<>();

    public PictureFolderAdapter(ArrayList<String> folders, Context context) {
        this.folders.addAll(folders);
        this.folderContx = context;
    }

    public PictureFolderAdapter(Context context) {
        this.folderContx = context;
    }

    public void changeSelected(String peer) {

    }

    @NonNull
    @Override
    public PictureFolderAdapter.FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View cell = layoutInflater.inflate(R.layout.select_slide_item, parent, false);
        return new FolderHolder(cell);
    }

    public boolean isEmpty() {
        return folders.isEmpty();
    }

    public void setContent(ArrayList<String> content) {
        folders.clear();
        folders.addAll(content);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so changes made by the caller affect what the next bind
     * shows.
     */
    public ArrayList<String> getSelected() {
        return selected;
    }

    public void setSelected(ArrayList<String> pictures) {
        selected.clear();
        selected.addAll(pictures);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        Glide.with(folderContx)
                .load(folders.get(position))
                .apply(new RequestOptions().centerCrop())
                .into(holder.folderPic);
        // The holder remembers its path so the click listener toggles the picture currently bound,
        // not the one it was first created for.
        holder.peer = folders.get(position);
        if (selected.contains(folders.get(position))) {
            holder.slideBackground.setBackgroundResource(R.drawable.background_slides_enable);
            holder.countBackground.setBackgroundResource(R.drawable.slide_number_enabled);
            // Example: with selected holding a then c, the cell for c shows 2; deselecting a makes
            // it show 1 on the next bind.
            int number = selected.indexOf(folders.get(position)) + 1;
            holder.count.setText(String.valueOf(number));
        } else {
            holder.slideBackground.setBackgroundResource(R.drawable.background_slides);
            holder.countBackground.setBackgroundResource(R.drawable.slide_number);
            holder.count.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class FolderHolder extends RecyclerView.ViewHolder {

        ImageView folderPic;
        View slideBackground;
        View countBackground;
        /**
         * Empty until the first bind; a tap before binding would toggle the empty string in the
         * selection.
         */
        String peer = "";
        TextView count;

        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling compares paths with equals, and remove drops only the first
                    // matching entry.
                    if (selected.contains(peer)) {
                        selected.remove(peer);
                    } else {
                        selected.add(peer);
                    }
                    EventBus.getDefault().post(new EventSelectedSlidesChanged());
                    // Refreshes everything because removing one entry shifts the numbers of every
                    // later selected cell.
                    notifyDataSetChanged();
                }
            });
            folderPic = itemView.findViewById(R.id.folderPic);
            slideBackground = itemView.findViewById(R.id.background_slides);
            countBackground = itemView.findViewById(R.id.background_count);
            count = itemView.findViewById(R.id.slide_count);
        }
    }
}
