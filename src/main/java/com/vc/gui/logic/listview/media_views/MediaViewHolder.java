/*
 * Displays one photo or video tile in the media grid, together with its numbered selection badge.
 * bind casts the entry to TCMediaEntry and clears any image load left from the previous entry. It
 * then loads a photo by its uri, or a video through the thumbnail storage, and shows the duration
 * only for videos. A tap on the whole item posts a media-click event with the adapter position,
 * while a tap on the clickable area goes to the listener given to setSelectedListener.
 * setSelectedView and clearSelectedView draw or reset the selection in the theme's primary color.
 */
package com.vc.gui.logic.listview.media_views;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prilavel.media.R;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.Files.TCMediaEntry;
import com.vc.events.EventMediaItemClick;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.MediaAdapter;
import com.vc.model.ThumbnailsStorage;
import com.vc.model.VCEngine;
import com.vc.utils.DrawableHelper;
import com.vc.utils.convertvalues.DateTimeHelper;

import org.greenrobot.eventbus.EventBus;

public class MediaViewHolder extends BaseHolder implements MediaAdapter.IBinding, ThemeChangeListener {
    private TCMediaEntry mediaEntry;

    private final ImageView folderPic;
    private final View slideBackground;
    private final View countBackground;
    private final View clickableArea;
    private final TextView count;

    private final TextView tvVideoTime;

    public MediaViewHolder(@NonNull View itemView) {
        super(itemView);
        folderPic = itemView.findViewById(R.id.folderPic);
        slideBackground = itemView.findViewById(R.id.background_slides);
        countBackground = itemView.findViewById(R.id.background_count);
        clickableArea = itemView.findViewById(R.id.clickable_area);
        count = itemView.findViewById(R.id.slide_count);

        tvVideoTime = itemView.findViewById(R.id.tv_video_time);

        // The position is read when the click happens, so it stays correct after the item has
        // moved in the adapter.
        itemView.setOnClickListener(view -> EventBus.getDefault().post(new EventMediaItemClick(false,
                getAbsoluteAdapterPosition())));
    }

    @Override
    public void bind(TCFileEntry tcFileEntry) {
        // Entries reaching this holder must be TCMediaEntry; any other type makes this cast throw
        // ClassCastException.
        mediaEntry = (TCMediaEntry) tcFileEntry;
        // Clearing cancels a pending Glide load so an image for the previous entry cannot land in
        // this recycled view.
        Glide.with(VCEngine.appInfo().getAppCtx()).clear(folderPic);
        folderPic.setImageDrawable(null);

        setVideoTimeVisible();

        if (mediaEntry.isPhoto) {
            setFromUri(mediaEntry.uri);
        } else {
            setVideoThumbnail();
            setVideoTime();
        }
    }

    public void setSelectedListener(MediaAdapter.ISelectedItemListener listener) {
        // unBind removes this listener, so the adapter has to set it again each time the holder is
        // bound.
        clickableArea.setOnClickListener((view) -> listener.onSelected(getAbsoluteAdapterPosition()));
    }

    private void setVideoThumbnail() {
        // The callback may arrive after the holder has been rebound; comparing ids drops a
        // thumbnail that belongs to an earlier entry.
        ThumbnailsStorage.getInstance().getThumbnail(mediaEntry.id, mediaEntry.path, (id, thumbnail) -> {
            if (id == mediaEntry.id)
                setBitmap(thumbnail);
        });
    }

    private void setBitmap(Bitmap bmp) {
        Glide.with(VCEngine.appInfo().getAppCtx()).load(bmp).apply(new  RequestOptions().optionalFitCenter()).into(folderPic);
        folderPic.invalidate();
    }

    private void setFromUri(Uri uri) {
        Glide.with(VCEngine.appInfo().getAppCtx()).load(uri).apply(new  RequestOptions().optionalFitCenter()).into(folderPic);
        folderPic.invalidate();
    }

    /**
     * When enabled, outlines the tile and fills the badge in the primary color with the given
     * number, so a number of 3 shows "3"; when disabled, it resets the tile through
     * clearSelectedView.
     */
    public void setSelectedView(boolean isEnabled, int number) {
        if (isEnabled) {
            slideBackground.setBackgroundResource(R.drawable.background_media_item_enable);
            DrawableHelper.INSTANCE.changeStrokeColor(slideBackground, getPrimaryColor());
            countBackground.setBackgroundResource(R.drawable.slide_number_enabled);
            DrawableHelper.INSTANCE.changeSolidColor(countBackground, getPrimaryColor());
            count.setText(String.valueOf(number));
        } else {
            clearSelectedView();
        }
    }

    public void clearSelectedView() {
        // Resets the outline, the badge drawable and the badge text together, so no part of an
        // earlier selection stays visible on a recycled tile.
        slideBackground.setBackground(null);
        countBackground.setBackgroundResource(R.drawable.slide_number);
        count.setText("");
    }

    private void setVideoTimeVisible() {
        tvVideoTime.setVisibility(mediaEntry.isPhoto ? View.GONE : View.VISIBLE);
    }

    private void setVideoTime() {
        tvVideoTime.setText(DateTimeHelper.getDuration(mediaEntry.duration));
    }

    @Override
    public void unBind() {
        // Drops the image and the selection listener; bind and setSelectedListener have to be
        // called again before the holder is reused.
        folderPic.setImageDrawable(null);
        clickableArea.setOnClickListener(null);
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
    }
}
