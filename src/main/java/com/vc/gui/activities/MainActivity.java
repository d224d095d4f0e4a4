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
 * The main screen of a logged-in user: their own name and status; the menu opens each settings screen.
 */
public class MainActivity extends TCBaseActivity {
    private static final int MENU_SETTINGS = 1;
    /** The settings submenu's items, one for each screen SettingsHoneycomb opens by its "CONTACTS" extra. */
    public static final int MENU_SETTINGS_SCREEN = 100;
    private static final String[] SETTINGS_TYPES = {"CALLS_AND_CONFERENCES", "MEMORY_AND_NETWORK", "NOTIFICATIONS_AND_SOUNDS", "ADVANCED_SETTINGS"};
    private static final int[] SETTINGS_TITLES = {R.string.calls, R.string.memory_and_network, R.string.notifications_and_sounds, R.string.title_settings_toolbar_more};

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
        Menu settings = menu.addSubMenu(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
        for (int i = 0; i < SETTINGS_TYPES.length; i++)
            settings.add(Menu.NONE, MENU_SETTINGS_SCREEN + i, Menu.NONE, SETTINGS_TITLES[i]);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int screen = item.getItemId() - MENU_SETTINGS_SCREEN;
        if (screen >= 0 && screen < SETTINGS_TYPES.length) {
            startActivity(new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SETTINGS))
                    .putExtra("CONTACTS", SETTINGS_TYPES[screen]));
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
