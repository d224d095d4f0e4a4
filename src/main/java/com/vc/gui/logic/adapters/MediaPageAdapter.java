/*
 * Builds the pages of a swipeable media viewer, turning each item of the media list into either a
 * zoomable image loaded with Glide or a video player. Only the page at the tracked current
 * position gets the shared video controls and the lifecycle, and onPageSelected moves that binding
 * from the old page to the new one and resets photo zoom. Players and zoom attachers are kept in
 * position-keyed sparse arrays between instantiateItem and destroyItem so later calls can reach
 * them. deleteDialogFragment tears down the current player and drops the fragment reference.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vc.gui.logic.ImageSwipeController;
import com.vc.gui.views.TCVideoPlayer;
import com.vc.gui.views.video_player.VideoControls;
import com.vc.gui.views.zoom_image.ZoomImageAttacher;
import com.vc.gui.views.zoom_image.ZoomImageView;
import com.vc.model.Media;
import com.vc.model.VCEngine;

import java.util.ArrayList;

public class MediaPageAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<Media> medias;
    private final Lifecycle lifecycle;
    private final VideoControls videoControls;
    /**
     * Index of the page treated as current; it starts at 0, so the page built at position 0 gets
     * the controls before any selection event.
     */
    private int mPosition = 0;
    /**
     * Filled in instantiateItem and emptied in destroyItem, so only pages the pager still holds
     * can be found here; the same holds for zoomImageAttachers.
     */
    private final SparseArray<TCVideoPlayer> videoPlayers;
    private final SparseArray<ZoomImageAttacher> zoomImageAttachers;
    private DialogFragment dialogFragment;
    private View.OnClickListener onClickListener;

    public MediaPageAdapter(Context context,
                            Lifecycle lifecycle,
                            ArrayList<Media> medias,
                            DialogFragment dialogFragment,
                            VideoControls videoControls) {
        this.mContext = context;
        this.lifecycle = lifecycle;
        this.medias = medias;
        this.dialogFragment = dialogFragment;
        this.videoPlayers = new SparseArray<>();
        this.zoomImageAttachers = new SparseArray<>();
        this.videoControls = videoControls;
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String path = medias.get(position).getPath();
        boolean isPhoto = medias.get(position).isPhoto();
        if (isPhoto) {
            ZoomImageView imageView = new ZoomImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageView);
            // Loads through the application context rather than mContext, and scales the image to
            // fit inside the view without cropping.
            Glide.with(VCEngine.appInfo().getAppCtx())
                    .load(path)
                    .apply(new RequestOptions().centerInside())
                    .into(imageView);
            ZoomImageAttacher viewAttacher = new ZoomImageAttacher(imageView);
            viewAttacher.setOnClickListener(onClickListener);
            viewAttacher.update(true);
            zoomImageAttachers.set(position, viewAttacher);
            // The new controller is not stored in a field; the adapter keeps no reference to it
            // after this line.
            new ImageSwipeController(mContext, (ViewGroup) imageView.getRootView(), imageView, viewAttacher, dialogFragment);
            // A photo on the current page needs no video controls, so they are hidden as soon as
            // it is built.
            if (mPosition == position) {
                videoControls.hide();
            }
            return imageView;
        } else {
            TCVideoPlayer tcVideoPlayer = initVideoPlayer(mContext, position);
            container.addView(tcVideoPlayer);
            // Only the current page's player gets the lifecycle and the shared controls; players
            // on other pages are bound later in onPageSelected. The size comes from the dialog's
            // root view, and requireView throws IllegalStateException if that view does not exist
            // yet.
            if (mPosition == position) {
                tcVideoPlayer.setLifeCycle(lifecycle);
                tcVideoPlayer.bindControls(videoControls, position);
                tcVideoPlayer.updateVideoScreen(dialogFragment.requireView().getHeight(), dialogFragment.requireView().getWidth());
            }
            return tcVideoPlayer;
        }
    }

    private TCVideoPlayer initVideoPlayer(Context context, int position) {
        TCVideoPlayer tcVideoPlayer = new TCVideoPlayer(context);
        tcVideoPlayer.setVideoPath(medias.get(position).getPath());
        videoPlayers.set(position, tcVideoPlayer);
        return tcVideoPlayer;
    }

    /**
     * Does nothing when the page is already current. Example: moving from 2 to 3 unbinds the
     * player at 2 if present, sets mPosition to 3, hides or shows the controls by the media type
     * at 3, then binds the player at 3 if it exists.
     */
    public void onPageSelected(int position) {
        if (mPosition != position) {
            if (isVideoPlayerExist(mPosition)) {
                // findViewWithTag returns the stored player itself or a descendant carrying that
                // tag, the same lookup that isVideoPlayerExist just checked.
                TCVideoPlayer tcVideoPlayer = videoPlayers.get(mPosition).findViewWithTag("TCVideoPlayer");
                tcVideoPlayer.removeLifeCycle(lifecycle);
                tcVideoPlayer.unbindControls();
            }
            mPosition = position;
            if (getCurrentMedia().isPhoto()) {
                videoControls.hide();
            } else {
                videoControls.show();
                if (isVideoPlayerExist(mPosition)) {
                    TCVideoPlayer tcVideoPlayer = videoPlayers.get(position).findViewWithTag("TCVideoPlayer");
                    tcVideoPlayer.setLifeCycle(lifecycle);
                    tcVideoPlayer.bindControls(videoControls, position);
                }
            }
            // Resets the newly current photo to scale 1 around the centre of its displayed area,
            // so a revisited page does not keep an earlier zoom; this is skipped for videos and
            // when no display rect is known.
            ZoomImageAttacher zoomImageAttacher = zoomImageAttachers.get(mPosition);
            if (zoomImageAttacher != null) {
                RectF rectF = zoomImageAttacher.getDisplayRect();
                if (rectF != null) {
                    zoomImageAttacher.setScale(1.0f, rectF.centerX(), rectF.centerY(), true);
                }
            }
        }
    }

    /**
     * True only when a player is stored for the position and it, or a child, carries the tag;
     * callers check this before using the lookup result.
     */
    private boolean isVideoPlayerExist(int position) {
        return videoPlayers.get(position) != null && videoPlayers.get(position).findViewWithTag("TCVideoPlayer") != null;
    }

    /**
     * Pauses a video before its view is removed; removing from zoomImageAttachers is harmless for
     * video pages because SparseArray.remove ignores a missing key.
     */
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        if (view instanceof TCVideoPlayer) {
            ((TCVideoPlayer) view).pausePlay();
            videoPlayers.remove(position);
        }
        zoomImageAttachers.remove(position);
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty or has no item at mPosition.
     */
    public Media getCurrentMedia() {
        return medias.get(mPosition);
    }

    /**
     * Unbinds and releases only the current player; players on other held pages are left for
     * destroyItem.
     */
    public void deleteDialogFragment() {
        if (isVideoPlayerExist(mPosition)) {
            TCVideoPlayer tcVideoPlayer = videoPlayers.get(mPosition).findViewWithTag("TCVideoPlayer");
            tcVideoPlayer.unbindControls();
            tcVideoPlayer.release();
        }
        dialogFragment=null;
    }
}
