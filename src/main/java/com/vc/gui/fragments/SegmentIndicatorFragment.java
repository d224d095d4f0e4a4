/*
 * Draws a row of equal-width segments with one marked as current, for a position within a
 * sequence, scaling the position onto ten segments when the sequence is longer. runFragment places
 * a new instance into a container through a committed replace and returns it. updateIndicators
 * needs onCreateView to have run first, because llIndicators is set there. An optional listener is
 * called on every onStart.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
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

public class SegmentIndicatorFragment extends Fragment {
    //--------------------------------------------------------------------
    // CONSTANTS
    //--------------------------------------------------------------------

    private static final boolean showAllIndicators = false;
    /**
     * Upper limit on drawn segments when the total is larger.
     */
    private static final int MAX_INDICATORS_COUNT = 10;

    //--------------------------------------------------------------------
    // STATIC METHODS
    //--------------------------------------------------------------------

    public static SegmentIndicatorFragment runFragment(final FragmentManager fm, final int resId) {
        // Same as the three-argument form with no start listener.
        return runFragment(fm, resId, null);
    }

    public static SegmentIndicatorFragment runFragment(final FragmentManager fm, final int resId, final OnFragmentStartListener onFragmentStartListener) {
        final FragmentTransaction t = fm.beginTransaction();
        final SegmentIndicatorFragment mFrag = new SegmentIndicatorFragment();
        mFrag.setOnFragmentStartListener(onFragmentStartListener);
        t.replace(resId, mFrag);
        // commit only schedules the transaction, so the view may not exist yet when this returns;
        // the start listener signals when updateIndicators can be called.
        t.commit();
        return mFrag;
    }

    //--------------------------------------------------------------------
    // PRIVATE FIELDS
    //--------------------------------------------------------------------

    private LinearLayout llIndicators;
    private OnFragmentStartListener onFragmentStartListener;

    //--------------------------------------------------------------------
    // EVENTS
    //--------------------------------------------------------------------

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final LayoutInflater inflater2 = LayoutInflater.from(getActivity());
        // Inflated with a null root, so the layout's own layout_ params are not resolved against
        // the container.
        final View v = inflater2.inflate(R.layout.segment_indicator, null, false);
        llIndicators = (LinearLayout) v.findViewById(R.id.ll_indicators);
        return v;
    }

    //--------------------------------------------------------------------
    // API
    //--------------------------------------------------------------------

    public void updateIndicators(final int current, final int total) {
        AppLogger.e("updateIndicators", "current=" + current + " total=" + total);
        int currentPosition = current;
        if (!showAllIndicators && total > MAX_INDICATORS_COUNT) {
            // First and last items map exactly to the end segments; others scale by 9 * current /
            // total with integer division. Example: total 25, current 12 gives 108 / 25 = 4;
            // current 23 gives 207 / 25 = 8.
            if (current == 0)
                currentPosition = 0;
            else if (current == total - 1)
                currentPosition = MAX_INDICATORS_COUNT - 1;
            else
                currentPosition = ((MAX_INDICATORS_COUNT - 1) * current) / total;
            // A current below 0 or past the total still lands outside 0..9, so it is logged and
            // clamped to the nearest end.
            if (currentPosition < 0) {
                AppLogger.e("updateIndicators", "Bad current value = " + currentPosition);
                currentPosition = 0;
            } else if (currentPosition > MAX_INDICATORS_COUNT - 1) {
                AppLogger.e("updateIndicators", "Bad current value = " + currentPosition);
                currentPosition = MAX_INDICATORS_COUNT - 1;
            }
            updateIndicatorViews(currentPosition, MAX_INDICATORS_COUNT);
        } else {
            // With ten or fewer items one segment is drawn per item; a current outside 0..total-1
            // leaves no segment marked.
            updateIndicatorViews(currentPosition, total);
        }
    }

    //--------------------------------------------------------------------
    // PRIVATE METHODS
    //--------------------------------------------------------------------

    private void updateIndicatorViews(final int current, final int total) {
        AppLogger.e("updateIndicatorViews", "current=" + current + " total=" + total);
        // All segments are rebuilt on every call rather than updated in place.
        llIndicators.removeAllViews();
        for (int i = 0; i < total; i++) {
            final View child = new View(getActivity());
            // Weight 1 for each child makes the segments share the row width equally.
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.f);
            child.setLayoutParams(lp);
            if (current == i)
                child.setBackgroundResource(R.drawable.bg_linear_segment_selected);
            else
                child.setBackgroundResource(R.drawable.bg_linear_segment_default);
            llIndicators.addView(child);
        }
    }

    //--------------------------------------------------------------------
    // LIFECYCLE
    //--------------------------------------------------------------------

    @Override
    public void onStart() {
        super.onStart();
        if (onFragmentStartListener != null) {
            onFragmentStartListener.onFragmentStart();
        }
    }

    public void setOnFragmentStartListener(final OnFragmentStartListener onFragmentStartListener) {
        this.onFragmentStartListener = onFragmentStartListener;
    }
}
