/*
 * Swaps a set of views for an inflated loading view inside a RelativeLayout or LinearLayout
 * parent, and later restores them. Each addLoadingView call hides the given views, inflates the
 * layout, optionally sets its title and attaches it. removeLoadingView makes those views visible
 * again and detaches the loading view from whatever parent holds it. The two fields carry that
 * state between the calls, so the methods are meant to be used in add-then-remove pairs.
 */
package com.vc.gui.logic.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

public class LoadingViewHelper {
    private View mLoadingView;
    /**
     * Replaced on every add call, so after two adds without a remove only the second call's views
     * are restored.
     */
    private View[] mHiddenViews;

    public void addLoadingView(int loadingViewId, String title, boolean addToCenter, RelativeLayout viewGroup, View... views)
    {
        mHiddenViews = views;
        // Inflated with the application context and no parent, so its layout params come only from
        // the params built below.
        mLoadingView = LayoutInflater.from(VCEngine.appInfo().getAppCtx()).inflate(loadingViewId, null, false);
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
        if(title != null) {
            // The inflated layout must contain a TextView with id loading_title whenever a
            // non-null title is passed.
            TextView loadingTitle = mLoadingView.findViewById(R.id.loading_title);
            loadingTitle.setText(title);
        }

        RelativeLayout.LayoutParams params;
        if(addToCenter) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        viewGroup.addView(mLoadingView, params);
    }

    public void addLoadingView(int loadingViewId, String title, boolean addToCenter, LinearLayout viewGroup, View... views)
    {
        mHiddenViews = views;
        mLoadingView = LayoutInflater.from(VCEngine.appInfo().getAppCtx()).inflate(loadingViewId, null, false);
        if(title != null) {
            TextView loadingTitle = mLoadingView.findViewById(R.id.loading_title);
            loadingTitle.setText(title);
        }
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params;
        if(addToCenter) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        viewGroup.addView(mLoadingView, params);
    }

    public void removeLoadingView() {
        if(mHiddenViews != null) {
            for (View v : mHiddenViews) {
                v.setVisibility(View.VISIBLE);
            }
        }

        if(mLoadingView != null) {
            // The parent is looked up at removal time, so this works for either add variant and
            // does nothing if the view is already detached.
            ViewGroup cView = (ViewGroup) mLoadingView.getParent();
            if (cView != null) {
                cView.removeView(mLoadingView);
            }
        }
    }
}
