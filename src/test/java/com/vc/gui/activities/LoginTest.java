package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.prilavel.media.R;

import com.vc.app.Boot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: logging in through the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void rightPasswordShowsMainScreenWithOwnName() {
        Activity shown = Boot.login("localhost", "alice", "alice-pass");
        assertTrue(shown instanceof MainActivity);
        TextView name = shown.findViewById(R.id.tv_my_name);
        assertEquals("Alice Martin", name.getText().toString());
    }
}
