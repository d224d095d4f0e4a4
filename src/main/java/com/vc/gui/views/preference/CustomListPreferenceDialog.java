/*
 * A preference dialog that lists background activity modes as single-choice rows of title and
 * subtitle, with the stored mode pre-checked. A row click only records its position. When the
 * dialog closes positively, the choice is saved through PreferencesManager and shown as the
 * preference summary. The list's height is set to the summed height of its rows and recomputed
 * whenever its width changes, so the list is as tall as its rows.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;

import java.util.ArrayList;
import java.util.Collections;

public class CustomListPreferenceDialog extends PreferenceDialogFragmentCompat {
    private int selectedMode;
    private ListView listView;
    private PreferencesManager pm;
    private ArrayList<String> titleList;
    private ArrayList<String> subtitleList;
    private Preference preference;

    /**
     * Builds the dialog with the preference key in its arguments; onCreate reads that key back
     * when the preference field is empty.
     */
    public static CustomListPreferenceDialog getInstance(String key, Preference preference) {
        final CustomListPreferenceDialog f = new CustomListPreferenceDialog();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        f.setArguments(b);
        // Kept only in a field, not in the arguments, so it is looked up again by key when the
        // fragment is recreated.
        f.preference = preference;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (preference == null) {
            // Assumes the target fragment implements DialogPreference.TargetFragment.
            preference = ((DialogPreference.TargetFragment) getTargetFragment())
                    .findPreference(getArguments().getString(ARG_KEY));
        }
    }

    @Override
    protected View onCreateDialogView(Context con) {
        LayoutInflater inflater;
        pm = new PreferencesManager(requireContext());
        // Mode indices equal list positions: mode n is row n of the title and subtitle arrays.
        selectedMode = pm.getBackgroundMode();
        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View m = inflater.inflate(R.layout.pref_dialog_bg_activity, null);
        listView = m.findViewById(R.id.listView2);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        titleList = new ArrayList<>();
        subtitleList = new ArrayList<>();
        Collections.addAll(titleList, getResources().getStringArray(R.array.background_activity_control_titles));
        Collections.addAll(subtitleList, getResources().getStringArray(R.array.background_activity_control_subtitles));
        PreferenceRadioButtonAdapter adapter = new PreferenceRadioButtonAdapter(titleList, subtitleList);
        listView.setAdapter(adapter);
        // The rows are measured at the list's width once it is laid out; the new height takes the next layout.
        listView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only width changes trigger remeasuring; the height change that
            // setListViewHeightBasedOnItems itself causes leaves the width unchanged, so it does
            // not loop.
            if (right - left != oldRight - oldLeft)
                listView.post(() -> setListViewHeightBasedOnItems(listView));
        });

        // Nothing is saved here; a negative close discards the recorded position.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            this.selectedMode = position;
        });
        int selectedPosition = pm.getBackgroundMode();
        listView.setItemChecked(selectedPosition, true);
        return m;
    }

    @Override
    public void onDialogClosed(boolean b) {
        if (!b) {
            return;
        }
        // selectedMode starts as the stored mode, so a positive close with no click writes the
        // same value back.
        pm.setBackgroundMode(selectedMode);
        preference.setSummary(titleList.get(selectedMode));
    }

    public static void setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int numberOfItems = listAdapter.getCount();

        int totalItemsHeight = 0;
        // Rows are measured at the list's inner width, exactly, with unlimited height, and their
        // heights are summed.
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
            View item = listAdapter.getView(itemPos, null, listView);

            item.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalItemsHeight += item.getMeasuredHeight();
        }

        int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();
        // One divider sits between each pair of rows. For example, 3 rows of 60 px, 1 px dividers
        // and 8 px padding top and bottom give 180 + 16 + 2 = 198 px.
        int totalDividersHeight = listView.getDividerHeight() *
                (numberOfItems - 1);

        int height = totalItemsHeight + totalPadding + totalDividersHeight;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;

        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
