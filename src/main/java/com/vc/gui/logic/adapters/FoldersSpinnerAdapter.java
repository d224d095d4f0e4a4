/*
 * Colours the folder list in the media toolbar spinner. The closed spinner view and each drop-down
 * row are built by ArrayAdapter and then passed through applyTheme. applyTheme sets the text and
 * background from the ThemeChangeListener colours.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vc.gui.logic.ThemeChangeListener;

import java.util.ArrayList;

/**
 * Folder names for the media toolbar spinner, with the text in the theme's primary text colour so
 * it stays readable on the themed toolbar.
 */
public class FoldersSpinnerAdapter extends ArrayAdapter<String> implements ThemeChangeListener {

    public FoldersSpinnerAdapter(@NonNull Context context, int resource, @NonNull ArrayList<String> folders) {
        super(context, resource, folders);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The view may be a recycled one, so the colours are applied on every call.
        return applyTheme(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return applyTheme(super.getDropDownView(position, convertView, parent));
    }

    private View applyTheme(View view) {
        // Only a row whose root is a TextView is themed; any other layout is returned unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(getPrimaryTextColor());
            view.setBackgroundColor(getBackgroundColor());
        }
        return view;
    }
}
