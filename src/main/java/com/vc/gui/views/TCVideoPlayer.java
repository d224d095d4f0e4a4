/*
 * Embeds a VideoView with a mute icon, plays one video and keeps an optional VideoControls in step
 * with it. When the VideoView's player is prepared, the player is stored, rewound to 1 ms and
 * given the volume that matches isMute. Starting playback also starts a Timer that, every 100 ms
 * while the video plays, posts a position update to the main thread; pausing, completion and
 * seek-bar dragging cancel it. Before the first draw, the VideoView is resized to fit this view
 * while keeping its proportions. Once attached to a Lifecycle, it pauses playback when the owner
 * pauses.
 */
package com.vc.gui.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prilavel.media.R;
import com.vc.gui.views.video_player.VideoControlListener;
import com.vc.gui.views.video_player.VideoControls;
import com.vc.utils.ConfigurationHelper;

import java.util.Timer;
import java.util.TimerTask;

public class TCVideoPlayer extends ConstraintLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, DefaultLifecycleObserver, VideoControlListener {

    public static final String TAG = "TCVideoPlayer";
    private VideoView videoView;
    private ImageView ivMuteButton;
    private Timer playTimer;
    private MediaPlayer mediaPlayer;
    private boolean isMute = false;
    private View rootView;
    /**
     * Runs once: it removes itself on the first pre-draw, so later layout passes never resize the
     * VideoView.
     */
    private final PreDrawListener preDrawListener = new PreDrawListener();
    /**
     * Timer tasks run on a background thread, so UI updates for the controls are posted through
     * this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private VideoControls videoControls;
    private int position = -1;

    /**
     * Set only when a seek-bar drag pauses a playing video, so releasing the drag resumes playback
     * only in that case.
     */
    private boolean needRestorePlay = false;

    public TCVideoPlayer(Context context) {
        super(context);
        init();
    }

    public TCVideoPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TCVideoPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHandler = new Handler(Looper.getMainLooper());
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_player_layout, this);
        rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        videoView =  rootView.findViewById(R.id.video_view);;
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnClickListener(v -> onPlayClick());
        ivMuteButton =  rootView.findViewById(R.id.iv_mute_btn);
        setTag(TAG);
        // On TV the VideoView does not take focus in touch mode; on other devices it requests
        // focus at once.
        if (ConfigurationHelper.isAndroidTvMode()) {
            videoView.setFocusableInTouchMode(false);
        } else {
            videoView.requestFocus();
        }

    }

    private class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public boolean onPreDraw() {
            if (rootView != null) {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                updateVideoScreen(rootView.getHeight(), rootView.getWidth());
            }
            // Returning true lets the current frame draw, with the new layout params applied on a
            // later pass.
            return true;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Prepare happens after setVideoPath, so this is the first point where the duration is
        // known and can be shown by the controls.
        setMediaPlayer(mediaPlayer);
        if (videoControls != null) {
            videoControls.updatePosition(
                    mediaPlayer.getCurrentPosition(),
                    mediaPlayer.getDuration(),
                    true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The VideoView has stopped by now, so the controls are told playback ended before the
        // progress timer is cancelled.
        updatePlayState();
        stopTimer();
    }

    /**
     * Registers this view as the controls' listener, then pushes the current position, duration
     * and play state so a newly bound control shows the player's present state.
     */
    public void bindControls(VideoControls controls, int position) {
        this.position = position;
        controls.listenVideoControl(this);

        videoControls = controls;
        videoControls.listenVideoControl(this);

        videoControls.updatePosition(
                videoView.getCurrentPosition(),
                videoView.getDuration(),
                true);

        videoControls.updatePlayStateUi(isPlaying());
    }

    public void unbindControls() {
        // Rewinds to 1 ms and pauses; after videoControls is cleared, any position updates still
        // queued find null and do nothing.
        videoView.seekTo(1);
        pausePlay();
        videoControls = null;
    }

    @Override
    public void onPlayClick() {
        if (isPlaying()) {
            pausePlay();
        } else {
            startPlay();
        }
    }

    private void startPlay() {
        if (videoView != null) {
            if (!videoView.isPlaying()) {
                videoView.start();
                updatePlayState();
                startTimer();
            }
        }
    }

    /**
     * A new Timer is made on each start and fires at once, then every 100 ms. The task cancels the
     * local timer it captured rather than playTimer, so it stops itself even if the field now
     * points to a later timer.
     */
    private void startTimer() {
        final Timer timer = new Timer();
        playTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isPlaying()) {
                    updatePosition();
                } else {
                    timer.cancel();
                }
            }
        }, 0, 100);
    }

    public void pausePlay() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                updatePlayState();
                stopTimer();
            }
        }
    }

    /**
     * Cancels and forgets the current timer; with no timer this does nothing.
     */
    private void stopTimer() {
        if (playTimer != null) {
            try {
                this.playTimer.cancel();
                this.playTimer = null;
            } catch (Exception ignored) {
            }
        }
    }

    private boolean isPlaying() {
        return videoView.isPlaying();
    }


    @Override
    public void onUserChangedVideoPosition(int position) {
        // The position is in milliseconds; the controls are refreshed at once instead of waiting
        // for the next timer tick.
        videoView.seekTo(position);
        updatePosition();
    }

    @Override
    public void onUserStartTracking() {
        // Pauses without updatePlayState, so the controls keep showing the playing state while the
        // user drags.
        if (isPlaying()) {
            videoView.pause();
            stopTimer();
            needRestorePlay = true;
        }
    }

    @Override
    public void onUserStopTracking() {
        if (needRestorePlay) {
            videoView.start();
            startTimer();
            needRestorePlay = false;
        }
    }

    public void setVideoPath(String videoPath) {
        videoView.setVideoPath(videoPath);
    }

    private void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        // Seeking to 1 ms right after prepare puts playback at the start of the video.
        mediaPlayer.seekTo(1);
        setVolume();
        updateMuteView();
    }

    private boolean isVideoPortrait(int videoH, int videoW) {
        return videoH > videoW;
    }

    /**
     * Sizes from the VideoView's current size, not the stream's. Portrait example: video 1600 high
     * and 900 wide in a parent 1000 high and 800 wide gives scale 0.625, height 1000 and width
     * min(562, 800) = 562. Landscape example: video 900 high and 1600 wide in the same parent
     * gives scale 0.5, width 800 and height 450. If any size is zero, nothing changes.
     */
    public void updateVideoScreen(final int parentHeight, final int parentWidth) {
        int videoH = videoView.getHeight(); //высота текущей реализации VideoView
        int videoW = videoView.getWidth(); //ширина текущей реализации VideoView
        if (parentHeight == 0 || parentWidth == 0 || videoH == 0 || videoW == 0)
            return;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();

        if (isVideoPortrait(videoH, videoW)) {
            float scale = (float) parentHeight / (float) videoH;
            lp.height = parentHeight;
            int widthNew = (int) (videoW * scale);
            lp.width = Math.min(widthNew, parentWidth);
        } else {
            float scale = (float) parentWidth / (float) videoW;
            lp.width = parentWidth;
            int heightNew = (int) (videoH * scale);
            lp.height = Math.min(heightNew, parentHeight);
        }
        videoView.setLayoutParams(lp);
    }

    private void setVolume() {
        if (mediaPlayer != null) {
            // Volume is applied only once a prepared player exists; the two arguments are the left
            // and right channels.
            if (isMute) {
                mediaPlayer.setVolume(0f, 0f);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    private void updateMuteView() {
        // When muted, the plain volume icon is shown; otherwise its pressed variant is shown.
        ivMuteButton.setImageDrawable(isMute ? ContextCompat.getDrawable(getContext(), R.drawable.ic_tv_conference_vol_icon) : ContextCompat.getDrawable(getContext(), R.drawable.ic_tv_conference_vol_icon_pressed));
    }

    private void updatePlayState() {
        if (videoControls != null) {
            videoControls.updatePlayStateUi(videoView.isPlaying());
        }
    }

    private void updatePosition() {
        // Called from timer threads, so it is posted to the main thread. The null check runs when
        // the runnable executes, because the controls may be unbound before then.
        mHandler.post(() -> {
            if (videoControls != null) {
                videoControls.updatePosition(
                        videoView.getCurrentPosition(),
                        videoView.getDuration(),
                        true);
            }
        });
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        pausePlay();
    }

    /**
     * Pauses first, which also stops the timer. The MediaPlayer is released only if a prepare has
     * stored one.
     */
    public void release() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                pausePlay();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }

    public View getView() {
        return videoView;
    }

    public void setLifeCycle(Lifecycle lifeCycle) {
        // Pair each call with removeLifeCycle so the owner stops holding a reference to this view.
        lifeCycle.addObserver(this);
    }

    public void removeLifeCycle(Lifecycle lifecycle) {
        lifecycle.removeObserver(this);
    }
}
