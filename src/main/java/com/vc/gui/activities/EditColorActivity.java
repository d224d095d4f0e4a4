/*
 * Builds a column of full-width colour swatches from three sources, in this order: the Primary
 * resource colour, the current primary colour and the colours saved in preferences. A tap on a
 * swatch stores that colour as the primary colour, posts EventColorSelected and closes the screen.
 */
package com.vc.gui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventColorSelected;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Primary colour picker (ActivityType.EDIT_COLOR): one swatch for the default, the current and
 * each saved colour (PreferencesManager.getSavedColors, comma separated). A tap stores it as the
 * primary colour and posts EventColorSelected.
 */
public class EditColorActivity extends TCBaseActivity {

    /**
     * Converted to pixels with the display density: at density 2.0 a swatch is 112 px high.
     */
    private static final int SWATCH_HEIGHT_DP = 56;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        PreferencesManager pm = new PreferencesManager(this);
        // A LinkedHashSet keeps the order in which colours were first added and drops repeats, so
        // a current colour equal to the default gives only one swatch.
        Set<Integer> colors = new LinkedHashSet<>();
        colors.add(ContextCompat.getColor(this, R.color.Primary));
        colors.add(pm.getPrimaryColor());
        for (String saved : pm.getSavedColors().split(",")) {
            try {
                // Opaque ARGB colours are negative ints, which parseInt accepts; an entry that
                // isn't a decimal integer, such as the single empty entry that split gives for an
                // empty string, is skipped.
                colors.add(Integer.parseInt(saved.trim()));
            } catch (NumberFormatException ignored) {
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int height = (int) (SWATCH_HEIGHT_DP * getResources().getDisplayMetrics().density);
        for (int color : colors) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            // Each lambda captures its own loop colour, so a swatch stores the colour it shows.
            swatch.setOnClickListener(v -> {
                pm.setPrimaryColor(color);
                EventBus.getDefault().post(new EventColorSelected(color, true));
                finish();
            });
            root.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        setContentView(root);
    }
}
