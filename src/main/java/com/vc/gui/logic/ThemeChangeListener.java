/*
 * Mixin interface whose default methods give implementers themed colour lookups and keep the saved
 * theme in step with system night mode. Each named getter resolves a theme attribute through
 * getColorAttr. That method asks App's ThemeHelper for the user-styled palette when a custom
 * primary colour is saved, and for the default palette otherwise. setTheme runs changeThemeIfNeed.
 * When the preference follows the system, that method saves LIGHT or DARK to match the current
 * uiMode. It posts a sticky EventThemeChange only when the saved theme actually changes.
 */
package com.vc.gui.logic;

import android.content.res.Configuration;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventThemeChange;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.EventBus;

public interface ThemeChangeListener {

    default void setTheme() {
        changeThemeIfNeed();
    }

    /**
     * Every getter returns a packed ARGB int. The result is 0 when no ThemeHelper exists or the
     * palette lacks the attribute.
     */
    default int getPrimaryColor() {
        return getColorAttr(R.attr.primary_1);
    }

    default int getFirstAccentColor() {
        return getColorAttr(R.attr.accent_1);
    }

    default int getSecondAccentColor() {
        return getColorAttr(R.attr.accent_2);
    }

    default int getThirdAccentColor() {
        return getColorAttr(R.attr.accent_3);
    }

    default int getFourthAccentColor() {
        return getColorAttr(R.attr.accent_4);
    }

    default int getLightColor() {
        return getColorAttr(R.attr.light);
    }

    default int getDarkColor() {
        return getColorAttr(R.attr.dark);
    }

    default int getSecondaryLightColor() {
        return getColorAttr(R.attr.secondaryLight);
    }

    default int getDisabledLightColor() {
        return getColorAttr(R.attr.disabledLight);
    }

    default int getSnackBarColor() {
        return getColorAttr(R.attr.snackbar);
    }

    default int getIconColor() {
        return getColorAttr(R.attr.icon_color);
    }

    default int getHeaderElementsColor() {
        return getColorAttr(R.attr.headerElements);
    }

    default int getDisabledIconColor() {
        return getColorAttr(R.attr.disabledIcon);
    }

    default int getPrimaryTextColor() {
        return getColorAttr(R.attr.primaryText);
    }

    default int getSecondaryTextColor() {
        return getColorAttr(R.attr.secondaryText);
    }

    default int getDisabledTextColor() {
        return getColorAttr(R.attr.disabledText);
    }

    default int getSecondaryMainColor() {
        return getColorAttr(R.attr.secondaryMain);
    }

    default int getSecondaryDarkColor() {
        return getColorAttr(R.attr.secondaryDark);
    }

    default int getDisabledDarkColor() {
        return getColorAttr(R.attr.disabledDark);
    }

    default int getStrokeColor() {
        return getColorAttr(R.attr.stroke);
    }

    default int getBackgroundColor() {
        return getColorAttr(R.attr.background_1);
    }

    default int getBackgroundDisabled() {
        return getColorAttr(R.attr.background_disabled);
    }

    default int getIconTabsBack() {
        return getColorAttr(R.attr.iconTabsBack);
    }

    default int getSettingsBackgroundColor() {
        return getColorAttr(R.attr.settingsBackground);
    }
    default int getBackgroundChatColor() {
        return getColorAttr(R.attr.backgroundChat);
    }

    default int getChatCloudYouColor() {
        return getColorAttr(R.attr.chatCloudYou);
    }

    default int getChatCloudMeColor() {
        return getColorAttr(R.attr.chatCloudMe);
    }


    /**
     * Returns 0 before App has a ThemeHelper. Otherwise the user palette is used only when
     * isPrimaryColorSet reports a primary colour different from the default.
     */
    default int getColorAttr(int attrId) {
        ThemeHelper themeHelper = App.getThemeHelper();
        if (themeHelper == null) {
            return 0;
        }

        if (themeHelper.isPrimaryColorSet())
            return themeHelper.getUserColor(attrId);
        else
            return themeHelper.getDefaultColor(attrId);
    }

    /**
     * Same palette choice as getColorAttr, but always from the dark maps, whatever the current
     * theme.
     */
    default int getColorAttrDark(int attrId) {
        ThemeHelper themeHelper = App.getThemeHelper();
        if (themeHelper == null) {
            return 0;
        }

        if (themeHelper.isPrimaryColorSet())
            return themeHelper.getUserColorDark(attrId);
        else
            return themeHelper.getDefaultColorDark(attrId);
    }

    /**
     * With noPrimary true, the default palette is used even when a custom primary colour is saved;
     * with false it behaves like getColorAttr.
     */
    default int getColorAttr(int attrId, boolean noPrimary) {

        ThemeHelper themeHelper = App.getThemeHelper();
        if (themeHelper == null) {
            return 0;
        }

        if (noPrimary) {
            return themeHelper.getDefaultColor(attrId);
        } else {
           return getColorAttr(attrId);
        }
    }

    default void changeThemeIfNeed() {
        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        if (pm.isSystemTheme()) {
            // The mask keeps only the night bits of uiMode; UI_MODE_NIGHT_UNDEFINED matches no
            // case and changes nothing.
            int currentNightMode = VCEngine.appInfo().getAppCtx().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Checking the saved theme first avoids rewriting the preference and reposting
                    // the event when it already matches the system mode.
                    if (!ThemeHelper.isLightTheme(false)) {
                        pm.setTheme(ThemeHelper.LIGHT);
                        // Posted sticky, so EventBus also delivers it to subscribers that register
                        // after the change.
                        EventBus.getDefault().postSticky(new EventThemeChange());
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (!ThemeHelper.isDarkTheme(false)) {
                        pm.setTheme(ThemeHelper.DARK);
                        EventBus.getDefault().postSticky(new EventThemeChange());
                    }

                    break;
            }
        }
    }
}
