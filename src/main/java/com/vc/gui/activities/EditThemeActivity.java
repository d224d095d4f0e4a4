/*
 * Shows three radio choices, light, dark and the system's, and checks the one that matches the
 * stored preferences. Choosing one stores whether the system theme is used, stores light or dark
 * when it isn't, posts a sticky EventThemeChange and closes the screen.
 */
package com.vc.gui.activities;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventThemeChange;
import com.vc.gui.logic.ThemeHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Theme chooser (ActivityType.EDIT_THEME): light, dark or the system's; the choice is stored and
 * EventThemeChange posted.
 */
public class EditThemeActivity extends TCBaseActivity {

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        PreferencesManager pm = new PreferencesManager(this);
        RadioGroup group = new RadioGroup(this);
        RadioButton light = addChoice(group, R.string.theme_light);
        RadioButton dark = addChoice(group, R.string.theme_dark);
        RadioButton system = addChoice(group, R.string.theme_system);
        // The initial check is set before the listener is attached, so it doesn't store anything
        // or close the screen; without a system theme, ThemeHelper.isDarkTheme(false) picks
        // between dark and light.
        group.check(pm.isSystemTheme() ? system.getId() : ThemeHelper.isDarkTheme(false) ? dark.getId() : light.getId());
        group.setOnCheckedChangeListener((g, checkedId) -> {
            pm.setUseSystemTheme(checkedId == system.getId());
            if (checkedId != system.getId())
                pm.setTheme(checkedId == dark.getId() ? ThemeHelper.DARK : ThemeHelper.LIGHT);
            else
                changeThemeIfNeed();
            // Posted sticky, so subscribers that register later still receive the last
            // EventThemeChange.
            EventBus.getDefault().postSticky(new EventThemeChange());
            finish();
        });
        setContentView(group);
    }

    private RadioButton addChoice(RadioGroup group, int textId) {
        RadioButton button = new RadioButton(this);
        // Unique generated ids let the listener's checkedId tell the three buttons apart.
        button.setId(android.view.View.generateViewId());
        button.setText(textId);
        group.addView(button);
        return button;
    }
}
