/*
 * Shows a list of five address prefixes, passes the one the user taps to a caller-supplied
 * callback, then closes. getInstance stores the callback in a field. onCreateView copies it into
 * an activity-scoped SearchPrefixDialogViewModel, and the click handler reads it back from there.
 * buildList creates styled labels whose order must match the position switch in onStart.
 * PrefixArrayAdapter shows each label in a TextView with a pressed-state background, and colors
 * come from getColorAttr, getPrimaryTextColor and getBackgroundColor.
 */
package com.vc.gui.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.List;

public class SearchPrefixDialogFragment extends DialogFragment implements ThemeChangeListener {
    private SearchPrefixDialogViewModel viewModel;
    
    private LinearLayout mTitleBar;
    private TextView mTitle;
    private ListView              mListView;
    private PrefixArrayAdapter    mAdapter;
    private OnPrefixSelectedCallback mPrefixCallback;

    /**
     * Strings handed to the callback, one per list row; the row is matched by position in onStart,
     * not by its label text.
     */
    public static final String PREFIX_SIP  = "#sip:";
    public static final String PREFIX_H323 = "#h323:";
    public static final String PREFIX_RTSP = "#rtsp:";
    public static final String PREFIX_TEL  = "#tel:";
    public static final String PREFIX_CONFERENCE = "\\c\\";
    
    /**
     * The callback lives only in this field until onCreateView copies it into the ViewModel; an
     * instance the system recreates is built without it.
     */
    public static SearchPrefixDialogFragment getInstance(OnPrefixSelectedCallback callback){
        SearchPrefixDialogFragment f = new SearchPrefixDialogFragment();
        f.mPrefixCallback = callback;
        return f;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_search_prefix_dialog, container, false);
        // The ViewModel is scoped to the activity, so the callback outlives fragment recreation.
        // It is replaced only by a non-null callback, so a recreated instance with a null field
        // never overwrites the saved one.
        viewModel = new ViewModelProvider(requireActivity()).get(SearchPrefixDialogViewModel.class);
        if(mPrefixCallback != null) {
            viewModel.setPrefixCallback(mPrefixCallback);
        }
        
        mListView = v.findViewById(R.id.listView);
        mTitle = v.findViewById(R.id.title);
        mTitleBar = v.findViewById(R.id.title_bar);
        return v;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An exact match on the saved theme string "THEME_DARK" gives getBackgroundColor(); any
        // other value gives the primary_1 theme attribute.
        mTitleBar.setBackgroundColor(new PreferencesManager(VCEngine.appInfo().getAppCtx()).getSavedTheme(true).equals("THEME_DARK") ? getBackgroundColor() : getColorAttr(R.attr.primary_1));
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the list and adapter are rebuilt with the current theme colors
        // each time the dialog starts again.
        List<SpannableString> list = buildList();
        mAdapter = new PrefixArrayAdapter(requireContext(), R.layout.prefix_item, list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the add order in buildList: 0 SIP, 1 H.323, 2 RTSP, 3 phone
                // (PREFIX_TEL), 4 conference. Reordering either side breaks the mapping. A
                // position outside 0–4 sends nothing, but the dialog still dismisses.
                switch (position) {
                    case 0:
                        viewModel.getPrefixCallback().onPrefixSelected(PREFIX_SIP);
                        break;
                    case 1:
                        viewModel.getPrefixCallback().onPrefixSelected(PREFIX_H323);
                        break;
                    case 2:
                        viewModel.getPrefixCallback().onPrefixSelected(PREFIX_RTSP);
                        break;
                    case 3:
                        viewModel.getPrefixCallback().onPrefixSelected(PREFIX_TEL);
                        break;
                    case 4:
                        viewModel.getPrefixCallback().onPrefixSelected(PREFIX_CONFERENCE);
                        break;
                }
                
                dismiss();
            }
        });
        
        mListView.setAdapter(mAdapter);
    }
    
    /**
     * For the first three rows, each string resource must start with its label (SIP, H.323, RTSP),
     * because the span ranges come from the label length, not from where the label sits. Example
     * with "H.323" (length 5): characters 0–4 get the primary text color, and characters 5 to the
     * end get StyleText15SP and the disabledText color.
     */
    public List<SpannableString> buildList() {
        List<SpannableString> list = new ArrayList<>();
        
        String stringSIP = getString(R.string.prefix_sip);
        String sip = "SIP";
        SpannableString spanSIP = new SpannableString(stringSIP);
        spanSIP.setSpan(new TextAppearanceSpan(getContext(), R.style.StyleText15SP), sip.length(), stringSIP.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSIP.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.disabledText)), sip.length(), stringSIP.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSIP.setSpan(new ForegroundColorSpan(getPrimaryTextColor()), 0, sip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold runs from where the label is found up to the label length; with the label at index
        // 0 this is the same range as the primary color span.
        spanSIP.setSpan(new StyleSpan(Typeface.BOLD), stringSIP.indexOf(sip), sip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(spanSIP);
        
        String stringH323 = getString(R.string.prefix_H323);
        String h323 = "H.323";
        SpannableString spanH323 = new SpannableString(stringH323);
        spanH323.setSpan(new TextAppearanceSpan(getContext(), R.style.StyleText15SP), h323.length(), stringH323.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanH323.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.disabledText)), h323.length(), stringH323.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanH323.setSpan(new ForegroundColorSpan(getPrimaryTextColor()), 0, h323.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanH323.setSpan(new StyleSpan(Typeface.BOLD), stringH323.indexOf(h323), h323.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(spanH323);
        
        String stringRTSP = getString(R.string.prefix_RTSP);
        String rtsp = "RTSP";
        SpannableString spanRTSP = new SpannableString(stringRTSP);
        spanRTSP.setSpan(new TextAppearanceSpan(getContext(), R.style.StyleText15SP), rtsp.length(), stringRTSP.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanRTSP.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.disabledText)), rtsp.length(), stringRTSP.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanRTSP.setSpan(new ForegroundColorSpan(getPrimaryTextColor()), 0, rtsp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanRTSP.setSpan(new StyleSpan(Typeface.BOLD), stringRTSP.indexOf(rtsp), rtsp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(spanRTSP);
        
        // Phone and conference rows have no secondary part: the whole string is bold in the
        // primary text color.
        SpannableString spanPhone = new SpannableString(getString(R.string.prefix_phone));
        spanPhone.setSpan(new ForegroundColorSpan(getPrimaryTextColor()), 0, spanPhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPhone.setSpan(new StyleSpan(Typeface.BOLD), 0, spanPhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(spanPhone);
        
        SpannableString spanConference = new SpannableString(getString(R.string.prefix_conference));
        spanConference.setSpan(new ForegroundColorSpan(getPrimaryTextColor()), 0, spanConference.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanConference.setSpan(new StyleSpan(Typeface.BOLD), 0, spanConference.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(spanConference);
        
        return list;
    }

    /**
     * Keeps its own reference to the list it was given, so getView and getList read the same
     * entries the superclass holds.
     */
    private class PrefixArrayAdapter extends ArrayAdapter<SpannableString> implements ThemeChangeListener{
        private final List<SpannableString> mList;
        
        public PrefixArrayAdapter(@NonNull Context context, int resource, List<SpannableString> list) {
            super(context, resource, list);
            mList = list;
        }
        
        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row when one is passed in; the root view of prefix_item must be a
            // TextView for the cast below.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.prefix_item, parent, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(mList.get(position));
            
            // A new drawable is made for each bind. StateListDrawable takes the first entry that
            // matches, so the pressed entry must come before WILD_CARD, which matches every state.
            StateListDrawable stateDrawable = new StateListDrawable();
            Drawable background = new ColorDrawable(getColorAttr(R.attr.background_1));
            Drawable backgroundClicked = new ColorDrawable(getColorAttr(R.attr.secondaryDark));
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, backgroundClicked);
            stateDrawable.addState(StateSet.WILD_CARD, background);
            
            convertView.setBackground(stateDrawable);
            
            return convertView;
        }
        
        public List<SpannableString> getList(){
            return mList;
        }
    }

    /**
     * Receives one of the PREFIX_ constants when a row is tapped, just before the dialog
     * dismisses.
     */
    public interface OnPrefixSelectedCallback {
        void onPrefixSelected(String prefix);
    }
}
