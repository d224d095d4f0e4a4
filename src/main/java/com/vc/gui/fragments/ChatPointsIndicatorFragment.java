package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.media.R;
import com.vc.interfaces.observer.OnFragmentStartListener;
import com.vc.utils.log.AppLogger;

public class ChatPointsIndicatorFragment extends Fragment {

    private LinearLayout llChatPointIndicators;

    // If false, that is adaptive mode - there is only second variant of showing indicators
    private static final boolean showAllIndicators = false;

    private OnFragmentStartListener onFragmentStartListener;

    private static final int MAX_INDICATORS_COUNT = 10;

//region RUN FRAGMENT
	/**
	 * Creates instance of the fragment and puts it in normal linear layout as 
	 * fragment container
	 * @param manager is an application fragment manager
	 * @param hostViewId is a id of the linear layout inside activity for 
	 * getting right fragment container
	 * @return object of ChatPointsIndicatorFragment
	 */
	public static ChatPointsIndicatorFragment runFragment(FragmentManager manager, int hostViewId ){
		return ChatPointsIndicatorFragment.runFragment(manager, hostViewId, null);
	}

	/**
	 * Creates instance of the fragment and puts it in normal linear layout as 
	 * fragment container
	 * @param manager is an application fragment manager
	 * @param hostViewId is a id of the linear layout inside activity for 
	 * getting fragment container
	 * @return object of ChatPointsIndicatorFragment
	 */
	public static ChatPointsIndicatorFragment runFragment(FragmentManager manager, int hostViewId, OnFragmentStartListener listener ){
		// commit() only schedules the replace, so the views do not exist yet when this returns.
		// Wait for the listener's onFragmentStart before calling updateIndicators.
		FragmentTransaction transaction = manager.beginTransaction();
		ChatPointsIndicatorFragment fragment = new ChatPointsIndicatorFragment();
		fragment.setOnFragmentStartListener(listener);
		transaction.replace(hostViewId, fragment);
		transaction.commit();
		return fragment;
	}
//endregion

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater lInflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the layout params on the root element of the XML are not
        // applied.
        View view = lInflater.inflate(R.layout.points_indicator, null, false);
        llChatPointIndicators = (LinearLayout) view.findViewById(R.id.ll_point_indicators);

        return view;
    }

    /**
     * Method for updating state of indicators when current chat list index is changed
     *
     * @param current index of the current item
     * @param total number of items
     */
    public void updateIndicators(final int current, final int total) {
        AppLogger.e("updateIndicators", "current=" + current + " total=" + total);
        // showAllIndicators is always false, so more than MAX_INDICATORS_COUNT items are
        // compressed into exactly 10 dots. Up to 10 items get one dot each, and a current value
        // outside 0..total-1 then highlights no dot.
        if (showAllIndicators || total <= MAX_INDICATORS_COUNT)
            updateIndicatorViews(current, total);
        else {
            int indicatorCurrent = 0;
            if (current == 0) {
                indicatorCurrent = 0;
            } else if (current == total - 1) {
                indicatorCurrent = MAX_INDICATORS_COUNT - 1;
            } else {
                // Middle items are scaled onto dots 0..8. For example, total 25 and current 12
                // give 9*12/25 = 4. Even current = total-2 stays below 9, so only the last item
                // lights the last dot and only the first item lights dot 0.
                indicatorCurrent = ((MAX_INDICATORS_COUNT - 1) * current) / total;
            }

            // Guards against current values outside 0..total-1. For example, current 30 with total
            // 25 gives 10, which is clamped to 9.
            if (indicatorCurrent < 0) {
                AppLogger.e("updateIndicators", "Bad current value = " + indicatorCurrent);
                indicatorCurrent = 0;
            } else if (indicatorCurrent > MAX_INDICATORS_COUNT - 1) {
                AppLogger.e("updateIndicators", "Bad current value = " + indicatorCurrent);
                indicatorCurrent = MAX_INDICATORS_COUNT - 1;
            }
            updateIndicatorViews(indicatorCurrent, MAX_INDICATORS_COUNT);
        }
    }

    /**
     * Method for updating indicator views
     *
     * @param current index of the highlighted indicator
     * @param total number of indicators
     */
    private void updateIndicatorViews(int current, int total) {
        AppLogger.e("updateIndicatorViews", "current=" + current + " total=" + total);
        // Rebuilds every dot on each call. A total of 0 leaves the row empty. Must run after
        // onCreateView, because the container is set there.
        llChatPointIndicators.removeAllViews();
        for (int i = 0; i < total; i++) {
            View view = new View(getActivity());
            int viewWidth = (int) getResources().getDimension(
                    R.dimen.ten_dip);
            int viewMargin = (int) getResources().getDimension(
                    R.dimen.two_dip);

            // Each dot is a ten_dip square with a two_dip margin on every side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewWidth, viewWidth);
            layoutParams.setMargins(viewMargin, viewMargin, viewMargin, viewMargin);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(layoutParams);
            if (current == i) {
                view.setBackgroundResource(R.drawable.ic_filled_blue_cirle);
            } else {
                view.setBackgroundResource(R.drawable.ic_filled_grey_cirle);
            }
            llChatPointIndicators.addView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the caller that the views exist and indicators can now be drawn.
        if (onFragmentStartListener != null) {
            onFragmentStartListener.onFragmentStart();
        }
    }

    public void setOnFragmentStartListener(OnFragmentStartListener onFragmentStartListener) {
        this.onFragmentStartListener = onFragmentStartListener;
    }
}
