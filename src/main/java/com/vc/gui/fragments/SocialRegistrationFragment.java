/*
 * Shows social-network sign-in buttons and opens the registration screen. The inner adapter fills
 * a grid with one labeled image button per network and starts that network's login when the button
 * is tapped. update() reloads the list from the profile's social settings and invalidates the
 * grid. A tap passes two gates: a 500 ms gap measured against a click time stored in the fragment,
 * and so shared by every cell, and a button blocker that is engaged before the login starts. An
 * optional start listener is told each time the fragment starts.
 */
package com.vc.gui.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilavel.media.R;
import com.vc.data.SocialSettings;
import com.vc.data.WebIcon;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.interfaces.observer.OnFragmentStartListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ButtonsBlocker;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;

public class SocialRegistrationFragment extends Fragment {
    private final static String TAG = SocialRegistrationFragment.class.getSimpleName();

    private OnFragmentStartListener mOnFragmentStartListener;
    /**
     * Time of the last tap that passed the 500 ms gap, in milliseconds since the epoch. Every grid
     * cell shares it, so a tap on one network also holds off taps on the others.
     */
    private long mLastClickTime = 0;

    protected TextView tvLoginWith;
    protected View buttonSocialWrapper;
    protected ProgressBar progressBar;
    protected SocialSettings.SocialNetwork facebookSocial;
    protected ImageView imSocialNW;
    protected ArrayList<SocialSettings.SocialNetwork> mSocialNetworks;
    protected SocialNetworksGridAdapter mAdapter;
    protected SocialSettings.SocialNetwork mFirstSocialNetwork;
    protected View btnLoginFirstSocialNW;
    protected View btnOtherSocialNW;

    private final ButtonsBlocker buttonsBlocker = new ButtonsBlocker(ButtonsBlocker.BlockType.CLICK_DISABLE, 500L);

    @Override
    public void onStart() {
        super.onStart();
        if (mOnFragmentStartListener != null) {
            mOnFragmentStartListener.onFragmentStart();
        }
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void addOnFragmentStartListener(OnFragmentStartListener listener) {
        mOnFragmentStartListener = listener;
    }

    protected void register() {
        // Without a saved registration URL, a toast is shown and no activity starts.
        if (!PropertiesChecker.isSavedUrlRegister()) {
            AlertGenerator.showToast(R.string.msg_no_server_property_register);
            return;
        }
        // The registration activity class is looked up through the app info rather than named
        // here.
        Intent intent = new Intent(getActivity(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.REGISTER));
        startActivity(intent);
    }

    protected void showAbilityRegistrate(boolean isShow) {

    }

    protected String getSocialName(SocialSettings.SocialNetwork scnw) {
        return scnw.getName();
    }

    public class SocialNetworksGridAdapter extends BaseAdapter {
        class ViewHolder {
            private ImageView btn;
            private View clickContainer;
        }

        private final LayoutInflater mInflater;
        private ArrayList<SocialSettings.SocialNetwork> mNetworks;

        public SocialNetworksGridAdapter(ArrayList<SocialSettings.SocialNetwork> networks) {
            mInflater = LayoutInflater.from(getActivity());
            mNetworks = networks;
        }

        /**
         * Replaces the network list with the profile's current image list and returns the new
         * size. The grid is told that the old data is no longer valid, rather than only that it
         * changed.
         */
        public int update() {
            mNetworks = MyProfile.getSocialSettings().getNetworkListImage();
            if (VCEngine.getConfig().isShowSocialSettingsStates) {
                AppLogger.i(TAG, "update social networks mAdapter");
            }
            this.notifyDataSetInvalidated();
            return mNetworks.size();
        }

        @Override
        public int getCount() {
            return mNetworks.size();
        }

        @Override
        public Object getItem(int position) {
            return mNetworks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View v = convertView;

            // A fresh row is inflated only when no recycled view is offered. Its holder is stored
            // as the tag, so a reused row skips the view lookups.
            if (v == null) {
                v = mInflater.inflate(R.layout.button_image_labeled, parent, false);
                vh = new ViewHolder();
                vh.btn = (ImageView) v.findViewById(R.id.btn_ib);
                vh.clickContainer = v.findViewById(R.id.click_container);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }
            final SocialSettings.SocialNetwork nw = mNetworks.get(position);
            WebIcon appropriateIcon = nw.getAppropriateIcon();
            // Clearing the image when a network has no icon keeps a recycled row from showing the
            // previous network's icon.
            if (appropriateIcon != null)
                vh.btn.setImageBitmap(appropriateIcon.getBitmap());
            else
                vh.btn.setImageDrawable(null);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long newClickTime = System.currentTimeMillis();
                    // Example: a tap at 1000 ms passes. A tap at 1300 ms is ignored and leaves the
                    // stored time at 1000. A tap at 1600 ms passes. The stored time is updated
                    // even when the blocker refuses the tap.
                    if (newClickTime - mLastClickTime > 500L) {
                        if (buttonsBlocker.isElementsAvailible()) {
                            // The blocker is engaged before the login call, so a second tap cannot
                            // start another login while the blocker holds.
                            buttonsBlocker.blockButtons();
                            nw.socialLogin();
                        }
                        mLastClickTime = newClickTime;
                    }
                }
            });
            return v;
        }
    }

    protected void log(String msg) {
        AppLogger.i(TAG, msg);
    }
}
