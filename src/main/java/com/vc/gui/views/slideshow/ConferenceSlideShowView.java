/*
 * Shows a conference slideshow: the current slide as a large image, a horizontal strip of
 * thumbnails, the slideshow name, an "n/total" counter, and stop, next, previous and add buttons.
 * Each button press is posted on the default EventBus as an EventSlideShowButtonPressed carrying
 * STOP, NEXT, PREV or ADD. Next, previous and thumbnail taps also go through the adapter's
 * ViewHolder.changeSelectedItem, which updates currentSlidePosition, redraws the affected
 * thumbnails, starts a SendTask and redraws the main slide through setCurrentSlide. initRecycler
 * must run before any next or previous press or refreshRecycler, because those use the adapter it
 * creates.
 */
package com.vc.gui.views.slideshow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prilavel.media.R;
import com.vc.events.EventSlideShowButtonPressed;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.tasks.SendTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConferenceSlideShowView extends FrameLayout {

    private ImageView currentSlide;
    private View stopButton;
    private View nextButton;
    private View prevButton;
    private ImageView addButton;
    private RecyclerView slidesRecyclerView;
    private TextView slideshowNameTxt;
    private TextView slideshowCountTxt;
    /**
     * Set by the swipe listener; it keeps repeated swipes in the same direction from growing or
     * shrinking the view more than once.
     */
    private boolean isExpanded = false;
    private String slideShowName;
    private SlideAdapter adapter;
    /**
     * -1 means no slide has been shown yet; onBindViewHolder highlights the thumbnail whose index
     * equals this value.
     */
    private int currentSlidePosition = -1;

    /**
     * These codes go into EventSlideShowButtonPressed and into changeSelectedItem; SELECT_ITEM
     * marks a thumbnail tap, where the new index comes from the tapped holder.
     */
    public static final int STOP = 0;
    public static final int NEXT = 1;
    public static final int PREV = 2;
    public static final int ADD = 3;
    public static final int SELECT_ITEM = -1;

    public ConferenceSlideShowView(@NonNull Context context) {
        super(context);
        init();
    }

    public ConferenceSlideShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Because this is passed as the parent, the layout is attached to this FrameLayout and
        // root is this view itself.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.conference_slideshow_view, this);
        currentSlide = root.findViewById(R.id.current_slide);
        nextButton = root.findViewById(R.id.btn_next_slide);
        prevButton = root.findViewById(R.id.btn_prev_slide);
        stopButton = root.findViewById(R.id.btn_stop);
        addButton = root.findViewById(R.id.btn_add);
        slidesRecyclerView = root.findViewById(R.id.slidesRecyclerView);
        stopButton.setOnClickListener(view -> {
            EventBus.getDefault().post(new EventSlideShowButtonPressed(STOP));
        });
        nextButton.setOnClickListener(view -> {
            EventBus.getDefault().post(new EventSlideShowButtonPressed(NEXT));
            // The event is posted even on the last slide, but the selection moves only before it:
            // with 5 slides at index 4 nothing moves. The call goes to the most recently bound
            // holder, since NEXT does not use that holder's own position. The scroll uses the
            // already incremented index.
            if (currentSlidePosition != adapter.getItemCount() - 1) {
                adapter.holder.changeSelectedItem(NEXT);
                slidesRecyclerView.scrollToPosition(currentSlidePosition);
            }
        });

        prevButton.setOnClickListener(view -> {
            EventBus.getDefault().post(new EventSlideShowButtonPressed(PREV));
            // The lower bound mirrors the next button: at index 0 the event is still posted but
            // the selection stays.
            if (currentSlidePosition > 0) {
                adapter.holder.changeSelectedItem(PREV);
                slidesRecyclerView.scrollToPosition(currentSlidePosition);
            }
        });

        addButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventSlideShowButtonPressed(ADD));
        });

        slideshowNameTxt = root.findViewById(R.id.slideshow_name_txt);
        slideshowCountTxt = root.findViewById(R.id.slideshow_slide_position);

        // slide layout swipe
        onSwipe(root);
    }

    /**
     * The counter is 1-based, so position 2 of 10 shows "3/10"; thumbnail highlights are left
     * untouched here.
     */
    public void setCurrentSlide(@NonNull String filePath, int position, int totalSlides) {
        Glide.with(getContext())
                .load(filePath)
                .apply(new RequestOptions()
                        .centerCrop())
                .into(currentSlide);
        currentSlidePosition = position;
        slideshowCountTxt.setText((currentSlidePosition + 1) + "/" + totalSlides);
    }

    public int getCurrentSlidePosition() {
        return currentSlidePosition;
    }

    public String getSlideshowName() {
        return slideShowName;
    }

    public void setSlideshowName(String slideShowName) {
        this.slideShowName = slideShowName;
        slideshowNameTxt.setText(slideShowName);
    }

    protected JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    private void onSwipe(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {

            // The threshold is compared with getY values in pixels; y1 is kept from ACTION_DOWN
            // until the matching ACTION_UP.
            final int MIN_DISTANCE = 150;
            float y1, y2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN is what lets this listener receive the later
                // ACTION_UP; every other action is left unhandled.
                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case (MotionEvent.ACTION_DOWN): {
                        y1 = event.getY();
                        return true;
                    }
                    case (MotionEvent.ACTION_UP): {
                        y2 = event.getY();
                        float deltaY = y1 - y2;
                        // Example: down at 600 and up at 400 gives deltaY 200, above 150, and
                        // since y2 < y1 the view grows by 195 if not yet expanded; down at 400 and
                        // up at 600 shrinks it. Moves of 150 or less do nothing.
                        if (Math.abs(deltaY) > MIN_DISTANCE) {
                            if (y2 > y1) {
                                if (isExpanded) {
                                    // Keeps the width and animates only the height, from its
                                    // current value down by 195.
                                    ResizeAnimation a = new ResizeAnimation(view,
                                            view.getWidth(),
                                            view.getHeight(),
                                            view.getWidth(),
                                            view.getHeight() - 195);
                                    view.startAnimation(a);
                                    isExpanded = false;
                                }
                            } else {
                                if (!isExpanded) {
                                    ResizeAnimation a = new ResizeAnimation(view,
                                            view.getWidth(),
                                            view.getHeight(),
                                            view.getWidth(),
                                            view.getHeight() + 195);
                                    view.startAnimation(a);
                                    isExpanded = true;
                                }
                            }
                        }
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * The adapter keeps this same list object, so later changes to it show after refreshRecycler.
     * Each call builds a new adapter and adds a 5-pixel ItemDecorator.
     */
    public void initRecycler(List<String> slides) {
        slidesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new SlideAdapter(slides);

        slidesRecyclerView.addItemDecoration(new ItemDecorator(5));
        slidesRecyclerView.setAdapter(adapter);
    }

    /**
     * Rebinding every item also reapplies the highlight for the current currentSlidePosition.
     */
    public void refreshRecycler() {
        adapter.notifyDataSetChanged();
    }

    private class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.ViewHolder> {

        private final List<String> slides;
        /**
         * Holds the holder passed most recently to onBindViewHolder; the next and previous buttons
         * call changeSelectedItem on it.
         */
        private ViewHolder holder;

        public SlideAdapter(List<String> slides) {
            this.slides = slides;
        }

        @NonNull
        @Override
        public SlideAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.slides_list_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull SlideAdapter.ViewHolder holder, int position) {
            // Recorded so the outer buttons have a holder to call.
            this.holder = holder;
            holder.bind(position);
            holder.itemView.setOnClickListener((x) -> {
                holder.changeSelectedItem(SELECT_ITEM);
            });
            // The else branch is needed because a recycled holder may still carry the highlight
            // from an earlier position.
            if (currentSlidePosition == position) {
                holder.itemView.setBackground(getContext().getDrawable(R.drawable.background_slides_enable));
            } else {
                holder.itemView.setBackgroundColor(getContext().getColor(R.color.full_transparent));
            }
        }

        @Override
        public int getItemCount() {
            return slides.size();
        }

        public ViewHolder getHolder() {
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView slideImg;

            ViewHolder(@NonNull View view) {
                super(view);
                slideImg = view.findViewById(R.id.slide);
            }

            public void bind(int position) {
                // Thumbnails are centre-cropped first, then given 5-pixel rounded corners.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.transforms(
                        new CenterCrop(),
                        new RoundedCorners(5));
                Glide.with(getContext())
                        .load(slides.get(position))
                        .apply(requestOptions)
                        .into(slideImg);
            }

            public void changeSelectedItem(int where) {
                // A tap on a holder with no adapter position, as while it is being removed, is
                // ignored.
                if (where == SELECT_ITEM && getBindingAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                // Both the new and old indices are redrawn so the highlight moves: from index 2,
                // NEXT gives 3, and items 3 and 2 rebind.
                final int lastSelectedPosition = currentSlidePosition;
                switch (where) {
                    case SELECT_ITEM: {
                        currentSlidePosition = getBindingAdapterPosition();
                        break;
                    }
                    // NEXT and PREV shift by one without checking bounds here; the buttons check
                    // before calling.
                    case NEXT:
                        currentSlidePosition++;
                        break;
                    case PREV:
                        currentSlidePosition--;
                        break;
                }
                notifyItemChanged(currentSlidePosition);
                notifyItemChanged(lastSelectedPosition);
                // The task gets the new slide's path, the slideshow name, its index and the slide
                // count; afterwards the main image and counter are refreshed to match.
                new SendTask().start(slides.get(currentSlidePosition),
                        slideShowName,
                        currentSlidePosition,
                        slides.size());
                setCurrentSlide(slides.get(currentSlidePosition), currentSlidePosition, slides.size());
            }
        }
    }

    /**
     * Adds the same margin on all four sides, so with 5 two neighbouring thumbnails sit 10 pixels
     * apart.
     */
    public static class ItemDecorator extends RecyclerView.ItemDecoration {

        private final int margin;

        public ItemDecorator(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = margin;
            outRect.top = margin;
            outRect.right = margin;
            outRect.bottom = margin;
        }
    }


}
