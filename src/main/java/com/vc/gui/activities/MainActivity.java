package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.events.EventLoginNotify;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen of a logged-in user: their own name and status; the menu opens the settings.
 */
public class MainActivity extends TCBaseActivity {
    private static final int MENU_SETTINGS = 1;

    private TextView mName;
    private TextView mStatus;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        mName = findViewById(R.id.tv_my_name);
        mStatus = findViewById(R.id.tv_my_status);
        register();
    }

    @Override
    protected void onResumeImpl() {
        showMyProfile();
    }

    @Override
    protected void onDestroyImpl() {
        unregister();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginNotify event) {
        showMyProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS) {
            startActivity(new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SETTINGS)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showMyProfile() {
        ContactInfo me = MyProfile.GetContact();
        mName.setText(me.GetDisplayName());
        mStatus.setText(PeerStatusHelper.getPeerStatusDescActiveTime(me));
    }
}
