/*
 * List adapter that shows one radio-button row per title, each with a subtitle, from two parallel
 * lists copied by init. getView inflates a row or reuses one through its ViewHolder tag, fills
 * both texts, then calls setTheme. setTheme colors the holder and uses the context stored by that
 * same getView call. It therefore acts on the row bound last and needs getView to have run first.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.gui.logic.ThemeChangeListener;

import java.util.ArrayList;
import java.util.List;

public class PreferenceRadioButtonAdapter extends BaseAdapter implements ThemeChangeListener {
    private final List<String> radioButtonsTitles = new ArrayList<>();
    private final List<String> radioButtonsSubtitles = new ArrayList<>();
    private ViewHolder holder;
    private Context context;

    public PreferenceRadioButtonAdapter(List<String> titles, List<String> subtitles) {
        init(titles, subtitles);
    }

    /**
     * Both lists are cleared first, so a later init replaces all rows. Subtitles are taken by
     * title index, so the subtitle list must be at least as long as the title list; extra
     * subtitles are ignored.
     */
    void init(List<String> titles, List<String> subtitles) {
        radioButtonsTitles.clear();
        radioButtonsSubtitles.clear();
        for (int i = 0; i < titles.size(); i++) {
            radioButtonsTitles.add(titles.get(i));
            radioButtonsSubtitles.add(subtitles.get(i));
        }
    }

    @Override
    public int getCount() {
        return radioButtonsTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return radioButtonsTitles.get(position);
    }

    public Object getItemSubtitle(int position) {
        return radioButtonsSubtitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context = App.appInfo().getAppCtx();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.preference_radio_button_subtitle, parent, false);
            holder = new ViewHolder();
            holder.subtitle = convertView.findViewById(R.id.subtitle);
            holder.title = convertView.findViewById(R.id.radio_button);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.subtitle.setText((String) getItemSubtitle(position));
        // The smart mode title is shown through "%s (%s)" as that title followed by the
        // recommended string in parentheses; every other title is shown as given.
        if (((String) getItem(position)).equals(context.getString(R.string.smart_mode_title))) {
            holder.title.setText(String.format("%s (%s)",
                    context.getString(R.string.smart_mode_title),
                    context.getString(R.string.recommended)));
        } else
            holder.title.setText((String) getItem(position));
        setTheme();
        return convertView;
    }

    @Override
    public void setTheme() {
        holder.title.setTextColor(getPrimaryTextColor());
        holder.subtitle.setTextColor(getSecondaryTextColor());
        // Checked comes first because the empty state set matches every state and a ColorStateList
        // uses the first match.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.Primary),
                getDisabledIconColor()
        };
        // The tint goes to the title's compound drawable, which is the radio mark of the
        // CheckedTextView.
        TextViewCompat.setCompoundDrawableTintList(holder.title, new ColorStateList(states, colors));
    }

    static class ViewHolder {
        public TextView subtitle;
        public CheckedTextView title;
    }
}
